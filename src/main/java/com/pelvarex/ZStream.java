/*
 * Holds the input and output cursors and running totals shared with a compressor or decompressor
 * state. Callers set nextIn/availIn and nextOut/availOut, and inflate or deflate advance them,
 * returning -2 when the matching state was never set up. flush_pending moves bytes that the
 * deflate state has buffered into the output array.
 */
package com.pelvarex;

import com.app.util.AppLog;

public final class ZStream {
    public byte[] nextIn;
    public int nextInIndex;
    public int availIn;
    public long totalIn;
    public byte[] nextOut;
    public int nextOutIndex;
    public int availOut;
    public long totalOut;
    public String msg;
    DeflateState deflateState;
    InflateState inflateState;
    ZStreamAux pending;
    int state;
    public long checksum;

    {
        pending = new ZStreamAux();
    }

    public ZStream() {
    }

    public final int inflate(int flush) {
        if (inflateState == null) return -2;
        // inflate goes through a static method given this stream, while deflate calls its state's
        // instance method.
        return InflateState.process(this, flush);
    }

    public final int deflate(int flush) {
        if (deflateState == null) return -2;
        return deflateState.process(this, flush);
    }

    final void flush_pending() {
        // Copies at most availOut bytes; e.g. 300 pending with availOut 200 moves 200 and leaves
        // 100 pending.
        int len = deflateState.pending;

        if (len > availOut) len = availOut;
        if (len == 0) return;

        // Out-of-range positions are only logged here, and System.arraycopy below still throws
        // IndexOutOfBoundsException for them.
        if (deflateState.pendingBuf.length <= deflateState.pendingOut || nextOut.length <= nextOutIndex
                || deflateState.pendingBuf.length < (deflateState.pendingOut + len)
                || nextOut.length < (nextOutIndex + len)) {
            AppLog.debugLog.logError(deflateState.pendingBuf.length + ", " + deflateState.pendingOut + ", "
                    + nextOut.length + ", " + nextOutIndex + ", " + len);
            AppLog.debugLog.logError("avail_out=" + availOut);
        }

        System.arraycopy(deflateState.pendingBuf, deflateState.pendingOut, nextOut, nextOutIndex, len);

        nextOutIndex += len;
        deflateState.pendingOut += len;
        totalOut += len;
        availOut -= len;
        deflateState.pending -= len;
        // Once the buffer is drained, its read position restarts at the start.
        if (deflateState.pending == 0) {
            deflateState.pendingOut = 0;
        }
    }
}
