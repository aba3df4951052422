/*
 * Holds process-wide session values in public static fields. Each value starts as "0" until the
 * login code overwrites it. A helper reports the device class.
 */
package com.elsalix.network;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class AppConfig {
	public static String userId = "0";
	public static String ssid = "0";
	public static String branchCode = "0";
	public static String wxCode = "0";
	public static String accountLevel = "0";
	public static String deptCode = "0";

	public static boolean isDebugMode = false;
	public static boolean isOffline = false;
	public static boolean isFirstLaunch = true;

	public static String defaultRegion = "中国大陆";
	public static boolean isTrialEnabled = true;

	/**
	 * Returns "gPhone" when the telephony service reports any phone radio type, and "gPad" when it
	 * reports PHONE_TYPE_NONE.
	 */
	public static String getDeviceType(Context context) {
		TelephonyManager statService = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (statService.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			return "gPhone";
		}

		return "gPad";
	}
}
