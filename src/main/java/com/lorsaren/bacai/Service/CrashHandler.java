/*
 * Takes over as the default uncaught-exception handler so that a crash is logged and the app
 * restarted. init must run first, since it stores the context used to schedule the restart;
 * CrashApplication calls it in onCreate. On a crash the handler logs if enabled, waits two
 * seconds, clears PmService notifications, arms an alarm to reopen ViewToJMainActivity and exits
 * through CrashApplication.
 */
package com.lorsaren.bacai.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.net.socket.ErrorLogFile;
import com.app.util.AppLog;
import com.lorsaren.bacai.ViewToJMainActivity;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private boolean logEnabled = true;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (null == instance)
			instance = new CrashHandler();
		return instance;
	}

	public final void init(Context paramContext) {
		this.context = paramContext;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public final void uncaughtException(Thread paramThread, Throwable paramThrowable) {
		if (this.logEnabled) {
			String str = "CrashHandler";
			AppLog.debugLog.logError(str, "Error :自定义错误处理,异常处理逻辑@@@@@@ ");
			ErrorLogFile.writeLog("Error :自定义错误处理,异常处理逻辑@@@@@@ ", paramThrowable);
		}
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		AppLog.debugLog.logDebug("=========程序重启==============");
		if (PmService.notificationManager != null) {
			PmService.notificationManager.cancelAll();
		}
		// Schedule the main activity to start again, then exit the process
		Intent localIntent = new Intent(this.context, ViewToJMainActivity.class);
		// Flag 268435456 is PendingIntent.FLAG_CANCEL_CURRENT, so an earlier pending intent with
		// request code 0 for this activity is replaced.
		PendingIntent localPendingIntent = PendingIntent.getActivity(this.context.getApplicationContext(), 0, localIntent, 268435456);
		AlarmManager localAlarmManager = (AlarmManager) this.context.getSystemService("alarm");
		// Type 1 is AlarmManager.RTC and the trigger time is now, so the alarm is due at once and
		// the system, not this crashing process, starts the activity.
		localAlarmManager.set(1, System.currentTimeMillis(), localPendingIntent);
		CrashApplication.getInstance().exitApp();
	}
}
