/*
 * Acts on a tapped swipe button by its index, matching AppListMenuCreator's order: 0 opens the app
 * through SimpleActivity.openApp, and 1 drops it from installedApps and refreshes the adapter.
 */
package com.elsalix.setting;

import android.content.pm.ApplicationInfo;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

final class AppListMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
	AppListMenuListener(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;

	@Override
	public final boolean onMenuItemClick(final int position, final SwipeMenu menu, final int index) {
		final ApplicationInfo item = activity.installedApps.get(position);

		switch (index) {
		case 0:
			SimpleActivity.openApp(activity, item);
			break;

		case 1:
			// Only the entry in the in-memory list is removed; nothing else is done with the app
			// here.
			activity.installedApps.remove(position);
			activity.appAdapter.notifyDataSetChanged();
			break;
		}
		// false closes the menu after the click.
		return false;
	}

}
