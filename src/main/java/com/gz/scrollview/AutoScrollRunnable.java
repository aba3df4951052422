package com.gz.scrollview;

import android.widget.HorizontalScrollView;

/**
 * Scrolls the target by a fixed step in the direction given by distance.
 */
final class AutoScrollRunnable implements Runnable {
    final CustomScrollView outer;
    final int distance;
    final HorizontalScrollView target;

    AutoScrollRunnable(final CustomScrollView outer,
            final int distance,
            final HorizontalScrollView target) {
        this.outer = outer;
        this.distance = distance;
        this.target = target;
    }

    @Override
    public final void run() {
        // Always moves exactly 5 px per run. Only the sign of distance matters, and a distance of
        // zero scrolls left.
        if (distance > 0) {
            target.scrollBy(5, 0);
        } else {
            target.scrollBy(-5, 0);
        }
    }
}
