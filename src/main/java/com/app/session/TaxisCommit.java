/*
 * Runnable that commits a SharedPreferences editor, so TaxisStore.save can run the synchronous
 * commit on AppState.commitExecutor.
 */
package com.app.session;

import android.content.SharedPreferences;

final class TaxisCommit implements Runnable
{
	final TaxisStore owner;
	final SharedPreferences.Editor editor;

	TaxisCommit(TaxisStore owner, SharedPreferences.Editor editor)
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
