package compat;

import android.view.View;

import java.util.WeakHashMap;

/**
 * View helpers: per-view extra state, layout direction and moving a view sideways.
 */
public class ViewHelper {
    public static WeakHashMap<View, ViewInfo> viewInfoMap = new WeakHashMap<>();

    /** Moves the view's left and right edges by offset pixels. */
    public static void offsetHorizontally(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }

    public static class Layout {
        /** 0 for left-to-right, 1 for right-to-left. */
        public static int getLayoutDirection(View view) {
            return view.getLayoutDirection();
        }
    }
}
