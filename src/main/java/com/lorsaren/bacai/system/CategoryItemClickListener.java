/*
 * Opens one of the two log categories from CheckActivity's category list: row 0 opens the error
 * files and row 1 the trade files, each only when that category has at least one file. It makes
 * that category ErrorLogFile's current list and binds a fresh FileListAdapter. The statics it sets
 * steer other listeners: statusL picks the folder RefreshClickListener deletes from, statusJ picks
 * the folder FileItemClickListener reads, and statusI = 1 is BackClickListener's level.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;

import com.net.socket.ErrorLogFile;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CheckActivity	activity;
	CategoryItemClickListener(CheckActivity checkactivity) {
		super();
		activity = checkactivity;
	}
	//分别为错误报表和 指令报表
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long j) {
		if (i == 0 && ErrorLogFile.getErrorFiles().size() > 0) {
			CheckActivity.statusL = 1;
			activity.deleteButton.setVisibility(View.VISIBLE);
			activity.backButton.setVisibility(View.VISIBLE);
			activity.fileListView.setVisibility(View.GONE);
			activity.optionListView.setVisibility(View.VISIBLE);
			ErrorLogFile.setCurrentFiles(ErrorLogFile.getErrorFiles());
			// Cleared before the adapter is built, because FileListAdapter's constructor inserts
			// one false flag per file starting at index 0.
			activity.list.removeAll(activity.list);
			activity.helper = new FileListAdapter(activity);
			activity.optionListView.setAdapter(activity.helper);
			activity.optionListView.setCacheColorHint(0);
			CheckActivity.statusI = 1;
			CheckActivity.statusJ = 1;
		}
		if (i == 1 && ErrorLogFile.getTradeFiles().size() > 0) {
			CheckActivity.statusL = 2;
			activity.deleteButton.setVisibility(View.VISIBLE);
			activity.backButton.setVisibility(View.VISIBLE);
			activity.fileListView.setVisibility(View.GONE);
			activity.optionListView.setVisibility(View.VISIBLE);
			ErrorLogFile.setCurrentFiles(ErrorLogFile.getTradeFiles());
			activity.list.removeAll(activity.list);
			activity.helper = new FileListAdapter(activity);
			activity.optionListView.setAdapter(activity.helper);
			CheckActivity.statusI = 1;
			CheckActivity.statusJ = 2;
		}
	}
}
