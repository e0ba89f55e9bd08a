/*
 * Holds the TextLayoutHelper for a TextAppearanceTypefaceCallback listener and declares no methods
 * of its own.
 */
package app.textlayout;

import app.text.TextAppearanceTypefaceCallback;

public class TextLayoutFontListener implements TextAppearanceTypefaceCallback.Listener {
   public final TextLayoutHelper helper;

   public TextLayoutFontListener(TextLayoutHelper helper) {
      this.helper = helper;
   }
}
