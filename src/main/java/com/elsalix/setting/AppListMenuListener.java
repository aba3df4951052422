package com.elsalix.setting;

import android.content.pm.ApplicationInfo;

import com.baoyz.swipemenulistview.h;

final class AppListMenuListener implements h {
	AppListMenuListener(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;

	@Override
	public final void a(final int position, final int index) {
		final ApplicationInfo item = activity.installedApps.get(position);

		// Index follows the order set in AppListMenuCreator; other values do nothing.
		switch (index) {
		case 0:
			activity.openApp(item);
			break;

		case 1:
			// Removes the entry only from installedApps, then refreshes the list.
			activity.installedApps.remove(position);
			activity.appAdapter.notifyDataSetChanged();
			break;
		}
	}

}
