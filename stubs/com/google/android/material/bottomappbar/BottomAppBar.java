// Stand-in for Material's bottom app bar: a toolbar that counts its running animations and can swap its menu.
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.Toolbar;

import androidx.appcompat.widget.ActionMenuView;

public class BottomAppBar extends Toolbar {
    /** The running hide animator and menu swap animator; null when none runs. */
    public Animator modeAnimator;
    public Animator menuAnimator;
    /** How many bar animations are running. */
    public int animatingModeChangeCounter;
    /** Menu resource waiting to replace the current menu once an animation ends; 0 means none. */
    public int pendingMenuResId;

    public BottomAppBar(Context context) {
        super(context);
    }

    /** End step of a bar animation: one fewer runs. */
    public static void dispatchAnimationEnd(BottomAppBar bar) {
        bar.animatingModeChangeCounter--;
    }

    /** Inflates the menu resource into the bar's menu. */
    public void replaceMenu(int menuResId) {
        inflateMenu(menuResId);
    }

    /**
     * Horizontal shift for the menu view: with the action button at the end (alignment 1) and
     * attached, the menu moves to the bar's start edge; otherwise it stays where it is laid out.
     */
    public int getActionMenuViewTranslationX(ActionMenuView menuView, int alignment, boolean attached) {
        if (alignment != 1 || !attached) {
            return 0;
        }
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return getWidth() - getPaddingRight() - menuView.getRight();
        }
        return getPaddingLeft() - menuView.getLeft();
    }
}
