/*
 * Holds one named style value with a type code, storing the value in the single typed field chosen
 * by TypeResolver.typeOf(type). parseStyleItems reads one XML element's attributes, capitalizes
 * the first letter of the name, keeps the last recognized value together with its type code, and
 * puts one item into the map under that name. The second constructor copies the name and type from
 * an existing item and sets a new value.
 */
package app.xml;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

import solver.TypeResolver;

import org.xmlpull.v1.XmlPullParser;

public class StyleItem {
   public int colorValue;
   public float floatValue;
   public int intValue;
   public String name;
   public String stringValue;
   public int type;
   public boolean boolValue;

   public StyleItem(String name, int type, Object value) {
      this.name = name;
      this.type = type;
      this.setValue(value);
   }

   public StyleItem(StyleItem source, Object value) {
      this.name = source.name;
      this.type = source.type;
      this.setValue(value);
   }

   public static void parseStyleItems(Context context, XmlPullParser parser, HashMap<String,StyleItem> items) {
      TypedArray attributes = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleables.CUSTOM_ATTRIBUTE);
      int count = attributes.getIndexCount();
      String itemName = null;
      Object value = null;
      int itemType = 0;

      for(int i = 0; i < count; ++i) {
         int index = attributes.getIndex(i);
         // Indexes are positions within Styleables.CUSTOM_ATTRIBUTE; an index not handled here is
         // skipped.
         if (index == 0) {
            itemName = attributes.getString(index);
            if (itemName != null && itemName.length() > 0) {
               // For example, "textSize" becomes "TextSize"; an empty name is left unchanged.
               itemName = Character.toUpperCase(itemName.charAt(0)) + itemName.substring(1);
            }
         } else if (index == 1) {
            value = attributes.getBoolean(index, false);
            itemType = 6;
         } else if (index == 3) {
            value = attributes.getColor(index, 0);
            itemType = 3;
         } else if (index == 2) {
            value = attributes.getColor(index, 0);
            itemType = 4;
         } else if (index == 7) {
            // The dimension read here is scaled again as dip by the display density, so 10 read at
            // density 2.0 is stored as 20.
            value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attributes.getDimension(index, 0.0F), context.getResources().getDisplayMetrics());
            itemType = 7;
         } else if (index == 4) {
            value = attributes.getDimension(index, 0.0F);
            itemType = 7;
         } else if (index == 5) {
            // Missing values default to NaN here and to -1 for the integer case below.
            value = attributes.getFloat(index, Float.NaN);
            itemType = 2;
         } else if (index == 6) {
            value = attributes.getInteger(index, -1);
            itemType = 1;
         } else if (index == 8) {
            value = attributes.getString(index);
            itemType = 5;
         }
      }

      // An element with no name or no recognized value adds nothing, and a repeated name replaces
      // the earlier map entry.
      if (itemName != null && value != null) {
         items.put(itemName, new StyleItem(itemName, itemType, value));
      }

      attributes.recycle();
   }

   public void setValue(Object value) {
      // Switches on TypeResolver's result rather than on type itself. The value must be of the
      // class cast to, or the cast throws ClassCastException, and a null value throws when
      // unboxed.
      switch(TypeResolver.typeOf(this.type)) {
      case 0:
         this.intValue = (Integer)value;
         return;
      case 1:
      case 6:
         this.floatValue = (Float)value;
         return;
      case 2:
      case 3:
         this.colorValue = (Integer)value;
         return;
      case 4:
         this.stringValue = (String)value;
         return;
      case 5:
         this.boolValue = (Boolean)value;
      default:
      }
   }
}
