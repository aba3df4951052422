/*
 * Callback created by PushEnableClickListener. It reaches the framework through that listener and
 * writes true under the framework's remindCustomerKey in the "sharepreference" store, committing
 * synchronously.
 */
package com.elsalix.framework;

import android.content.SharedPreferences;

import com.app.util.InitCallback;

final class PushEnableCallback
        implements InitCallback {
    final PushEnableClickListener listener;

    PushEnableCallback(PushEnableClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void initialize() {
        SharedPreferences.Editor editor = listener.framework.getSharedPreferences("sharepreference", 0).edit();
        editor.putBoolean(listener.framework.remindCustomerKey, true);
        editor.commit();
    }
}
