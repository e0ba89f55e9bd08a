/*
 * Receives font results and pushes the chosen typeface into the TextLayoutHelper reached through
 * its listener, using the stored fallback typeface when loading fails. applyTypeface acts only
 * while loaded is false. It sets loaded on the helper's current fontCallback, stores the typeface,
 * and calls recalculate only when the typeface object actually changed.
 */
package app.text;

import android.graphics.Typeface;

import input.ClickHandler;
import app.textlayout.TextLayoutFontListener;
import app.textlayout.TextLayoutHelper;

public final class TextAppearanceTypefaceCallback extends ClickHandler {
   public final Listener listener;
   public final Typeface fallbackTypeface;
   public boolean loaded;

   public final void applyTypeface(Typeface typeface) {
      if (!this.loaded) {
         // The listener must be a TextLayoutFontListener; any other Listener makes this cast throw
         // ClassCastException.
         TextLayoutHelper helper = ((TextLayoutFontListener)this.listener).helper;
         TextAppearanceTypefaceCallback callback = helper.fontCallback;
         // Marking the helper's current callback as loaded makes any later result delivered to
         // that callback do nothing.
         if (callback != null) {
            callback.loaded = true;
         }

         boolean changed = true;
         // Compares by reference, so only a different Typeface object triggers recalculate.
         if (helper.typeface == typeface) {
            changed = false;
         } else {
            helper.typeface = typeface;
         }

         if (changed) {
            helper.recalculate();
         }
      }

   }

   public TextAppearanceTypefaceCallback(Listener listener, Typeface fallback) {
      super(3);
      this.fallbackTypeface = fallback;
      this.listener = listener;
   }

   @Override
   public void onFontFailed(int reason) {
      this.applyTypeface(this.fallbackTypeface);
   }

   @Override
   public void onFontRetrieved(Typeface typeface, boolean synchronous) {
      this.applyTypeface(typeface);
   }

   public interface Listener {
   }
}
