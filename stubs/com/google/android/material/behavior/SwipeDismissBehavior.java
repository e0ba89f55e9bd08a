// Stand-in for Material's swipe-to-dismiss behavior: the swipe direction and which views it may dismiss.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    /** 0: swiped from start to end, 1: from end to start. */
    public int swipeDirection;

    /** Any view may be dismissed unless a subclass says otherwise. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
