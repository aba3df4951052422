/*
 * Feeds SimpleActivity's installedApps into a list view, one row per app showing its icon and
 * label loaded through the activity's PackageManager. A new row gets an AppViewHolder that tags
 * itself onto the view, and each later call reads that holder back from the tag.
 */
package com.elsalix.setting;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsaren.gzgj.R;

final class AppListAdapter extends BaseAdapter {
	AppListAdapter(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;

	@Override
	public final int getCount() {
		return activity.installedApps.size();
	}

	@Override
	public final Object getItem(final int position) {
		return getItemInfo(position);
	}

	private ApplicationInfo getItemInfo(final int position) {
		return activity.installedApps.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		AppViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(), R.layout.item_list_app, null);
			holder = new AppViewHolder(this, convertView);
		}

		// Works for new and recycled rows alike because the AppViewHolder constructor already
		// stored itself as the view's tag.
		holder = (AppViewHolder) convertView.getTag();
		final ApplicationInfo item = getItemInfo(position);
		holder.iconView.setImageDrawable(item.loadIcon(activity.getPackageManager()));
		holder.nameView.setText(item.loadLabel(activity.getPackageManager()));

		return convertView;
	}
}
