package emoji.widget;

import android.text.Editable;

/**
 * The one editable factory every emoji EditText shares; its editables keep the emoji spans.
 */
public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object INSTANCE_LOCK = new Object();
    public static volatile EmojiEditableFactory sInstance;
}
