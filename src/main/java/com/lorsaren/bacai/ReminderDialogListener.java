/*
 * Handles the reminder dialog's button: it either closes the app, or moves on to server choice and
 * records that the reminder was shown today. A negative reminderDays takes the exit path with
 * nothing saved. Otherwise the pendingSave flag picks between an immediate server pick and the
 * manual server list, and the day is saved before the dialog closes.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.garsanex.model.ServerEntry;
import com.app.util.AppConfig;
import com.app.util.AppLog;

import java.util.Calendar;

final class ReminderDialogListener implements android.content.DialogInterface.OnClickListener {
	final JMain main;
	final CheckBox checkBox;

	ReminderDialogListener(final JMain paramJMain,
			final CheckBox paramCheckBox) {
		this.main = paramJMain;
		this.checkBox = paramCheckBox;
	}

	public final void onClick(final DialogInterface paramDialogInterface,
			final int paramInt) {
		if (this.main.reminderDays < 0) {
			this.main.dialog.dismiss();
			this.main.finish();
			return;
		}
		if (!AppConfig.pendingSave) {
			// Without a pending save a server is picked straight away, passing index 0 and no
			// entry.
			this.main.dataService.selectServer((ServerEntry) null, 0);
			AppLog.debugLog.logDebug("提醒后选择--ip---->" + AppConfig.token);
			AppLog.debugLog.logDebug("提醒后选择--port-->" + AppConfig.serverPort);
		} else {
			if (AppConfig.pendingSave && this.main.initialized) {
				// Visibility 8 is View.GONE and 0 is View.VISIBLE, so only the server-selection
				// panel remains shown.
				this.main.loginTable.setVisibility(8);
				this.main.selectServerTable.setVisibility(0);
				this.main.loggingInTable.setVisibility(8);
			}
			this.main.selectBestButton.setEnabled(true);
			this.main.initServerList();
		}
		final Calendar localCalendar = Calendar.getInstance();
		// Field 5 is Calendar.DAY_OF_MONTH, so on the 14th of any month reminderDay becomes 14.
		this.main.session.reminderState.reminderDay = localCalendar.get(5);
		// noMoreRemindToday is only ever set to 1 here; an unchecked box leaves the stored value as
		// it was.
		if (this.checkBox.isChecked()) {
			this.main.session.reminderState.noMoreRemindToday = 1;
		}
		this.main.session.reminderState.save();
		this.main.dialog.dismiss();
	}
}
