package com.pelvarex;

import java.util.zip.Deflater;

/**
 * The deflate side of a ZStream. Compression is handed on to java.util.zip.Deflater; its output
 * goes through pendingBuf, which ZStream.flush_pending drains into nextOut. Flush modes follow
 * zlib: 0 none, 2 sync, 4 finish. status is 42 before the first call, 113 while busy and 666
 * once the stream is finished.
 */
final class DeflateState {
    int status;
    byte[] pendingBuf;
    int pending;
    int pendingOut;
    short[] prev;
    short[] head;
    byte[] window;
    private Deflater deflater;

    void init(ZStream z) {
        deflater = new Deflater();
        pendingBuf = new byte[512];
        pending = pendingOut = 0;
        status = 42;
        z.msg = null;
        z.totalIn = z.totalOut = 0;
    }

    int process(ZStream z, int flush) {
        if (status == 42) {
            status = 113;
        }
        z.flush_pending();
        if (pending != 0) {
            return 0;
        }
        long readBefore = deflater.getBytesRead();
        deflater.setInput(z.nextIn == null ? new byte[0] : z.nextIn, z.nextInIndex, z.availIn);
        if (flush == 4) {
            deflater.finish();
        }
        while (z.availOut > 0 && pending == 0) {
            int n = deflater.deflate(pendingBuf, 0, pendingBuf.length, flush == 2 ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH);
            if (n == 0) {
                break;
            }
            pending = n;
            pendingOut = 0;
            z.flush_pending();
        }
        int consumed = (int) (deflater.getBytesRead() - readBefore);
        z.nextInIndex += consumed;
        z.availIn -= consumed;
        z.totalIn += consumed;
        z.checksum = deflater.getAdler();
        if (deflater.finished() && pending == 0) {
            status = 666;
            return 1;
        }
        return 0;
    }
}
