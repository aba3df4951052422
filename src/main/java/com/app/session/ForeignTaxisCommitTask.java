/*
 * Runnable that ForeignTaxisStore.save() queues on AppState.commitExecutor; run() just commits the
 * editor that save() filled.
 */
package com.app.session;

final class ForeignTaxisCommitTask
	implements Runnable
{

	final ForeignTaxisStore owner;
	final android.content.SharedPreferences.Editor editor;

	ForeignTaxisCommitTask(ForeignTaxisStore foreigntaxisstore, android.content.SharedPreferences.Editor editor1)
	{
		owner = foreigntaxisstore;
		editor = editor1;
	}

	public final void run()
	{
		editor.commit();
	}
}
