/*
 * Each run shifts the target by distance pixels along x; the sign picks the direction and the y
 * offset is always 0.
 */
package com.gz.scrollview;

import android.widget.HorizontalScrollView;

/**
 * Scrolls the target horizontally by the given distance.
 */
final class ScrollByRunnable implements Runnable {
    final CustomScrollView outer;
    final HorizontalScrollView target;
    final int distance;

    ScrollByRunnable(final CustomScrollView outer,
            final HorizontalScrollView target,
            final int distance) {
        this.outer = outer;
        this.target = target;
        this.distance = distance;
    }
    @Override
    public final void run() {
        target.scrollBy(distance, 0);
    }
}
