/*
 * Holds a time, a float value and a count; copyFrom copies all three from another instance and
 * leaves this one unchanged when given null.
 */
package com.garsanex.model;

public final class TimedValue {

    public long time;
    public float value;

    public int count;

    public final void copyFrom(final TimedValue o) {
        if (o != null) {
            time = o.time;
            value = o.value;
            count = o.count;
        }
    }
}
