/*
 * Wraps another KeyListener, adding emoji-aware key-down handling and passing every other call
 * straight through.
 */
package emoji.widget;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Passes keys to the wrapped listener, except a delete next to an emoji, which removes the emoji.
 */
public final class EmojiKeyListener implements KeyListener {
    public final KeyListener keyListener;

    public EmojiKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public int getInputType() {
        // The input type is the wrapped listener's, so the view's keyboard settings stay as they
        // were.
        return keyListener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // EmojiCompat sees the key first; when it removes an emoji, the wrapped listener never
        // gets that key-down, and any other key falls through to it.
        return EmojiCompat.handleOnKeyDown(text, keyCode, event) || keyListener.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return keyListener.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return keyListener.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        keyListener.clearMetaKeyState(view, content, states);
    }
}
