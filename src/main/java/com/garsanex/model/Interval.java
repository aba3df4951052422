/*
 * Plain holder for a start time and an end time stored as longs; no code here checks their order.
 */
package com.garsanex.model;

/**
 * 时间段
 */
public final class Interval {
    public long startTime;
    public long endTime;
}
