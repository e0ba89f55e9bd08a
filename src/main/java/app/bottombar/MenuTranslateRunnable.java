package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Sets the menu view's translationX from bar.getActionMenuViewTranslationX for the stored offset
 * and alignment; BottomBarMenuListener runs or posts it.
 */
public class MenuTranslateRunnable implements Runnable {
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int offset;
    public final boolean endAligned;

    public MenuTranslateRunnable(BottomAppBar bottomBar, ActionMenuView actionMenuView, int offset, boolean endAligned)
    {
        this.bar = bottomBar;
        this.menuView = actionMenuView;
        this.offset = offset;
        this.endAligned = endAligned;
    }

    @Override
    public void run() {
        this.menuView.setTranslationX(this.bar.getActionMenuViewTranslationX(this.menuView, this.offset, this.endAligned));
    }
}
