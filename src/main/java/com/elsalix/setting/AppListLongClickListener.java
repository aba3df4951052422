/*
 * Handles a long press on an app row with a short toast such as "2 long click".
 */
package com.elsalix.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class AppListLongClickListener implements AdapterView.OnItemLongClickListener {
	AppListLongClickListener(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Toast.makeText(activity.getApplicationContext(), position + " long click", Toast.LENGTH_SHORT).show();
		// Returning false reports the long press as not consumed.
		return false;
	}
}
