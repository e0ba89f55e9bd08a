// Stand-in for AndroidX EmojiCompat: once loaded, it marks emoji sequences in text with spans and
// deletes a marked sequence as a whole.
package androidx.emoji2.text;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.ArraySet;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    private static volatile EmojiCompat sInstance;

    public final ReadWriteLock mInitLock = new ReentrantReadWriteLock();
    public final Set<InitCallback> mInitCallbacks = new ArraySet<>();
    private int mLoadState = LOAD_STATE_LOADING;

    /** Configures a new instance that is still loading, replacing any earlier one. */
    public static EmojiCompat init() {
        sInstance = new EmojiCompat();
        return sInstance;
    }

    public static boolean isConfigured() {
        return sInstance != null;
    }

    public static EmojiCompat get() {
        EmojiCompat compat = sInstance;
        if (compat == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return compat;
    }

    public int getLoadState() {
        mInitLock.readLock().lock();
        try {
            return mLoadState;
        } finally {
            mInitLock.readLock().unlock();
        }
    }

    /** Runs the callback now when loading has finished, else when it finishes. */
    public void registerInitCallback(InitCallback callback) {
        mInitLock.writeLock().lock();
        int state;
        try {
            state = mLoadState;
            if (state == LOAD_STATE_LOADING) {
                mInitCallbacks.add(callback);
            }
        } finally {
            mInitLock.writeLock().unlock();
        }
        if (state == LOAD_STATE_SUCCEEDED) {
            callback.onInitialized();
        } else if (state == LOAD_STATE_FAILED) {
            callback.onFailed(null);
        }
    }

    /** Ends loading and tells every registered callback. */
    public void onLoaded(boolean succeeded) {
        ArrayList<InitCallback> callbacks;
        mInitLock.writeLock().lock();
        try {
            mLoadState = succeeded ? LOAD_STATE_SUCCEEDED : LOAD_STATE_FAILED;
            callbacks = new ArrayList<>(mInitCallbacks);
            mInitCallbacks.clear();
        } finally {
            mInitLock.writeLock().unlock();
        }
        for (InitCallback callback : callbacks) {
            if (succeeded) {
                callback.onInitialized();
            } else {
                callback.onFailed(null);
            }
        }
    }

    public CharSequence process(CharSequence text) {
        return text == null ? null : process(text, 0, text.length());
    }

    /**
     * Marks each emoji sequence in [start, end) with an EmojiSpan. A Spannable is changed in place
     * (its old marks in the range are redone); other text is copied only when it holds an emoji.
     */
    public CharSequence process(CharSequence text, int start, int end) {
        if (getLoadState() != LOAD_STATE_SUCCEEDED) {
            throw new IllegalStateException("Not initialized yet");
        }
        Spannable out = text instanceof Spannable ? (Spannable) text : null;
        if (out != null) {
            for (EmojiSpan span : out.getSpans(start, end, EmojiSpan.class)) {
                start = Math.min(start, out.getSpanStart(span));
                end = Math.max(end, out.getSpanEnd(span));
                out.removeSpan(span);
            }
        }
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            if (!isEmoji(codePoint)) {
                i += Character.charCount(codePoint);
                continue;
            }
            int next = sequenceEnd(text, i + Character.charCount(codePoint), end);
            if (out == null) {
                out = new SpannableString(text);
            }
            out.setSpan(new EmojiSpan(), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = next;
        }
        return out == null ? text : out;
    }

    static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000 && codePoint <= 0x1FAFF || codePoint >= 0x2600 && codePoint <= 0x27BF;
    }

    /** A sequence goes on over variation selector 16, skin tones and zero-width-joined emoji. */
    static int sequenceEnd(CharSequence text, int i, int end) {
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            if (codePoint == 0xFE0F || codePoint >= 0x1F3FB && codePoint <= 0x1F3FF) {
                i += Character.charCount(codePoint);
            } else if (codePoint == 0x200D && i + 1 < end && isEmoji(Character.codePointAt(text, i + 1))) {
                i += 1 + Character.charCount(Character.codePointAt(text, i + 1));
            } else {
                break;
            }
        }
        return i;
    }

    /** Delete and forward delete at the cursor remove a whole marked emoji. */
    public static boolean handleOnKeyDown(Editable editable, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return handleDeleteSurroundingText(null, editable, 1, 0);
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            return handleDeleteSurroundingText(null, editable, 0, 1);
        }
        return false;
    }

    /**
     * When the range around the cursor cuts into marked emoji, deletes the range grown to cover
     * them whole and gives true; otherwise leaves the deletion to the caller.
     */
    public static boolean handleDeleteSurroundingText(InputConnection connection, Editable editable, int before, int after) {
        int cursor = editable == null ? -1 : Selection.getSelectionStart(editable);
        if (cursor < 0 || cursor != Selection.getSelectionEnd(editable)) {
            return false;
        }
        int from = Math.max(0, cursor - before);
        int to = Math.min(editable.length(), cursor + after);
        int start = from;
        int end = to;
        for (EmojiSpan span : editable.getSpans(from, to, EmojiSpan.class)) {
            start = Math.min(start, editable.getSpanStart(span));
            end = Math.max(end, editable.getSpanEnd(span));
        }
        if (start == from && end == to) {
            return false;
        }
        if (connection != null) {
            connection.beginBatchEdit();
        }
        editable.delete(start, end);
        if (connection != null) {
            connection.endBatchEdit();
        }
        return true;
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }

    /** Marks one emoji sequence. */
    public static class EmojiSpan {
    }
}
