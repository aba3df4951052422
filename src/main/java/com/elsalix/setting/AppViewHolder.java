/*
 * Caches the icon and name views of one app row so AppListAdapter need not look them up again on
 * recycled rows.
 */
package com.elsalix.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class AppViewHolder {
	public AppViewHolder(final AppListAdapter adapter, final View view) {
		this.adapter = adapter;
		iconView = (ImageView) view.findViewById(R.id.iv_icon);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		view.setTag(this);
	}

	final AppListAdapter adapter;
	ImageView iconView;
	TextView nameView;
}
