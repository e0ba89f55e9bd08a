/*
 * Wraps another TransformationMethod so that a TextView shows emoji marked by EmojiCompat.
 * getTransformation lets the wrapped method change the text first, then marks emoji only once
 * EmojiCompat is configured and has finished loading; otherwise it returns the text unchanged.
 * Focus changes go straight to the wrapped method.
 */
package emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Marks the emoji in the text the wrapped method (if any) gives, once EmojiCompat has loaded.
 */
public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod original;

    public EmojiTransformationMethod(TransformationMethod original) {
        this.original = original;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In a layout preview the source is returned untouched, and the wrapped method is skipped
        // too.
        if (view.isInEditMode()) {
            return source;
        }
        if (original != null) {
            source = original.getTransformation(source, view);
        }
        // isConfigured is tested before get(), which needs a configured EmojiCompat.
        if (source != null && EmojiCompat.isConfigured()
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (original != null) {
            original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
