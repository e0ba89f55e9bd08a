package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Tracks a bar animation: bar.animatingModeChangeCounter counts each start; on end
 * BottomAppBar.dispatchAnimationEnd runs, then bar.modeAnimator is cleared.
 */
public class BottomBarHideListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomBarHideListener(BottomAppBar bottomBar)
    {
        this.bar = bottomBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.dispatchAnimationEnd(this.bar);
        bar.modeAnimator = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bar.animatingModeChangeCounter++;
    }
}
