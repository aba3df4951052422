/*
 * Branches on the enabled flag given at construction. When the flag is true, it writes false under
 * the framework's remindCustomerKey. When it is false, it reads that stored value, defaulting to
 * false, and posts it to the UI thread inside a PushSettingRunnable.
 */
package com.elsalix.framework;

import android.content.SharedPreferences;

import com.app.util.InitCallback;

final class PushSettingCallback implements InitCallback {
    final HomeFramework framework;
    final boolean enabled;

    PushSettingCallback(HomeFramework framework, boolean enabled) {
        this.framework = framework;
        this.enabled = enabled;
    }

    @Override
    public final void initialize() {
        SharedPreferences preferences = framework.getSharedPreferences("sharepreference", 0);
        // The preference is read in this callback, and only the resulting value crosses to the UI
        // thread through runOnUiThread.
        if (!enabled) {
            boolean customerStatus = preferences.getBoolean(framework.remindCustomerKey, false);
            framework.runOnUiThread(new PushSettingRunnable(this, customerStatus));
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(framework.remindCustomerKey, false);
            editor.commit();
        }
    }
}
