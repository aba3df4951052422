/*
 * Holds one search-result row's icon, name, code and two buttons, so SearchResultAdapter avoids
 * repeated view lookups when a row is reused.
 */
package com.lorsaren.bacai;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	TextView nameView;
	TextView codeView;
	Button deleteButton;
	Button addButton;
	final SearchActivity activity;

	private ViewHolder(SearchActivity activity) {
		this.activity = activity;
	}

	ViewHolder(SearchActivity activity, byte b) {
		this(activity);
	}
}
