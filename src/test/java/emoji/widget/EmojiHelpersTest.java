/*
 * Tests the emoji helpers that wrap a TextView and an EditText, under Robolectric, with
 * EmojiCompat set up by init() at the start of each test. The text-view test calls setEnabled on
 * the helper and then reads the view's filter array and transformation method. The edit-text test
 * checks the shared editable factory, that key listeners and input connections are wrapped only
 * once, and the load callbacks EmojiCompat holds. onLoaded(true) marks the end of loading, so
 * checks before and after it see different transformation results.
 */
package emoji.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EmojiHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final String SMILE = new String(Character.toChars(0x1F600));

    @Test
    public void textViewHelperAddsFilterOnceAndWrapsTransformation() {
        EmojiCompat compat = EmojiCompat.init();
        TextView view = new TextView(context);
        InputFilter length = new InputFilter.LengthFilter(20);
        view.setFilters(new InputFilter[] {length});
        // The inner helper is read straight from the field so that setEnabled can be called on it
        // twice.
        EmojiTextViewHelper.HelperBase helper = new EmojiTextViewHelper(view, false).helper;
        helper.setEnabled(true);
        helper.setEnabled(true);
        InputFilter[] filters = view.getFilters();
        // Enabling twice still leaves two filters: the length filter stays first and a single
        // EmojiInputFilter is appended after it.
        assertEquals(2, filters.length);
        assertTrue(filters[1] instanceof EmojiInputFilter);
        TransformationMethod method = view.getTransformationMethod();
        // The wrapping method holds null as its original because the view had no transformation
        // method before.
        assertNull(((EmojiTransformationMethod) method).original);
        // the text is shown as it is while EmojiCompat loads, then as EmojiCompat marks it
        String text = "hi " + SMILE;
        assertSame(text, method.getTransformation(text, view));
        compat.onLoaded(true);
        assertNotSame(text, method.getTransformation(text, view));

        // Emoji filters are placed before and after the length filter, one of them a new instance,
        // so the next check shows that disabling removes each of them and keeps only the length
        // filter.
        view.setFilters(new InputFilter[] {filters[1], length, new EmojiInputFilter(view)});
        helper.setEnabled(false);
        assertArrayEquals(new InputFilter[] {length}, view.getFilters());
        assertNull(view.getTransformationMethod());

        // A password transformation set on the view is kept as it is when the helper is enabled
        // again, not wrapped.
        view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        helper.setEnabled(true);
        assertSame(PasswordTransformationMethod.getInstance(), view.getTransformationMethod());
    }

    @Test
    public void editTextHelperWrapsOnceAndDisablingDropsTheWaitForTheLoad() {
        EmojiCompat compat = EmojiCompat.init();
        EditText edit = new EditText(context);
        EmojiEditTextHelper.HelperBase helper = new EmojiEditTextHelper(edit, false).helper;
        EmojiEditableFactory factory = EmojiEditableFactory.sInstance;
        // The helper's constructor installs the single shared factory on the EditText, and a
        // second helper on another EditText leaves sInstance as the same object.
        assertSame(factory, ReflectionHelpers.getField(edit, "mEditableFactory"));
        new EmojiEditTextHelper(new EditText(context), false);
        assertSame(factory, EmojiEditableFactory.sInstance);

        KeyListener keys = helper.wrapKeyListener(edit.getKeyListener());
        assertTrue(keys instanceof EmojiKeyListener);
        // Wrapping an EmojiKeyListener returns it unchanged and null gives null, so repeated calls
        // never nest wrappers.
        assertSame(keys, helper.wrapKeyListener(keys));
        assertNull(helper.wrapKeyListener(null));
        EditorInfo info = new EditorInfo();
        InputConnection connection = helper.onCreateInputConnection(edit.onCreateInputConnection(info), info);
        assertTrue(connection instanceof EmojiInputConnection);
        // A connection that is already an EmojiInputConnection is returned as it is, in the same
        // way as the key listener.
        assertSame(connection, helper.onCreateInputConnection(connection, info));

        // typed while loading, the text waits for the load; disabling drops the wait
        edit.setText("a" + SMILE);
        assertEquals(1, compat.mInitCallbacks.size());
        helper.setEnabled(false);
        assertTrue(compat.mInitCallbacks.isEmpty());
    }
}
