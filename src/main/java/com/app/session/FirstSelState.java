/*
 * Holds the first-selection time that AppState loads from the FirstSel file under the key
 * selFirsttime.
 */
package com.app.session;

public final class FirstSelState
{

	public int firstSelTime;
	final AppState owner;

	public FirstSelState(AppState appstate)
	{
		owner = appstate;
		firstSelTime = 0;
	}
}
