package emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Marks the emoji in text entered into a TextView once EmojiCompat has loaded.
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (textView.isInEditMode() || !EmojiCompat.isConfigured()
                || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // null keeps the source as it is
            return null;
        }
        CharSequence text = source;
        if (start != 0 || end != source.length()) {
            text = source.subSequence(start, end);
        }
        return EmojiCompat.get().process(text, 0, text.length());
    }
}
