/*
 * Caches a title row's name view and checkbox for TitleSettingAdapter's getView.
 */
package com.elsalix.setting;

import android.widget.CheckBox;
import android.widget.TextView;

final class TitleViewHolder {
	TitleViewHolder(final TableTitleSettingPage p) {
		page = p;
	}

	final TableTitleSettingPage page;
	TextView nameView;
	CheckBox checkBox;
}
