/*
 * Writes a checkbox state into configState: checked sets tradeSelect to 1 and unchecked sets it to
 * 0. save() is then called after the value is set.
 */
package com.elsalix.trade;

import android.widget.CompoundButton;

import com.app.util.AppConfig;

final class MorePageCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final TradeMorePage page;

	MorePageCheckedListener(TradeMorePage page) {
		this.page = page;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			AppConfig.getStorage().configState.tradeSelect = 1;
		else
			AppConfig.getStorage().configState.tradeSelect = 0;
		AppConfig.getStorage().configState.save();
	}
}
