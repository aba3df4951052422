/*
 * Sends a logout on a background thread. doInBackground builds mth=7 parameters from the stored
 * user id, ssid and openId plus the device type, passes them to the static SessionManager.logout,
 * then stops the SessionManager instance. onPostExecute does nothing, so nothing reaches the UI
 * when the task ends.
 */
package com.lorsaren.bacai;

import android.os.AsyncTask;

import com.elsalix.network.AppConfig;
import com.elsalix.network.SessionManager;

import java.util.HashMap;

final class LoginRequestTask extends AsyncTask {

    final JMain main;

    private LoginRequestTask(JMain main) {
        super();
        this.main = main;
    }

    /**
     * The byte argument is ignored and only picks this constructor; the caller shown passes 0.
     */
    LoginRequestTask(JMain main, byte ignored) {
        this(main);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
    	HashMap params2 = new HashMap();
        params2.put("mth", "7");
        params2.put("username", com.app.util.AppConfig.getStorage().settingsState.userId);
        params2.put("ssid", com.app.util.AppConfig.getStorage().settingsState.ssid);
        params2.put("WxCode", com.app.util.AppConfig.getStorage().settingsState.openId);
        params2.put("platform", AppConfig.getDeviceType(main));
        SessionManager sessMgr2 = SessionManager.getInstance(main);
        SessionManager.logout(params2);
        sessMgr2.stop();
        return null;
    }

    @Override
    protected final void onPostExecute(Object data) {

    }

}
