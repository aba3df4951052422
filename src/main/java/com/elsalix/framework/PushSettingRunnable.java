/*
 * Runnable posted to the UI thread by PushSettingCallback. It carries that callback and the
 * reminder value read from preferences, and checks the value when run.
 */
package com.elsalix.framework;

final class PushSettingRunnable
        implements Runnable {
    PushSettingRunnable(PushSettingCallback callback, boolean flag) {
        parent = callback;
        enabled = flag;
    }

    @Override
    public final void run() {
        if (enabled) {
        }

    }

    final PushSettingCallback parent;
    final boolean enabled;
}
