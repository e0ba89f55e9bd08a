/*
 * When the wrapped SwipeDismissBehavior accepts the view, shifts it one full width sideways and
 * makes it transparent; the side comes from swipeDirection and layout direction.
 */
package ui.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.ViewHelper;

import accessibility.DismissHandler;

public class SwipeDismissListener implements DismissHandler {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissListener(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean dismiss(View view, DismissHandler.Callback arguments) {
        boolean dismissToLeft = false;
        if (this.behavior.canSwipeDismissView(view)) {
            // 1 means right-to-left layout
            int rtl = ViewHelper.Layout.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL ? 1 : 0;
            int direction = this.behavior.swipeDirection;
            // Direction 0 in RTL or 1 in LTR slides left; example: LTR, direction 1, width 300
            // gives -300, other combinations give +300.
            if ((direction == 0 && rtl != 0) || (direction == 1 && rtl == 0)) {
                dismissToLeft = true;
            }
            int width = view.getWidth();
            if (dismissToLeft) {
                width = -width;
            }
            ViewHelper.offsetHorizontally(view, width);
            view.setAlpha(0.0f);
            return true;
        }
        // The view is left untouched when the behavior refuses it.
        return false;
    }
}
