/*
 * Runnable that ExpTaxisStore.save() queues on AppState.commitExecutor; run() commits the editor
 * that save() already filled.
 */
package com.app.session;

final class ExpTaxisCommitTask
	implements Runnable
{

	final ExpTaxisStore owner;
	final android.content.SharedPreferences.Editor editor;

	ExpTaxisCommitTask(ExpTaxisStore exptaxisstore, android.content.SharedPreferences.Editor editor1)
	{
		owner = exptaxisstore;
		editor = editor1;
	}

	public final void run()
	{
		editor.commit();
	}
}
