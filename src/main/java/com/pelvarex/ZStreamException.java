package com.pelvarex;

import java.io.IOException;

/**
 * A compressed stream that can't be inflated or deflated.
 */
public class ZStreamException extends IOException {
    public ZStreamException(String message) {
        super(message);
    }
}
