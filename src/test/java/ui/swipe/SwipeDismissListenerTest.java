/*
 * Checks that SwipeDismissListener.dismiss moves a 300-pixel-wide view one full width to the side,
 * with the side set by the behavior's swipe direction and the view's layout direction, and fades
 * it to alpha 0. It also checks that a behavior refusing the view leaves it untouched. The helper
 * makes a new laid-out view for each case.
 */
package ui.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissListenerTest {
    /**
     * Each call writes the direction into the shared behavior, so cases can reuse one behavior; it
     * asserts what dismiss(view, null) returns and hands back the view so its position can be
     * checked.
     */
    private View dismissed(SwipeDismissBehavior behavior, int direction, int layoutDirection, boolean handled) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutDirection(layoutDirection);
        view.layout(0, 0, 300, 50);
        behavior.swipeDirection = direction;
        assertEquals(handled, new SwipeDismissListener(behavior).dismiss(view, null));
        return view;
    }

    @Test
    public void dismissMovesOneWidthBySwipeAndLayoutDirectionAndHides() {
        // Android resolves every view to left-to-right unless the application declares
        // FLAG_SUPPORTS_RTL, so without this the RTL cases below would behave like LTR.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        View view = dismissed(behavior, 0, View.LAYOUT_DIRECTION_LTR, true);
        assertEquals(300, view.getLeft());
        assertEquals(0f, view.getAlpha(), 0f);
        // Direction 0 in LTR goes to +300 and direction 1 in LTR to -300; in RTL both signs flip.
        assertEquals(-300, dismissed(behavior, 1, View.LAYOUT_DIRECTION_LTR, true).getLeft());
        assertEquals(-300, dismissed(behavior, 0, View.LAYOUT_DIRECTION_RTL, true).getLeft());
        assertEquals(300, dismissed(behavior, 1, View.LAYOUT_DIRECTION_RTL, true).getLeft());

        // When canSwipeDismissView is false, dismiss must return false and leave left at 0 and
        // alpha at 1.
        SwipeDismissBehavior refusing = new SwipeDismissBehavior() {
            @Override
            public boolean canSwipeDismissView(View v) {
                return false;
            }
        };
        view = dismissed(refusing, 1, View.LAYOUT_DIRECTION_LTR, false);
        assertEquals(0, view.getLeft());
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
