/*
 * Runnable that commits a SharedPreferences editor, so StockListStore.save can perform the
 * synchronous commit on AppState.commitExecutor.
 */
package com.app.session;

import android.content.SharedPreferences;

final class StockListCommit implements Runnable
{
	final StockListStore owner;
	final SharedPreferences.Editor editor;

	StockListCommit(StockListStore owner, SharedPreferences.Editor editor)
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
