/*
 * Finishes a SwitchView cursor slide. When the animation ends it fixes the cursor's final edges
 * and posts message 100, so SwitchViewHandler lays the cursor out there. If the switch was marked
 * changed, it also flips checked, notifies the listener and refreshes the text colors.
 */
package com.elsalix.setting;

import android.view.animation.Animation;

final class SwitchViewAnimationListener implements Animation.AnimationListener {
	SwitchViewAnimationListener(final SwitchView sv, final int move) {
		this.switchView = sv;
		offset = move;
	}

	final SwitchView switchView;
	final int offset;

	@Override
	public final void onAnimationEnd(final Animation arg0) {
		// State 1 shifts the cursor left by this animation's offset. Any other state pins the
		// cursor against the container's right edge, inset by the view's own offset.
		if (switchView.state == 1) {
			switchView.cursorLeft -= offset;
			switchView.cursorRight = switchView.cursorLeft + switchView.cursor.getWidth();
		} else {
			switchView.cursorRight = switchView.containerRight - switchView.offset;
			switchView.cursorLeft = switchView.cursorRight - switchView.cursor.getWidth();
		}

		switchView.handler.sendEmptyMessageDelayed(100, 5);

		if (switchView.changed) {
			switchView.checked = !switchView.checked;
			if (switchView.listener != null) switchView.listener.onSwitchChanged(switchView.checked);
			switchView.updateTextColors();
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation arg0) {
	}

	@Override
	public final void onAnimationStart(final Animation arg0) {
	}
}
