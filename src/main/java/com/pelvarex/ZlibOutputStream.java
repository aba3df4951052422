/*
 * OutputStream that deflates written bytes into another stream through a 512-byte buffer, writing
 * each filled portion to the sink. close drains the remaining output, flushes and closes the sink,
 * and releases the deflate state, after which the object must not be used again. Checked
 * exceptions from the sink pass through rethrow without being declared.
 */
package com.pelvarex;

import java.io.IOException;
import java.io.OutputStream;

public final class ZlibOutputStream extends OutputStream {
    protected ZStream zStream = new ZStream();
    protected int bufSize = 512;
    /**
     * Every write passes this mode to deflate, while close passes 4 in its final loop.
     */
    protected int flushMode = 0;
    protected byte[] outBuf = new byte[bufSize];
    protected byte[] oneByte = new byte[1];
    protected OutputStream sink;
    /**
     * Set to true in the constructor, so write and close take the deflate path.
     */
    protected boolean compress;

    public ZlibOutputStream(OutputStream output_stream) {
        this(output_stream, (byte) 0);
    }

    private ZlibOutputStream(OutputStream output_stream, byte b) {
        super();
        sink = output_stream;
        zStream.deflateState = new DeflateState();
        zStream.deflateState.init(zStream);
        compress = true;
    }

    /**
     * Drops the deflate state's buffers when its status is 42, 113 or 666. It then detaches the
     * states and nulls zStream, so no other method can run afterwards.
     */
    private void releaseStreams() {
        if (zStream == null) return;
        if (compress && zStream.deflateState != null) {
            DeflateState state = zStream.deflateState;
            if (state.status == 42 || state.status == 113 || state.status == 666) {
                state.pendingBuf = null;
                state.prev = null;
                state.head = null;
                state.window = null;
                if (state.status == 113) {
                } else if (state.status == 666) {
                } else {
                }
            }
            zStream.deflateState = null;
        }
        if (compress == false && zStream.inflateState != null) {
            InflateState inflate = zStream.inflateState;
            if (inflate.blocks != null) {
                InflateBlocks blocks = inflate.blocks;
                blocks.free(zStream, null);
                blocks.window = null;
                blocks.codes = null;
            }
            inflate.blocks = null;
            zStream.inflateState = null;
        }
        zStream.nextIn = null;
        zStream.nextOut = null;
        zStream.msg = null;
        zStream.pending = null;
        zStream = null;
    }

    @Override
    public final void close() {
        try {
            try {
                int err;
                // Each pass gives deflate an empty 512-byte output buffer and writes whatever it
                // filled. The loop repeats while input remains or the last pass filled the whole
                // buffer.
                do {
                    zStream.nextOut = outBuf;
                    zStream.nextOutIndex = 0;
                    zStream.availOut = bufSize;
                    if (compress)
                        err = zStream.deflate(4);
                    else
                        err = zStream.inflate(4);
                    // Accepts codes 0 and 1 here, unlike write, which accepts only 0.
                    if (!(err == 1 || err == 0)) throw new ZStreamException(
                            (compress ? "de" : "in") + "flating: " + zStream.msg);
                    if (bufSize - zStream.availOut > 0) {
                        sink.write(outBuf, 0, bufSize - zStream.availOut);
                    }
                }
                while (zStream.availIn > 0 || zStream.availOut == 0);
                flush();
            }
            finally {
                // Runs even after a failure, so the deflate state is released and the sink is
                // closed either way.
                releaseStreams();
                sink.close();
                sink = null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void flush() throws IOException {
        sink.flush();
    }

    @Override
    public final void write(int i) {
        // Only the low 8 bits of i are written.
        oneByte[0] = (byte) i;
        write(oneByte, 0, 1);
    }

    @Override
    public final void write(byte[] obuf, int off, int len) {
        try {
            if (len == 0) return;

            // The caller's array is used directly as input, and the loop runs until availIn
            // reaches 0, so every byte is consumed before write returns.
            zStream.nextIn = obuf;
            zStream.nextInIndex = off;
            zStream.availIn = len;
            do {
                zStream.nextOut = outBuf;
                zStream.nextOutIndex = 0;
                zStream.availOut = bufSize;

                int err = compress ? zStream.deflate(flushMode) : zStream.inflate(flushMode);

                // Any code other than 0 throws, including 1.
                if (err != 0) {
                    throw new ZStreamException((compress ? "de" : "in") + "flating: " + zStream.msg);
                }
                // Writes the bytes deflate produced in this pass, which may be none.
                sink.write(outBuf, 0, bufSize - zStream.availOut);
            }
            while (zStream.availIn > 0 || zStream.availOut == 0);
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
