/*
 * Shows a tapped log file's text in CheckActivity's info view and sets statusI to 2, the deepest
 * level BackClickListener steps back from. The name comes from ErrorLogFile's current list at the
 * tapped position. statusJ, set by CategoryItemClickListener, picks the error or trade folder;
 * with any other value, cacheFile keeps its previous file.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;

import com.net.socket.ErrorLogFile;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final CheckActivity	activity;
	FileItemClickListener(CheckActivity checkactivity) {
		super();
		activity = checkactivity;
	}
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long j) {
		CheckActivity.statusI = 2;
		activity.scrollView.setVisibility(View.VISIBLE);
		activity.deleteButton.setVisibility(View.GONE);
		String s = (String) ErrorLogFile.getCurrentFiles().get(i);
		if (CheckActivity.statusJ == 1) {
			activity.cacheFile = new File((new StringBuilder("/sdcard/gzgj/error/")).append(s).toString());
		}
		if (CheckActivity.statusJ == 2) {
			activity.cacheFile = new File((new StringBuilder("/sdcard/gzgj/trade/")).append(s).toString());
		}
		activity.infoText.setText(ErrorLogFile.readFile(activity.cacheFile));
		activity.infoText.setVisibility(View.VISIBLE);
		activity.optionListView.setVisibility(View.GONE);
		activity.fileListView.setVisibility(View.GONE);
	}
}
