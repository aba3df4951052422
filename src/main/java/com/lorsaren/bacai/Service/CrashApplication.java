/*
 * Application class that installs the crash handler at startup and can shut the whole process
 * down. Activities registered through addActivity are finished in order by exitApp, which then
 * ends the process with System.exit(0) whether or not finishing succeeded.
 */
package com.lorsaren.bacai.Service;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CrashApplication extends Application {
	private static CrashApplication instance;
	private List activities = new LinkedList();

	/**
	 * Returns the Application the system created (set in onCreate). Only before that does it
	 * build its own instance.
	 */
	public static synchronized CrashApplication getInstance() {
		if (null == instance)
			instance = new CrashApplication();
		return instance;
	}

	public final void addActivity(Activity paramActivity) {
		this.activities.add(paramActivity);
	}

	public final void exitApp() {
		try {
			Iterator it = this.activities.iterator();
			while (it.hasNext()) {
				Activity activity = (Activity) it.next();
				// Null entries are skipped; an exception while finishing is printed and stops the
				// loop, but the finally block still exits.
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	public void onCreate() {
		super.onCreate();
		// Stores the system-created instance before anything else, so later getInstance calls,
		// such as the crash handler's, return it.
		instance = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
}
