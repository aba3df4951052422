/*
 * Steps the CheckActivity screen back one level per click, driven by the shared static statusI. At
 * 2 (a file's text is shown) it returns to optionListView with the delete button, at 1 to
 * fileListView, and at 0 it also hides the back and delete buttons.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CheckActivity	activity;
	BackClickListener(CheckActivity checkactivity) {
		super();
		activity = checkactivity;
	}
	@Override
	public final void onClick(View view) {
		if (CheckActivity.statusI == 1) {
			activity.infoText.setText("");
			activity.scrollView.setVisibility(View.GONE);
			activity.optionListView.setVisibility(View.GONE);
			activity.fileListView.setVisibility(View.VISIBLE);
			CheckActivity.statusI--;
		}
		// These are separate ifs, so order matters. A click at 1 drops to 0 and also runs the last
		// block in the same click. A click at 2 lands on 1 and stops, because the check for 1 has
		// already run.
		if (CheckActivity.statusI == 2) {
			activity.infoText.setText("");
			activity.scrollView.setVisibility(View.GONE);
			activity.infoText.setVisibility(View.GONE);
			activity.fileListView.setVisibility(View.GONE);
			activity.optionListView.setVisibility(View.VISIBLE);
			activity.deleteButton.setVisibility(View.VISIBLE);
			CheckActivity.statusI--;
		}
		if (CheckActivity.statusI == 0) {
			activity.infoText.setText("");
			activity.scrollView.setVisibility(View.GONE);
			activity.infoText.setVisibility(View.GONE);
			activity.optionListView.setVisibility(View.GONE);
			activity.fileListView.setVisibility(View.VISIBLE);
			activity.deleteButton.setVisibility(View.GONE);
			activity.backButton.setVisibility(View.GONE);
		}
	}
}
