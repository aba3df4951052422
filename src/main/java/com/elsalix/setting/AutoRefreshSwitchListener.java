package com.elsalix.setting;

final class AutoRefreshSwitchListener implements SwitchCheckedListener {
	AutoRefreshSwitchListener(final SettingActivity activity) {
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public final void onSwitchChanged(final boolean isChecked) {
		// Stores the new state in settings.hongzhangEnabled; nothing else is applied here.
		activity.settings.hongzhangEnabled = isChecked;
	}
}
