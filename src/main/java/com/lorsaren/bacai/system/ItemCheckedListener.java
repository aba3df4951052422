/*
 * Keeps CheckActivity's selection flags in step with one row's checkbox. Each change writes true
 * or false at the position fixed when FileListAdapter built the row, and a check also logs that
 * position.
 */
package com.lorsaren.bacai.system;

import android.widget.CompoundButton;

import com.app.util.AppLog;

final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final FileListAdapter 	adapter;
	final int 				position;
	ItemCheckedListener(FileListAdapter filelistadapter, int i) {
		super();
		this.adapter = filelistadapter;
		position = i;
	}
	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		if (flag) {
			adapter.activity.list.set(position, Boolean.valueOf(true));
			AppLog.debugLog.logDebug("getview", (new StringBuilder(String
					.valueOf(position))).toString());
		} 
		else
			adapter.activity.list.set(position, Boolean.valueOf(false));
	}
}
