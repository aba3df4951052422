/*
 * Runnable that commits a SharedPreferences editor, letting BlockStore.save run the synchronous
 * commit on AppState.commitExecutor.
 */
package com.app.session;

import android.content.SharedPreferences;

final class BlockCommit implements Runnable
{
	final BlockStore owner;
	final SharedPreferences.Editor editor;

	BlockCommit(BlockStore owner, SharedPreferences.Editor editor)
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
