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
        BottomAppBar bar = new BottomAppBar(Robolectric.setupActivity(Activity.class));
        ValueAnimator hide = ValueAnimator.ofFloat(0f, 1f);
        ValueAnimator swap = ValueAnimator.ofFloat(0f, 1f);
        hide.addListener(new BottomBarHideListener(bar));
        swap.addListener(new BottomBarSwapListener(bar));
        bar.R = hide;
        bar.S = swap;
        hide.start();
        swap.start();
        assertEquals(2, bar.W);
        hide.end();
        assertEquals(1, bar.W);
        assertNull(bar.R);
        assertSame(swap, bar.S);
        swap.end();
        assertEquals(0, bar.W);
        assertNull(bar.S);
    }

    @Test
    public void menuListenerRebuildsPendingMenuOncePlacesMenuAndSkipsAfterCancel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> rebuilt = new ArrayList<>();
        BottomAppBar bar = new BottomAppBar(activity) {
            @Override
            public void n(int menuResId) {
                rebuilt.add(menuResId);
            }

            /** Where the bar would place the menu, told apart by the listener's offset and alignment. */
            @Override
            public int A(ActionMenuView menuView, int alignment, boolean attached) {
                return attached ? 40 + alignment : -1;
            }
        };
        ActionMenuView menuView = new ActionMenuView(activity);
        activity.setContentView(menuView);
        shadowOf(Looper.getMainLooper()).idle();

        bar.a0 = 7;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(new BottomBarMenuListener(bar, menuView, 1, true));
        animator.start();
        animator.end();
        assertEquals(List.of(7), rebuilt);
        assertEquals(0, bar.a0);
        assertEquals(0f, menuView.getTranslationX(), 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(41f, menuView.getTranslationX(), 0f);

        menuView.setTranslationX(0f);
        animator.start();
        animator.end();
        assertEquals(1, rebuilt.size());
        assertEquals(41f, menuView.getTranslationX(), 0f);

        menuView.setTranslationX(5f);
        bar.a0 = 9;
        ValueAnimator cancelled = ValueAnimator.ofFloat(0f, 1f);
        cancelled.addListener(new BottomBarMenuListener(bar, menuView, 1, true));
        cancelled.start();
        cancelled.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, bar.a0);
        assertEquals(1, rebuilt.size());
        assertEquals(5f, menuView.getTranslationX(), 0f);
    }
}
