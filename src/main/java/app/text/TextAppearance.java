/*
 * Reads text appearance style attributes from a resource into size, color, style, font-family and
 * shadow fields, then applies them to a TextPaint. Three routes fill the shared font field and
 * mark fontLoaded: getFont loads synchronously, fetchFont uses FontLoader asynchronously and
 * reports through a ClickHandler, and createFallbackFont builds a typeface from the family name or
 * family index when font is still null. updateMeasureState sets the typeface, faked style, size
 * and spacing on the paint, and starts a fetch when the font is not cached. updateDrawState does
 * the same and then adds text color and shadow for the paint's drawable state.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.FontsContract;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import app.fonts.FontLoader;
import input.ClickHandler;
import app.styles.StyleableAttrs;

public class TextAppearance {
   public final int fontFamilyIndex;
   public final String fontFamilyName;
   public final int fontId;
   public boolean fontLoaded = false;
   public final boolean hasLetterSpacing;
   public final float letterSpacing;
   public Typeface font;
   public final ColorStateList shadowColor;
   public final float shadowDx;
   public final float shadowDy;
   public final float shadowRadius;
   public ColorStateList textColor;
   public float textSize;
   public final int textStyle;

   public TextAppearance(Context context, int resId) {
      // The integer indexes read below are positions within StyleableAttrs.TEXT_APPEARANCE.
      TypedArray attributes = context.obtainStyledAttributes(resId, StyleableAttrs.TEXT_APPEARANCE);
      this.textSize = attributes.getDimension(0, 0.0F);
      this.textColor = TextAppearanceUtils.getColorStateList(context, attributes, 3);
      TextAppearanceUtils.getColorStateList(context, attributes, 4);
      TextAppearanceUtils.getColorStateList(context, attributes, 5);
      this.textStyle = attributes.getInt(2, 0);
      boolean hasFontFamily = false;
      // Defaults to 1, which createFallbackFont maps to SANS_SERIF.
      this.fontFamilyIndex = attributes.getInt(1, 1);
      if (attributes.hasValue(12)) {
         hasFontFamily = true;
      }

      // When attribute 12 is present, it replaces attribute 10 as the source of both the font
      // resource id and the family name.
      int fontIndex = 10;
      if (hasFontFamily) {
         fontIndex = 12;
      }

      this.fontId = attributes.getResourceId(fontIndex, 0);
      this.fontFamilyName = attributes.getString(fontIndex);
      this.shadowColor = TextAppearanceUtils.getColorStateList(context, attributes, 6);
      this.shadowDx = attributes.getFloat(7, 0.0F);
      this.shadowDy = attributes.getFloat(8, 0.0F);
      this.shadowRadius = attributes.getFloat(9, 0.0F);
      // The array is recycled before the second obtainStyledAttributes call and is not read
      // afterwards.
      attributes.recycle();
      attributes = context.obtainStyledAttributes(resId, StyleableAttrs.LETTER_SPACING);
      // Records whether letter spacing was set at all, so applyFontToPaint leaves the paint's
      // spacing alone when it is absent instead of forcing 0.
      this.hasLetterSpacing = attributes.hasValue(0);
      this.letterSpacing = attributes.getFloat(0, 0.0F);
      attributes.recycle();
   }

   public final void createFallbackFont() {
      // Creation by name is tried only when no font is set yet. The index-based branch below runs
      // only if font is still null after that.
      if (this.font == null) {
         String familyName = this.fontFamilyName;
         if (familyName != null) {
            this.font = Typeface.create(familyName, this.textStyle);
         }
      }

      if (this.font == null) {
         int familyIndex = this.fontFamilyIndex;
         Typeface base;
         // Maps family index 1 to sans serif, 2 to serif, 3 to monospace, and any other value to
         // the default typeface.
         if (familyIndex != 1) {
            if (familyIndex != 2) {
               if (familyIndex != 3) {
                  base = Typeface.DEFAULT;
               } else {
                  base = Typeface.MONOSPACE;
               }
            } else {
               base = Typeface.SERIF;
            }
         } else {
            base = Typeface.SANS_SERIF;
         }

         this.font = Typeface.create(base, this.textStyle);
      }

   }

   public final boolean isFontCached(Context context) {
      int id = this.fontId;
      boolean cached = false;
      Typeface result;
      // A zero id means there is no font resource, and a restricted context skips the lookup; both
      // report not cached.
      if (id != 0) {
         if (context.isRestricted()) {
            result = null;
         } else {
            TypedValue value = new TypedValue();
            // No result callback is passed here, and only a non-null returned typeface counts as
            // cached.
            result = FontLoader.fetch(context, id, value, 0, null, null, false, true);
         }
      } else {
         result = null;
      }

      if (result != null) {
         cached = true;
      }

      return cached;
   }

   public void applyFontToPaint(TextPaint paint, Typeface typeface) {
      paint.setTypeface(typeface);
      // Styles the typeface itself lacks are faked on the paint.
      int missingStyle = this.textStyle & ~typeface.getStyle();
      boolean fakeBold;
      if ((missingStyle & Typeface.BOLD) != 0) {
         fakeBold = true;
      } else {
         fakeBold = false;
      }

      paint.setFakeBoldText(fakeBold);
      float skew;
      if ((missingStyle & Typeface.ITALIC) != 0) {
         skew = -0.25F;
      } else {
         skew = 0.0F;
      }

      paint.setTextSkewX(skew);
      paint.setTextSize(this.textSize);
      if (this.hasLetterSpacing) {
         paint.setLetterSpacing(this.letterSpacing);
      }

   }

   public void fetchFont(Context context, final ClickHandler callback) {
      // Both branches leave font set, as far as loading allows, before the callback decision
      // below.
      if (this.isFontCached(context)) {
         this.getFont(context);
      } else {
         this.createFallbackFont();
      }

      // With no font resource there is nothing to fetch, so the font chosen above is reported at
      // once.
      if (this.fontId == 0) {
         this.fontLoaded = true;
      }

      if (this.fontLoaded) {
         // Passes true as synchronous; results from the asynchronous path below pass false.
         callback.onFontRetrieved(this.font, true);
      } else {
         try {
            FontLoader.ResultCallback resultCallback = new FontLoader.ResultCallback() {
               @Override
               public void onFailed(int reason) {
                  // fontLoaded is set even on failure, so later getFont calls return the current
                  // font instead of loading again.
                  TextAppearance.this.fontLoaded = true;
                  callback.onFontFailed(reason);
               }

               @Override
               public void onRetrieved(Typeface typeface) {
                  // textStyle is reapplied to the fetched typeface before it is stored and
                  // reported.
                  TextAppearance.this.font = Typeface.create(typeface, TextAppearance.this.textStyle);
                  TextAppearance.this.fontLoaded = true;
                  callback.onFontRetrieved(TextAppearance.this.font, false);
               }
            };
            if (context.isRestricted()) {
               // In a restricted context, the result callback is failed with reason -4 instead of
               // fetching.
               resultCallback.failAsync(-4, null);
            } else {
               FontLoader.fetch(context, this.fontId, new TypedValue(), 0, resultCallback, null, false, false);
            }
         } catch (Resources.NotFoundException e) {
            this.fontLoaded = true;
            callback.onFontFailed(FontsContract.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("Error loading font ");
            message.append(this.fontFamilyName);
            Log.d("TextAppearance", message.toString(), e);
            this.fontLoaded = true;
            callback.onFontFailed(FontsContract.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
         }
      }

   }

   public Typeface getFont(Context context) {
      if (this.fontLoaded) {
         return this.font;
      } else {
         // A restricted context skips loading and goes straight to the fallback.
         if (!context.isRestricted()) {
            try {
               Typeface loadedFont = FontLoader.loadSync(context, this.fontId);
               this.font = loadedFont;
               if (loadedFont != null) {
                  // A null result leaves font null, so createFallbackFont below can fill it.
                  this.font = Typeface.create(loadedFont, this.textStyle);
               }
            } catch (Resources.NotFoundException e) {
            } catch (UnsupportedOperationException e) {
            } catch (Exception e) {
               StringBuilder message = new StringBuilder();
               message.append("Error loading font ");
               message.append(this.fontFamilyName);
               Log.d("TextAppearance", message.toString(), e);
            }
         }

         // Runs after every load attempt and changes nothing when font is already set. Setting
         // fontLoaded afterwards means this method attempts a load at most once.
         this.createFallbackFont();
         this.fontLoaded = true;
         return this.font;
      }
   }

   public void updateMeasureState(Context context, TextPaint paint, ClickHandler callback) {
      if (this.isFontCached(context)) {
         // getFont here also sets fontLoaded, so later calls reuse the stored font.
         this.applyFontToPaint(paint, this.getFont(context));
      } else {
         this.createFallbackFont();
         this.applyFontToPaint(paint, this.font);
         // The fallback is applied first, so measurement has a typeface immediately; the wrapper
         // reapplies the fetched font to the same paint when it arrives.
         this.fetchFont(context, new FontCallbackWrapper(this, paint, callback));
      }
   }

   public void updateDrawState(Context context, TextPaint paint, ClickHandler callback) {
      this.updateMeasureState(context, paint, callback);
      ColorStateList colors = this.textColor;
      int color;
      if (colors != null) {
         // Picks the color for the paint's drawableState, falling back to the list's default
         // color; with no list, text is black.
         color = colors.getColorForState(paint.drawableState, colors.getDefaultColor());
      } else {
         color = Color.BLACK;
      }

      paint.setColor(color);
      float radius = this.shadowRadius;
      float dx = this.shadowDx;
      float dy = this.shadowDy;
      ColorStateList shadowColors = this.shadowColor;
      if (shadowColors != null) {
         color = shadowColors.getColorForState(paint.drawableState, shadowColors.getDefaultColor());
      } else {
         // With no shadow color list, the shadow color is transparent, but setShadowLayer is still
         // called with the stored radius and offsets.
         color = Color.TRANSPARENT;
      }

      paint.setShadowLayer(radius, dx, dy, color);
   }
}
