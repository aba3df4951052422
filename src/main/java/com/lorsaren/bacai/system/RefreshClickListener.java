/*
 * Deletes the checked files of the open category, using statusL to pick the error or trade folder;
 * for any other statusL the path passed is null. It then binds a new FileListAdapter, which
 * inserts a false flag per current file into activity.list.
 */
package com.lorsaren.bacai.system;

import android.view.View;

import com.net.socket.ErrorLogFile;

final class RefreshClickListener implements View.OnClickListener {
	final CheckActivity	activity;
	RefreshClickListener(CheckActivity checkactivity) {
		super();
		activity = checkactivity;
	}
	@Override
	public final void onClick(View view) {
		String filePath = null;
		if (CheckActivity.statusL == 1)
			filePath = "/sdcard/gzgj/error";
		if (CheckActivity.statusL == 2)
			filePath = "/sdcard/gzgj/trade";
		ErrorLogFile.deleteSelected(activity.list, filePath);
		activity.optionListView.setAdapter(new FileListAdapter(activity));
	}
}
