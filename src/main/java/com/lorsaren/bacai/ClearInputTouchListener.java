/*
 * Empties both login fields and the stored user id as soon as the watched view is touched.
 */
package com.lorsaren.bacai;

import android.view.MotionEvent;
import android.view.View;

final class ClearInputTouchListener implements android.view.View.OnTouchListener {
	final JMain main;

	ClearInputTouchListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final boolean onTouch(final View paramView,
			final MotionEvent paramMotionEvent) {
		this.main.loginNameInput.setText("");
		this.main.loginPwdInput.setText("");
		this.main.session.settingsState.userId = "";
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs; the clearing repeats for each event of the gesture.
		return false;
	}
}
