/*
 * Mutable pair of float coordinates, set from the constructor arguments.
 */
package com.app.util;

public final class FloatPoint {
    public float posX;
    public float posY;

    public FloatPoint(float posX2, float posY2) {
        posX = 0f;
        posY = 0f;
        posX = posX2;
        posY = posY2;
    }
}
