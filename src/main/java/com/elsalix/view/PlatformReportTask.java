/*
 * Runs on a background thread: builds a parameter map with mth 7, the stored user id, ssid, WxCode
 * and device type, passes it to the static SessionManager.logout, then stops the shared session;
 * it always returns null.
 */
package com.elsalix.view;

import android.os.AsyncTask;

import com.elsalix.framework.HomeFramework;
import com.elsalix.network.AppConfig;
import com.elsalix.network.SessionManager;

import java.util.HashMap;

/**
 * Asynchronously reports the login platform to the server.
 */
public final class PlatformReportTask
  extends AsyncTask
{
  protected final Object doInBackground(Object[] args)
  {
	final HashMap params = new HashMap();
	params.put("mth", "7");
	// The user id comes from com.app.util.AppConfig, while ssid and WxCode come from the imported
	// network AppConfig.
	params.put("username", com.app.util.AppConfig.getStorage().settingsState.userId);
	params.put("ssid", AppConfig.ssid);
	params.put("WxCode", AppConfig.wxCode);

	final String platform = AppConfig.getDeviceType(HomeFramework.instance);
	params.put("platform", platform);

	final SessionManager session = SessionManager.getInstance(
		HomeFramework.instance);
	SessionManager.logout(params);
	session.stop();

	return null;
  }
}
