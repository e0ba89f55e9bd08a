package app.textlayout;

import android.graphics.Typeface;
import android.widget.TextView;

import app.text.TextAppearanceTypefaceCallback;

/**
 * Lays out a text view's text in one typeface. fontCallback is the pending font request, if any.
 */
public class TextLayoutHelper {
   public final TextView view;
   public Typeface typeface;
   public TextAppearanceTypefaceCallback fontCallback;

   public TextLayoutHelper(TextView view) {
      this.view = view;
   }

   /** Puts the current typeface on the view, which measures and draws its text again. */
   public void recalculate() {
      this.view.setTypeface(this.typeface);
   }
}
