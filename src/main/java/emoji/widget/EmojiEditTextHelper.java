/*
 * Attaches emoji support to an EditText: the constructor rejects a null view and builds an
 * EnabledHelper. That helper registers an EmojiTextWatcher on the view and installs one
 * EmojiEditableFactory shared by all views. Callers then pass the view's key listener and input
 * connection through wrapKeyListener and onCreateInputConnection, and toggle processing with
 * setEnabled, which acts on the watcher's state.
 */
package emoji.widget;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import app.util.BufferUtil;

import java.util.Objects;

/**
 * EditText 的 Emoji 辅助类
 */
public final class EmojiEditTextHelper {

    public final HelperBase helper;

    /**
     * @param editText      要支持表情文字的视图
     * @param expectInitializedEmoji 传给 EmojiTextWatcher
     */
    public EmojiEditTextHelper(EditText editText, boolean expectInitializedEmoji) {
        BufferUtil.checkNotNull(editText, "editText cannot be null");
        this.helper = new EnabledHelper(editText, expectInitializedEmoji);
    }

    /**
     * Calling any of these three methods on a plain HelperBase throws NullPointerException;
     * EnabledHelper overrides all of them.
     */
    public static class HelperBase {
        public void setEnabled(boolean enabled) {
            throw null;
        }

        public KeyListener wrapKeyListener(KeyListener keyListener) {
            throw null;
        }

        public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            throw null;
        }
    }

    public static class EnabledHelper extends HelperBase {
        public final EditText editText;
        public final EmojiTextWatcher watcher;

        public EnabledHelper(EditText editText, boolean expectInitializedEmoji) {
            this.editText = editText;
            this.watcher = new EmojiTextWatcher(editText, expectInitializedEmoji);
            this.editText.addTextChangedListener(this.watcher);
            // 懒加载共享的 EmojiEditableFactory 单例
            if (EmojiEditableFactory.sInstance == null) {
                synchronized (EmojiEditableFactory.INSTANCE_LOCK) {
                    // Checked again under the lock so that two threads passing the outer check at
                    // the same time still create only one factory.
                    if (EmojiEditableFactory.sInstance == null) {
                        EmojiEditableFactory.sInstance = new EmojiEditableFactory();
                    }
                }
            }
            editText.setEditableFactory(EmojiEditableFactory.sInstance);
        }

        @Override
        public void setEnabled(boolean enabled) {
            EmojiTextWatcher watcher =  this.watcher;
            // Does nothing when the requested state already holds, so repeated calls neither touch
            // EmojiCompat nor re-scan the text.
            if (watcher.enabled != enabled) {
                if (watcher.initCallback != null) {
                    EmojiCompat compat = EmojiCompat.get();
                    EmojiCompat.InitCallback initCallback = watcher.initCallback;
                    Objects.requireNonNull(compat);
                    BufferUtil.checkNotNull(initCallback, "initCallback cannot be null");
                    // Removes the watcher's pending init callback under EmojiCompat's write lock,
                    // so a later load completion no longer reaches this watcher through that
                    // callback.
                    compat.mInitLock.writeLock().lock();
                    try {
                        compat.mInitCallbacks.remove(initCallback);
                    } finally {
                        compat.mInitLock.writeLock().unlock();
                    }
                }
                watcher.enabled = enabled;
                if (watcher.enabled) {
                    // On enabling, the current text is processed at once against EmojiCompat's
                    // present load state rather than at the next edit.
                    EmojiTextWatcher.updateText(watcher.editText, EmojiCompat.get().getLoadState());
                }
            }
        }

        @Override
        public KeyListener wrapKeyListener(KeyListener keyListener) {
            // An existing EmojiKeyListener is returned as is, so wrapping twice never nests
            // wrappers; a null listener stays null.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else {
                return new EmojiKeyListener(keyListener);
            }
        }

        @Override
        public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
            // Same guard as wrapKeyListener: an already wrapped connection comes back unchanged,
            // otherwise it is wrapped together with the view and its EditorInfo.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            } else {
                return new EmojiInputConnection(this.editText, inputConnection, outAttrs);
            }
        }

    }
}
