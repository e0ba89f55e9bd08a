/*
 * Checks three animator listeners for a Material BottomAppBar under Robolectric. The hide and swap
 * listeners each raise the bar's animatingModeChangeCounter on start, lower it on end, and null
 * the bar field holding their own animator. When its animator ends, the menu listener applies the
 * bar's pendingMenuResId once through replaceMenu, resets it to 0 and places the menu. After a
 * rebuild the placement waits for the main looper; a cancelled run skips both the rebuild and the
 * placement.
 */
package app.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomBarListenersTest {
    @Test
    public void hideAndSwapListenersCountAnimationsAndClearTheirAnimator() {
        // The bar needs a context, and setupActivity supplies a running activity.
        BottomAppBar bar = new BottomAppBar(Robolectric.setupActivity(Activity.class));
        ValueAnimator hide = ValueAnimator.ofFloat(0f, 1f);
        ValueAnimator swap = ValueAnimator.ofFloat(0f, 1f);
        hide.addListener(new BottomBarHideListener(bar));
        swap.addListener(new BottomBarSwapListener(bar));
        // Each animator sits in its own field, so the test can see that ending one clears only
        // that field.
        bar.modeAnimator = hide;
        bar.menuAnimator = swap;
        hide.start();
        swap.start();
        // Both starts are counted on the one counter that the two listener kinds share.
        assertEquals(2, bar.animatingModeChangeCounter);
        hide.end();
        assertEquals(1, bar.animatingModeChangeCounter);
        // Ending hide clears modeAnimator but leaves the still-running swap in menuAnimator.
        assertNull(bar.modeAnimator);
        assertSame(swap, bar.menuAnimator);
        swap.end();
        assertEquals(0, bar.animatingModeChangeCounter);
        assertNull(bar.menuAnimator);
    }

    @Test
    public void menuListenerRebuildsPendingMenuOncePlacesMenuAndSkipsAfterCancel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> rebuilt = new ArrayList<>();
        // The subclass records each replaceMenu id instead of inflating a menu, and returns a
        // translation that shows which arguments it was given.
        BottomAppBar bar = new BottomAppBar(activity) {
            @Override
            public void replaceMenu(int menuResId) {
                rebuilt.add(menuResId);
            }

            /** Where the bar would place the menu, told apart by the listener's offset and alignment. */
            @Override
            public int getActionMenuViewTranslationX(ActionMenuView menuView, int alignment, boolean attached) {
                // The 1 and true that the listener is built with make this return 41; a detached
                // call would give -1.
                return attached ? 40 + alignment : -1;
            }
        };
        ActionMenuView menuView = new ActionMenuView(activity);
        // The menu view is put in the activity and the main looper drained first, so only the
        // listener's own work is pending at the later idle().
        activity.setContentView(menuView);
        shadowOf(Looper.getMainLooper()).idle();

        bar.pendingMenuResId = 7;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(new BottomBarMenuListener(bar, menuView, 1, true));
        animator.start();
        animator.end();
        // The pending id 7 is applied exactly once and then reset to 0.
        assertEquals(List.of(7), rebuilt);
        assertEquals(0, bar.pendingMenuResId);
        // Right after end the translation is still 0, because the placement after a rebuild runs
        // only when the main looper is idled.
        assertEquals(0f, menuView.getTranslationX(), 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(41f, menuView.getTranslationX(), 0f);

        // A second run with no id pending calls replaceMenu no more times and places the menu at
        // once, with no looper idle.
        menuView.setTranslationX(0f);
        animator.start();
        animator.end();
        assertEquals(1, rebuilt.size());
        assertEquals(41f, menuView.getTranslationX(), 0f);

        // Start then cancel: id 9 stays pending, replaceMenu is not called and the translation
        // keeps its 5.
        menuView.setTranslationX(5f);
        bar.pendingMenuResId = 9;
        ValueAnimator cancelled = ValueAnimator.ofFloat(0f, 1f);
        cancelled.addListener(new BottomBarMenuListener(bar, menuView, 1, true));
        cancelled.start();
        cancelled.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, bar.pendingMenuResId);
        assertEquals(1, rebuilt.size());
        assertEquals(5f, menuView.getTranslationX(), 0f);
    }
}
