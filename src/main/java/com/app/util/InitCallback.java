/*
 * Single no-argument callback, used both as work handed off to run and as a hook called after a
 * step completes.
 */
package com.app.util;

public interface InitCallback {
    void initialize();
}
