package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Tracks a bar animation: bar.W counts each start; on end BottomAppBar.x runs, then bar.R is
 * cleared.
 */
public class BottomBarHideListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomBarHideListener(BottomAppBar bottomBar)
    {
        this.bar = bottomBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.x(this.bar);
        bar.R = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bar.W++;
    }
}
