/*
 * Stores a pair of byte arrays, allLoadData and focusData, in the FOREIGNTAXIS129 preferences file
 * as length and text entries. load() decodes an entry only when its stored length is non-zero.
 * save() sets the lengths from the arrays, encodes both arrays with AppState.bytesToText and
 * queues the commit on the shared single background thread.
 */
package com.app.session;

import android.content.SharedPreferences;

public final class ForeignTaxisStore
{

	final AppState owner;
	private String prefsName;
	private int allLoadLength;
	private int focusLength;
	public byte[] allLoadData;
	public byte[] focusData;

	public ForeignTaxisStore(AppState appstate)
	{
		owner = appstate;
		prefsName = "FOREIGNTAXIS129";
		allLoadLength = 0;
		focusLength = 0;
		allLoadData = null;
		focusData = null;
	}

	public final void load()
	{
		SharedPreferences sharedpreferences = owner.appContext.getSharedPreferences(prefsName, 0);
		allLoadLength = sharedpreferences.getInt("allLoadLen", 0);
		// A zero length means nothing was stored, so the array stays null and the empty default
		// string is never decoded.
		if (allLoadLength != 0)
			allLoadData = AppState.textToBytes(sharedpreferences.getString("allLoad", ""));
		focusLength = sharedpreferences.getInt("focuLen", 0);
		if (focusLength != 0)
			focusData = AppState.textToBytes(sharedpreferences.getString("focu", ""));
	}

	public final void save()
	{
		// A non-null array sets its length key; a 300-byte focusData, for example, is saved with
		// focuLen 300.
		if (allLoadData != null)
			allLoadLength = allLoadData.length;
		if (focusData != null)
			focusLength = focusData.length;
		// The commit runs on a background thread, so save() returns before the write finishes.
		android.content.SharedPreferences.Editor editor = owner.appContext.getSharedPreferences(prefsName, 0).edit();
		editor.putInt("allLoadLen", allLoadLength);
		editor.putString("allLoad", AppState.bytesToText(allLoadData));
		editor.putInt("focuLen", focusLength);
		editor.putString("focu", AppState.bytesToText(focusData));
		// The task receives the already-filled editor, so field changes made after this call do
		// not reach this commit.
		AppState.commitExecutor.execute(new ForeignTaxisCommitTask(this, editor));
	}
}
