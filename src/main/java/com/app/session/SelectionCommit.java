/*
 * Runnable that commits a SharedPreferences editor, letting SelectionStore.saveSelection run the
 * synchronous commit on AppState.commitExecutor.
 */
package com.app.session;

import android.content.SharedPreferences;

final class SelectionCommit implements Runnable
{
	final SelectionStore owner;
	final SharedPreferences.Editor editor;
	
	SelectionCommit(SelectionStore owner, SharedPreferences.Editor editor)
	{
		this.owner = owner;
		this.editor = editor;
	}
	
	@Override
	public final void run()
	{
		editor.commit();
	}
}
