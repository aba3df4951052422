/*
 * Mutable pair of ints, both starting at zero, bound to the shared AppState.
 */
package com.app.session;

/**
 * 两个int值
 */
public final class IntPair {
    final AppState app;

    public int first = 0;
    public int second = 0;

    public IntPair(AppState app) {
        this.app = app;
    }
}
