/*
 * Finishes a BottomAppBar menu animation. Unless the animation was cancelled, it swaps in any
 * pending menu resource. It then sets the menu view's translationX through MenuTranslateRunnable,
 * using the stored offset and end alignment.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomBarMenuListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int offset;
    public final boolean endAligned;
    public boolean cancelled;

    public BottomBarMenuListener(BottomAppBar bottomBar, ActionMenuView actionMenuView, int offset, boolean endAligned)
    {
        this.bar = bottomBar;
        this.menuView = actionMenuView;
        this.offset = offset;
        this.endAligned = endAligned;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so this flag makes that end callback
        // do nothing.
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.cancelled) {
            int savedMenuResId = bar.pendingMenuResId;
            boolean menuReplaced = savedMenuResId != 0;

            if (savedMenuResId != 0) {
                // Reset before calling bar.replaceMenu so the pending id is used once; 0 means none.
                bar.pendingMenuResId = 0;

                bar.getMenu().clear();
                bar.replaceMenu(savedMenuResId);
            }
            MenuTranslateRunnable menuTranslateRunnable = new MenuTranslateRunnable(this.bar, this.menuView, offset, endAligned);

            // After a menu replace, the translation is posted to the menu view's queue, so it runs
            // later instead of inside this callback.
            if (menuReplaced) {
                this.menuView.post(menuTranslateRunnable);
            } else {
                menuTranslateRunnable.run();
            }

        }
    }
}
