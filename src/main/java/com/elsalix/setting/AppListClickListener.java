/*
 * Handles a tap on an app row by showing a short toast with the row's zero-based position, such as
 * 3 for the fourth row; the app is not opened here.
 */
package com.elsalix.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class AppListClickListener implements AdapterView.OnItemClickListener {
	AppListClickListener(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Toast.makeText(activity.getApplicationContext(), String.valueOf(position), Toast.LENGTH_SHORT).show();
	}
}
