/*
 * Applies the cursor bounds computed by SwitchViewAnimationListener: message 100 lays the cursor
 * out at the stored coordinates, and other messages are ignored.
 */
package com.elsalix.setting;

import android.os.Handler;
import android.os.Message;

final class SwitchViewHandler extends Handler {
	SwitchViewHandler(final SwitchView sv) {
		super();
		switchView = sv;
	}

	final SwitchView switchView;

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 100:
			switchView.cursor.layout(switchView.cursorLeft, switchView.cursorTop, switchView.cursorRight, switchView.cursorBottom);
			break;
		default:
		}
	}

}
