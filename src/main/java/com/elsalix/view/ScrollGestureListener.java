/*
 * Reports a scroll gesture as handled only when it is mostly vertical, so WrapperScrollView can
 * separate vertical scrolling from horizontal swipes.
 */
package com.elsalix.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WrapperScrollView scrollView;

    ScrollGestureListener(WrapperScrollView wrapperScrollView) {
        this.scrollView = wrapperScrollView;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A tie counts as vertical; distanceX 3 with distanceY -5 returns true, while distanceX 6
        // with distanceY 2 returns false.
        if (Math.abs(distanceY) >= Math.abs(distanceX)) {
            return true;
        }
        return false;
    }
}
