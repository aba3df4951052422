/*
 * Forces the main screen's auto-save box on whenever the watched check box becomes checked;
 * unchecking that box leaves auto-save as it is.
 */
package com.lorsaren.bacai;

import android.widget.CompoundButton;

final class CheckOnEnableListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final JMain main;

	CheckOnEnableListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onCheckedChanged(final CompoundButton paramCompoundButton,
			final boolean paramBoolean) {
		if (paramBoolean) {
			this.main.autoSaveCheckBox.setChecked(true);
		}
	}
}
