package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Marks emoji in the text an EditText gets as it changes. Text typed while EmojiCompat is still
 * loading is marked once loading ends.
 */
public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public final boolean expectInitializedEmoji;
    public boolean enabled = true;
    public EmojiCompat.InitCallback initCallback;

    public EmojiTextWatcher(EditText editText, boolean expectInitializedEmoji) {
        this.editText = editText;
        this.expectInitializedEmoji = expectInitializedEmoji;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {
        // Only inserted text is marked. Without expectInitializedEmoji an unconfigured EmojiCompat
        // leaves the text alone.
        if (editText.isInEditMode() || !enabled || after == 0 || !(s instanceof Spannable)
                || (!expectInitializedEmoji && !EmojiCompat.isConfigured())) {
            return;
        }
        EmojiCompat compat = EmojiCompat.get();
        int state = compat.getLoadState();
        if (state == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            compat.process(s, start, start + after);
        } else if (state == EmojiCompat.LOAD_STATE_LOADING) {
            if (initCallback == null) {
                initCallback = new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {
                        updateText(EmojiTextWatcher.this.editText, EmojiCompat.LOAD_STATE_SUCCEEDED);
                    }
                };
            }
            compat.registerInitCallback(initCallback);
        }
    }

    /** Marks the whole text again once loading has succeeded, keeping the selection. */
    public static void updateText(EditText editText, int loadState) {
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED && editText != null) {
            Editable text = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            EmojiCompat.get().process(text);
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(text, selectionStart, selectionEnd);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
