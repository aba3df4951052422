/*
 * Holds two reminder integers, both starting at 0, and writes them to the Reminder preferences
 * file as iReminderDay and iNoMoreRemindToday.
 */
package com.app.session;

import android.content.Context;
import android.content.SharedPreferences;

public final class ReminderSettings
{
    final AppState app;

    public int reminderDay;
    public int noMoreRemindToday;

    public ReminderSettings(AppState context)
    {
        this.app = context;
        reminderDay = 0;
        noMoreRemindToday = 0;
    }

    /**
     * Values are staged on the calling thread and committed later on the executor, so the file is
     * only updated once that task runs.
     */
    public final void save()
    {
        SharedPreferences prefer = this.app.appContext.getSharedPreferences("Reminder", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt("iReminderDay", this.reminderDay);
        editor.putInt("iNoMoreRemindToday", this.noMoreRemindToday);
        AppState.commitExecutor.execute(new ReminderCommit(this, editor));
    }
}
