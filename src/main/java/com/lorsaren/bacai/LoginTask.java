/*
 * Logs in from a background thread. It makes a random code, saves it as the openId, sends a login
 * request with the saved account and password, and branches on the reply string. A reply not
 * starting with ErrMsg counts as success and may start a follow-up login on JMain. An ErrMsg reply
 * hides the loading indicator, toasts the error text and stops the session manager. onPostExecute
 * shows the login table whenever the attempt did not succeed.
 */
package com.lorsaren.bacai;

import android.os.AsyncTask;

import com.lorsaren.gzgj.R;

import java.security.SecureRandom;
import java.util.HashMap;

final class LoginTask extends AsyncTask {
	final JMain activity;
	private boolean loginSucceeded = false;
	
	private LoginTask(JMain activity) {
		this.activity = activity;
	}

	// The extra parameter only tells this constructor apart from the private one.
	LoginTask(JMain activity, byte b) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// execute must be given String arguments, at least one, because params is cast to String[]
		// and cmd[0] is returned.
		final String[] cmd = (String[]) params;

		// One fresh random int is used as wxCode in the request and saved as openId, so the two
		// always match.
		com.elsalix.network.AppConfig.wxCode = String.valueOf(new SecureRandom().nextInt());
		com.app.util.AppConfig.getStorage().settingsState.openId = com.elsalix.network.AppConfig.wxCode;
		com.app.util.AppConfig.getStorage().settingsState.save();
		HashMap mapPush = new HashMap();
		mapPush.put("mth", "9");
		mapPush.put("username", activity.savedAccount);
		mapPush.put("password", activity.savedPassword);
		mapPush.put("WxCode", com.elsalix.network.AppConfig.wxCode);
		mapPush.put("platform", com.elsalix.network.AppConfig.getDeviceType(activity));

		String trialAccount = activity.getString(R.string.user_account);
		String delayAccount = activity.getString(R.string.user_account_delay);
		// Trial mode is on only when the saved account equals one of the two account strings from
		// resources.
		if (trialAccount.equals(activity.savedAccount) || delayAccount.equals(activity.savedAccount))
			com.elsalix.network.AppConfig.isTrialEnabled = true;
		else
			com.elsalix.network.AppConfig.isTrialEnabled = false;

		com.elsalix.network.SessionManager session_manager = com.elsalix.network.SessionManager
				.getInstance(activity);
		activity.pendingMessage = com.elsalix.network.SessionManager
				.login(mapPush);
		// A bare ErrMsg reply gets the gzerror text appended, so the toast below has text to show.
		if ("ErrMsg".equals(activity.pendingMessage)){
			activity.pendingMessage = "ErrMsg" + activity.getString(R.string.gzerror);
		}
		session_manager.start();
		com.app.util.AppLog.debugLog.logDebug("ysID",
				"ysID=" + activity.pendingMessage);

		activity.showServerErrors = true;
		// A null reply matches neither branch: loginSucceeded stays false and no toast is sent,
		// yet onPostExecute still shows the login table.
		if (activity.pendingMessage != null && !activity.pendingMessage.startsWith("ErrMsg")) {
			// Only when saveLoginInput(false) returns false does a follow-up login run: a reply of
			// 1 logs in again with the saved account, any other success reply logs in as guest.
			if (!activity.saveLoginInput(false)) {
				activity.launchedFromInfo = true;
				if ("1".equals(activity.pendingMessage))
					JMain.loginWithAccount(activity, activity.savedAccount, activity.savedPassword);
				else
					JMain.loginAsGuest(activity);
			}
			loginSucceeded = true;
		} else if (activity.pendingMessage != null && activity.pendingMessage.startsWith("ErrMsg")) {
			// Code 87 hides the loading indicator first, then the text with its ErrMsg prefix
			// removed is toasted through code 0.
			MessageSender.sendCode(87);
			MessageSender.sendText(activity.pendingMessage.replace("ErrMsg", ""));
			loginSucceeded = false;
			com.elsalix.network.SessionManager.getInstance(activity).stop();
		}
		// Launch mode 1 is saved whatever the outcome.
		activity.session.launchState.launchMode = 1;
		activity.session.launchState.save();
		return cmd[0];
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (!loginSucceeded)
			activity.showLoginTable();
	}

}
