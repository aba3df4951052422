/*
 * Handles the login and logout requests and the periodic session timers. login copies fields from
 * the reply's first data row into AppConfig and the stored settings, and the timer tasks later
 * read them. start replaces any running timer with a new one carrying a heartbeat and a session
 * check, and stop cancels it. Both methods lock on the singleton, so they never run at once.
 */
package com.elsalix.network;

import android.content.Context;

import com.app.util.AppLog;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionManager {

	private static SessionManager instance;

	/**
	 * Creates the instance lazily with the first context given; later contexts are ignored.
	 */
	public static SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}

		return instance;
	}

	/**
	 * Returns the user ID on success, or a string starting with "ErrMsg" otherwise. A bare
	 * "ErrMsg" means an empty reply or a parse failure. Otherwise "ErrMsg" is followed by the
	 * server's ErrMsg or Message text.
	 */
	public static String login(final HashMap loginRequest ) {
		String result = "";
		result = HttpRequests.postForm("https://mobile.broker.example/iweb/WebService/WebService.aspx?", loginRequest, null);

		if (result == null || result.equals("")) {
			return "ErrMsg";
		}
		String userId  = "";
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (result.contains("Result")) {
				if (Boolean.parseBoolean(jsonObject.getString("Result"))) {
					if (result.contains("Message")) {
						result = jsonObject.getString("Message");
						 // Message holds HTML-escaped JSON. Keep the text from the first "{" to
						 // the first "}" and unescape &quot;, so x{&quot;data&quot;:[[...]]}
						 // becomes {"data":[[...]]}.
						 int index=result.indexOf("{");
						int index2=result.indexOf("}");
						result=result.substring(index,index2+1);
						result=result.replace("&quot;","\"");
						AppLog.debugLog.logDebug("loginRequest----");
						JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
						// Row 0 supplies the fields by position: 2 is the user ID, 3 the account
						// level, 6 the SSID, 7 the branch code and 8 the department code. The
						// casts need these entries to be JSON strings.
						userId = (String) ((JSONArray) jsonArray.get(0)).get(2);
                        AppConfig.userId = userId;
                        AppConfig.ssid   = (String) ((JSONArray) jsonArray.get(0)).get(6);
                        AppConfig.branchCode = (String) ((JSONArray) jsonArray.get(0)).get(7);
                        AppConfig.accountLevel = (String) ((JSONArray) jsonArray.get(0)).get(3);
                        AppConfig.deptCode = (String) ((JSONArray) jsonArray.get(0)).get(8);
						AppLog.debugLog.logDebug(userId);
						// The session ID is also stored in the app storage's user settings and saved.
						com.app.util.AppConfig.getStorage().settingsState.ssid = AppConfig.ssid;
						com.app.util.AppConfig.getStorage().settingsState.save();
						return userId;
					} else {
						return "ErrMsg"+jsonObject.getString("ErrMsg");
					}
				} else {
					if (result.contains("Message")) {
						return "ErrMsg"+jsonObject.getString("Message");
					} else {
						return "ErrMsg"+jsonObject.getString("ErrMsg");
					}
				}
			} else {
				return "ErrMsg"+jsonObject.getString("ErrMsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "ErrMsg";
		}
	}

	/**
	 * Posts the logout form and returns the raw reply, or "" on a network failure.
	 */
	public static String logout(final HashMap exitRequest) {
		String result = "";
		result = HttpRequests.postForm("https://mobile.broker.example/iweb/WebService/WebService.aspx?", exitRequest, null);
		AppLog.debugLog.logDebug("exitRequest is null---:"+result);

		return result;
	}

	private Context appContext;
	private Timer timer;
	private HeartbeatTask heartbeatTask;
	private SessionCheckTask checkTask;

	private SessionManager(final Context appContext) {

		this.appContext = appContext;
	}

	/**
	 * Cancels any earlier timer first, so repeated calls leave only one set of tasks running. New
	 * task objects are built each time because a TimerTask cannot be scheduled again once its
	 * timer is cancelled.
	 */
	public final void start() {
		synchronized (this) { // Critical section
			if (timer != null) {
				timer.cancel();
				timer = null;
				heartbeatTask = null;
				checkTask = null;
			}

			timer = new Timer();

			heartbeatTask = new HeartbeatTask(this);
			checkTask = new SessionCheckTask(this);

			timer.schedule(heartbeatTask, 10 * 1000, 60 * 1000);
			timer.schedule(checkTask, 10 * 1000, 5 * 1000);
		}
	}

	public final void stop() {
		synchronized (this) { // Critical section
			if (timer != null) {
				timer.cancel();
				timer = null;
				heartbeatTask = null;
				checkTask = null;
			}
		}
	}
}
