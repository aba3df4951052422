package com.pelvarex;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The inflate side of a ZStream. The zlib format itself is handed on to java.util.zip.Inflater;
 * this class moves ZStream's next/avail fields and maps the outcome to zlib's status codes:
 * 0 ok, 1 stream end, -3 data error, -5 no progress possible.
 */
final class InflateState {
    InflateBlocks blocks;

    void init(ZStream z) {
        blocks = new InflateBlocks();
        z.msg = null;
        z.totalIn = z.totalOut = 0;
    }

    static int process(ZStream z, int flush) {
        Inflater inflater = z.inflateState.blocks.codes;
        if (inflater.finished()) {
            return 1;
        }
        inflater.setInput(z.nextIn == null ? new byte[0] : z.nextIn, z.nextInIndex, z.availIn);
        int produced;
        try {
            produced = inflater.inflate(z.nextOut, z.nextOutIndex, z.availOut);
        } catch (DataFormatException e) {
            z.msg = e.getMessage();
            return -3;
        }
        int consumed = z.availIn - inflater.getRemaining();
        z.nextInIndex += consumed;
        z.availIn -= consumed;
        z.totalIn += consumed;
        z.nextOutIndex += produced;
        z.availOut -= produced;
        z.totalOut += produced;
        z.checksum = inflater.getAdler();
        if (inflater.finished()) {
            return 1;
        }
        if (inflater.needsDictionary()) {
            z.msg = "need dictionary";
            return -3;
        }
        return produced == 0 && consumed == 0 ? -5 : 0;
    }
}
