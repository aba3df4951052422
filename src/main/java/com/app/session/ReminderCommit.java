/*
 * Runnable that commits a SharedPreferences editor, so ReminderSettings.save can move the
 * synchronous commit onto AppState.commitExecutor.
 */
package com.app.session;

import android.content.SharedPreferences;

final class ReminderCommit implements Runnable
{
    final ReminderSettings owner;
    final SharedPreferences.Editor editor;
    
    ReminderCommit(ReminderSettings owner, SharedPreferences.Editor editor)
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
