/*
 * Runnable that calls the held callback's initialize when run, and does nothing if the callback is
 * null.
 */
package com.app.util;

final class CallbackRunner implements Runnable {
    final InitCallback callback;

    CallbackRunner(InitCallback callback2) {
        callback = callback2;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.initialize();
        }
    }
}
