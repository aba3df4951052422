/*
 * Turns push on by sending a device-bind request that carries AppConfig.lastError through the
 * market session. It then stores true under "pushSwitchOn", the same key that
 * ClearSearchHistoryCallback sets to false.
 */
package com.elsalix.framework;

import android.content.SharedPreferences;

import com.app.util.AppConfig;
import com.app.util.InitCallback;
import com.app.session.MarketSession;

final class PushSwitchOnCallback
        implements InitCallback {
    final HomeFramework framework;

    PushSwitchOnCallback(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void initialize() {
        MarketSession.getInstance().requestDeviceBind(AppConfig.lastError);
        SharedPreferences.Editor editor = framework.getSharedPreferences("sharepreference", 0).edit();
        editor.putBoolean("pushSwitchOn", true);
        editor.commit();
    }
}
