/*
 * Provides static helpers that resolve color state lists and drawables from styled attributes.
 * Each helper tries a resource lookup through CompatResources first and otherwise uses the
 * attribute array's own getter. Two further helpers check the configured font scale.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import app.compat.CompatResources;

public class TextAppearanceUtils {
   public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
      // The CompatResources lookup is used only for a present attribute with a nonzero resource id
      // that yields a non-null list; every other case falls through to the array's getter.
      if (attributes.hasValue(index)) {
         int resourceId = attributes.getResourceId(index, 0);
         if (resourceId != 0) {
            ColorStateList colors = CompatResources.getColorStateList(context, resourceId);
            if (colors != null) {
               return colors;
            }
         }
      }

      return attributes.getColorStateList(index);
   }

   public static ColorStateList getColorStateListFromAttrs(Context context, TintTypedArray attributes, int index) {
      // Presence and resource id are read from the wrapped TypedArray, while the fallback uses the
      // TintTypedArray's own getter.
      if (attributes.getWrappedTypeArray().hasValue(index)) {
         int resourceId = attributes.getWrappedTypeArray().getResourceId(index, 0);
         if (resourceId != 0) {
            ColorStateList colors = CompatResources.getColorStateList(context, resourceId);
            if (colors != null) {
               return colors;
            }
         }
      }

      return attributes.getColorStateList(index);
   }

   public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
      if (attributes.hasValue(index)) {
         int resourceId = attributes.getResourceId(index, 0);
         if (resourceId != 0) {
            Drawable drawable = CompatResources.getDrawable(context, resourceId);
            if (drawable != null) {
               return drawable;
            }
         }
      }

      return attributes.getDrawable(index);
   }

   public static boolean isExtraLargeFontScale(Context context) {
      // Both checks use >=, so a fontScale of 1.3 counts as large but not extra large, and 2.0
      // counts as both.
      return context.getResources().getConfiguration().fontScale >= 2.0F;
   }

   public static boolean isLargeFontScale(Context context) {
      return context.getResources().getConfiguration().fontScale >= 1.3F;
   }
}
