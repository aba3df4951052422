/*
 * Holder that checkTradeStatus fills with a bar's window start, window end and bar start, in
 * seconds.
 */
package com.garsanex.core.session;

final class TimeWindow {
    public long start = 0;
    public long end = 0;
    public long value = 0;
}
