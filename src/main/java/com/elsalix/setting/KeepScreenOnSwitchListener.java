package com.elsalix.setting;

final class KeepScreenOnSwitchListener implements SwitchCheckedListener {
	KeepScreenOnSwitchListener(final SettingActivity activity) {
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public final void onSwitchChanged(final boolean isChecked) {
		// Stores the new state in settings.fantiEnabled; nothing else is applied here.
		activity.settings.fantiEnabled = isChecked;
	}
}
