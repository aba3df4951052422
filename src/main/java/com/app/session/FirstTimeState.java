package com.app.session;

public final class FirstTimeState
{

	public int firstTime;
	final AppState owner;

	public FirstTimeState(AppState appstate)
	{
		owner = appstate;
		firstTime = 0;
	}

	/**
	 * Commits on the calling thread, unlike the taxis stores, which commit on a background thread.
	 */
	public final void save()
	{
		android.content.SharedPreferences.Editor editor = owner.appContext.getSharedPreferences("FirstTime", 0).edit();
		editor.putInt("firsttime", firstTime);
		editor.commit();
	}
}
