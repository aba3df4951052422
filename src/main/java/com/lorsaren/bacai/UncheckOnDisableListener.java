/*
 * Turns the main screen's auto-login box off whenever the watched check box is unchecked; checking
 * that box changes nothing.
 */
package com.lorsaren.bacai;

import android.widget.CompoundButton;

final class UncheckOnDisableListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final JMain main;

	UncheckOnDisableListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onCheckedChanged(final CompoundButton paramCompoundButton,
			final boolean paramBoolean) {
		if (!paramBoolean) {
			this.main.autoLoginCheckBox.setChecked(false);
		}
	}
}
