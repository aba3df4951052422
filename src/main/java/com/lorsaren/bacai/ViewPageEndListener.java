/*
 * When paging moves past the last help image, opens JMain, finishes the help screen and saves in
 * the background that the help pages have been seen.
 */
package com.lorsaren.bacai;

import android.content.Intent;

import com.app.util.AppUtils;

final class ViewPageEndListener implements PageEndListener {
	final ViewGroupTestActivity activity;

	ViewPageEndListener(ViewGroupTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageEnd(int page) {
		// Pages are zero-based, so with 3 images the current page must reach 3 before the screen
		// is left.
		if (activity.scrollView.getCurrentPage() > activity.scrollView.getChildCount() - 1) {
			Intent intent = new Intent(activity, JMain.class);
			activity.startActivity(intent);
			activity.finish();
			AppUtils.runInBackground(new StartupCallback(this));
		}
	}
}
