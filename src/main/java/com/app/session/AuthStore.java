/*
 * Holds the saved authentication bytes and their companion settings, read from the AUTHINFO129
 * preferences file only when loadAuthInfo() is called.
 */
package com.app.session;

import android.content.SharedPreferences;

public final class AuthStore
{

	public int compressFlag;
	public int originalLength;
	public byte authInfo[];
	final AppState owner;
	public String authPrefsName;
	public int oldAuthServer;
	public int clientNetType;

	public AuthStore(AppState appstate)
	{
		owner = appstate;
		authPrefsName = "AUTHINFO129";
		authInfo = null;
		compressFlag = 0;
		originalLength = 0;
		oldAuthServer = 0;
		// clientNetType starts at 4, and loadAuthInfo uses the same default when the key is
		// absent.
		clientNetType = 4;
	}

	public final boolean loadAuthInfo()
	{
		SharedPreferences sharedpreferences = owner.appContext.getSharedPreferences(authPrefsName, 0);
		boolean flag = false;
		// An empty stored string counts as no saved auth. In that case every field keeps its
		// current value and nothing is decoded.
		String s = sharedpreferences.getString("aryAuthInfo", "");
		if (!s.equals(""))
		{
			compressFlag = sharedpreferences.getInt("iCompress", 0);
			originalLength = sharedpreferences.getInt("iOrgLen", 0);
			oldAuthServer = sharedpreferences.getInt("iOldAuthServer", 0);
			clientNetType = sharedpreferences.getInt("iClientNetType", 4);
			authInfo = AppState.textToBytes(s);
		}
		return flag;
	}
}
