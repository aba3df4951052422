/*
 * Holds an index, three origin coordinates, scale, speed, a timestamp and an angle. copyFrom
 * copies every field from another instance, which must not be null.
 */
package com.garsanex.model;

public final class TrackState {
    public int index;
    public double originX;
    public double originY;
    public double originZ;
    public double scale;
    public double speed;
    public long timestamp;
    public double angle;

    public final void copyFrom(final TrackState o) {
        index = o.index;
        originX = o.originX;
        originY = o.originY;
        originZ = o.originZ;
        scale = o.scale;
        speed = o.speed;
        timestamp = o.timestamp;
        angle = o.angle;
    }
}
