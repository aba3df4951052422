/*
 * Records that the first launch is over by writing false under the "first" key of the
 * "sharepreference" store. commit makes the write synchronous, so a read right afterwards sees it.
 */
package com.elsalix.framework;

import android.content.SharedPreferences;

import com.app.util.InitCallback;

final class FirstLaunchCallback
        implements InitCallback {
    final HomeFramework framework;

    FirstLaunchCallback(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void initialize() {
        SharedPreferences.Editor editor = framework.getSharedPreferences("sharepreference", 0).edit();
        editor.putBoolean("first", false);
        editor.commit();
    }
}
