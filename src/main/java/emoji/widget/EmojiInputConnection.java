/*
 * Wraps a text view's input connection so that surrounding-text deletes reach EmojiCompat first.
 */
package emoji.widget;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * An input connection whose surrounding-text deletes remove emoji whole.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView textView;

    public EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo outAttrs) {
        // Passing false makes the wrapper immutable, so its target connection cannot be swapped
        // later.
        super(inputConnection, false);
        this.textView = textView;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // EmojiCompat deletes whole emoji in the view's editable and returns true when it handled
        // the request; otherwise the plain delete runs on the wrapped connection.
        return EmojiCompat.handleDeleteSurroundingText(this, textView.getEditableText(), beforeLength, afterLength)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }
}
