/*
 * Switch listener that sets the static AppConfig.pollInterval to 0 when checked and 1 when
 * unchecked, then calls save() on configState.
 */
package com.elsalix.trade;

import android.widget.CompoundButton;

import com.app.util.AppConfig;

final class MorePageToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final TradeMorePage page;

	MorePageToggleListener(TradeMorePage page) {
		this.page = page;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppConfig.pollInterval = isChecked ? 0 : 1;
		AppConfig.getStorage().configState.save();
	}
}
