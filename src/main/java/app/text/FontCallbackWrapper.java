/*
 * Wraps a font callback so that a retrieved typeface is first applied to a given paint through the
 * TextAppearance and then forwarded; failures are forwarded unchanged.
 * TextAppearance.updateMeasureState passes one into fetchFont, so the paint it measured with the
 * fallback font picks up the fetched font when it arrives.
 */
package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import input.ClickHandler;

public class FontCallbackWrapper extends ClickHandler {
   public final TextAppearance appearance;
   public final ClickHandler callback;
   public final TextPaint paint;

   public FontCallbackWrapper(TextAppearance appearance, TextPaint paint, ClickHandler callback) {
      super(3);
      this.appearance = appearance;
      this.paint = paint;
      this.callback = callback;
   }

   @Override
   public void onFontFailed(int reason) {
      this.callback.onFontFailed(reason);
   }

   @Override
   public void onFontRetrieved(Typeface typeface, boolean synchronous) {
      // The paint is updated before forwarding, so the wrapped callback runs with the paint
      // already carrying the new typeface.
      this.appearance.applyFontToPaint(this.paint, typeface);
      this.callback.onFontRetrieved(typeface, synchronous);
   }
}
