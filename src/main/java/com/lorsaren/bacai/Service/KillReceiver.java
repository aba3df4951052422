/*
 * Starts PmService with a plain startService call whenever a broadcast this receiver is registered
 * for arrives; the intent's action and extras are not read.
 */
package com.lorsaren.bacai.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.util.AppLog;

public class KillReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.debugLog.logDebug("广播广播广播", "xxxxxxxxxxxxxxxx");
		Intent i = new Intent(context, PmService.class);
		context.startService(i);
	}

}
