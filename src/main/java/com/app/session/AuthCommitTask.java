/*
 * Runnable that commits one prepared SharedPreferences editor for AuthStore, so the write happens
 * on whichever thread runs it.
 */
package com.app.session;

final class AuthCommitTask
	implements Runnable
{

	final AuthStore owner;
	final android.content.SharedPreferences.Editor editor;

	AuthCommitTask(AuthStore authstore, android.content.SharedPreferences.Editor editor1)
	{
		owner = authstore;
		editor = editor1;
	}

	public final void run()
	{
		editor.commit();
	}
}
