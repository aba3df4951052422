/*
 * Empties only the password field and the stored password when the watched view is touched,
 * keeping the user name and stored user id.
 */
package com.lorsaren.bacai;

import android.view.MotionEvent;
import android.view.View;

final class ClearSecondTouchListener implements android.view.View.OnTouchListener {
	final JMain main;

	ClearSecondTouchListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final boolean onTouch(final View paramView,
			final MotionEvent paramMotionEvent) {
		this.main.loginPwdInput.setText("");
		this.main.session.settingsState.userPassword = "";
		return false;
	}
}
