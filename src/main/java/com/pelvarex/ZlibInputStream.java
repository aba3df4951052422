/*
 * InputStream that inflates compressed data read from another stream. It pulls up to 512 source
 * bytes at a time into inBuf and inflates them into the caller's array. The ZStream cursors
 * persist across reads, so leftover input is used up before the source is read again. Checked
 * exceptions from the source pass through rethrow without being declared.
 */
package com.pelvarex;

import java.io.IOException;
import java.io.InputStream;

public final class ZlibInputStream extends InputStream {
    protected ZStream zStream = new ZStream();
    protected int bufSize = 512;
    protected int flushMode = 0;
    /**
     * Sized from bufSize when the field initializers run, so bufSize must not grow later or reads
     * would ask for more than inBuf holds.
     */
    protected byte[] inBuf = new byte[bufSize];
    protected byte[] oneByte = new byte[1];
    protected InputStream source = null;
    private boolean eof = false;
    /**
     * Set to false in the constructor, so reads take the inflate path.
     */
    protected boolean compress;

    public ZlibInputStream(InputStream input_stream) {
        this(input_stream, (byte) 0);
    }

    private ZlibInputStream(InputStream input_stream, byte b) {
        super();
        source = input_stream;
        compress = false;
        zStream.inflateState = new InflateState();
        zStream.inflateState.init(zStream);
        zStream.nextIn = inBuf;
        zStream.nextInIndex = 0;
        zStream.availIn = 0;
    }

    @Override
    public final void close() throws IOException {
        source.close();
    }

    @Override
    public final int read() {
        // Returns the byte as 0-255, so a 0xFF byte isn't confused with the end-of-stream value
        // -1.
        return read(oneByte, 0, 1) == -1 ? -1 : (oneByte[0] & 0xFF);
    }

    @Override
    public final int read(byte buf[], int off, int len) {
        try {
            // A zero-length request returns 0 without touching the source.
            if (len == 0) return (0);

            zStream.nextOut = buf;
            zStream.nextOutIndex = off;
            zStream.availOut = len;

            int err;
            while (true) {
                // Refills only after the previous chunk is fully consumed, and stops refilling
                // once the source has reported its end.
                if (zStream.availIn == 0 && !eof) {
                    zStream.nextInIndex = 0;
                    zStream.availIn = source.read(inBuf, 0, bufSize);
                    if (zStream.availIn == -1) {
                        zStream.availIn = 0;
                        eof = true;
                    }
                }
                if (compress)
                    err = zStream.deflate(flushMode);
                else
                    err = zStream.inflate(flushMode);

                // Reported to the caller as end of stream rather than as an exception.
                if (eof && (err == -5)) {// eof before stream end
                    return (-1);
                }
                // Only codes 0 and 1 are accepted; any other code throws ZStreamException carrying
                // the stream's message.
                if (err != 0 && err != 1) {
                    throw new ZStreamException((compress ? "de" : "in") + "flating: " + zStream.msg);
                }

                // Gives -1 only when this call produced nothing and no more can come; e.g. with
                // len 100, availOut still 100 after code 1 ends the read.
                if ((eof || err == 1) && (zStream.availOut == len)) return (-1);
                // Returns the bytes produced, which can be fewer than len. The loop repeats only
                // when nothing was produced and inflate returned 0, meaning more input is needed.
                if (!(zStream.availOut == len && err == 0)) return (len - zStream.availOut);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The method never returns normally; its return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
