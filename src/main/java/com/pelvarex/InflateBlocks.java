package com.pelvarex;

import java.util.zip.Inflater;

/**
 * Holds the inflater that decodes the compressed blocks of one stream.
 */
final class InflateBlocks {
    byte[] window;
    Inflater codes = new Inflater();

    void free(ZStream z, long[] check) {
        if (codes != null) {
            codes.end();
        }
    }
}
