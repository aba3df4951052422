/*
 * Mutable float rectangle whose edges may be given in either order. width, height and contains
 * handle either order, and normalize reorders the edges so that left <= right and top <= bottom.
 */
package com.app.util;

public final class FloatRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public FloatRect(float l, float t, float r, float b) {
        left = 0f;
        top = 0f;
        right = 0f;
        bottom = 0f;
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    /**
     * Copies the four edge values, so later changes to either rectangle don't affect the other.
     */
    public FloatRect(FloatRect other) {
        left = 0f;
        top = 0f;
        right = 0f;
        bottom = 0f;
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }

    public final float width() {
        // Absolute difference, so right 2 with left 5 gives width 3.
        return Math.abs(right - left);
    }

    public final void setBounds(float l, float t, float r, float b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    /**
     * Edges count as inside; e.g. with left 10 and right 0, both x = 0 and x = 10 pass.
     */
    public final boolean contains(FloatPoint p) {
        final float min_x = Math.min(left, right);
        final float max_x = Math.max(left, right);
        if (p.posX < min_x) return false;
        if (p.posX > max_x) return false;
        final float min_y = Math.min(top, bottom);
        final float max_y = Math.max(top, bottom);
        if (p.posY < min_y) return false;
        if (p.posY > max_y) return false;

        return true;
    }

    public final float height() {
        return Math.abs(bottom - top);
    }

    /**
     * Swaps only the pairs that are reversed; equal edges stay as they are.
     */
    public final void normalize() {
        if (right < left) {
            float temp = left;
            left = right;
            right = temp;
        }
        if (bottom < top) {
            float temp = top;
            top = bottom;
            bottom = temp;
        }
    }
}
