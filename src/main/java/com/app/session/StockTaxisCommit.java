/*
 * Runnable that commits a SharedPreferences editor, letting StockTaxisStore.save do the
 * synchronous commit on AppState.commitExecutor.
 */
package com.app.session;

import android.content.SharedPreferences;

final class StockTaxisCommit implements Runnable
{
	final StockTaxisStore owner;
	final SharedPreferences.Editor editor;

	StockTaxisCommit(StockTaxisStore owner, SharedPreferences.Editor editor)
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
