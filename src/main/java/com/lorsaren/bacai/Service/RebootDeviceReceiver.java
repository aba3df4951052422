/*
 * On a broadcast, records a DeviceReboot flag in the private sharepreference preferences, then
 * starts PmService.
 */
package com.lorsaren.bacai.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.app.util.AppLog;

public class RebootDeviceReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.debugLog.logDebug("广播广播广播", "Reboot");
		//写入共享参数
		SharedPreferences sp = context.getSharedPreferences("sharepreference", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("DeviceReboot", true);
		// commit writes synchronously, so the flag is stored before the service is started.
		editor.commit();
		//启动服务
		Intent i = new Intent(context, PmService.class);
		// API level 26 and above requires startForegroundService for starting a service from the
		// background.
		if(Build.VERSION.SDK_INT > 25){
			context.startForegroundService(i);
		}else {
			context.startService(i);
		}
	}

}
