package com.elsalix.setting;

final class PushSwitchListener implements SwitchCheckedListener {
	PushSwitchListener(final SettingActivity activity) {
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public final void onSwitchChanged(final boolean isChecked) {
		// Stores the new state in settings.marketOpen; nothing else is applied here.
		activity.settings.marketOpen = isChecked;
	}
}
