/*
 * Turns Messages into UI actions by their arg1 code. Code 0 toasts the activity's messageText, 86
 * and 87 show and hide the shared loading indicator, and a fixed set of push codes goes to
 * onPushEvent with msg.obj. Any other code goes to handleCommand and is then reported through
 * sendTradeServerError. MessageSender posts the messages this handler receives.
 */
package com.lorsaren.bacai;

import android.os.Handler;
import android.os.Message;

import com.app.util.DialogHelper;
import com.app.util.LoadingIndicator;

final class ActivityHandler extends Handler {
	final ActivityInterface activity;

	ActivityHandler(ActivityInterface activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int cmd = msg.arg1;
		if (cmd == 0) {
			// Code 0 toasts activity.messageText, not msg.obj.
			DialogHelper.showToastTop(activity, activity.messageText);
		} else if (cmd == 86) {
			// The context is set before show so the indicator attaches to this activity; a failing
			// show is printed and otherwise ignored.
			LoadingIndicator.setContext(activity);
			try {
				LoadingIndicator.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (cmd == 87) {
			LoadingIndicator.hide();
		} else if (cmd == 34841 || cmd == 34881 || cmd == 34896) {
			// These three codes also hide the indicator before forwarding; the other push codes
			// leave it as it is.
			LoadingIndicator.hide();
			activity.onPushEvent(cmd, msg.obj);
		} else if (cmd == 14201 || cmd == 34854 || cmd == 34855 || cmd == 34873 || cmd == 34882) {
			activity.onPushEvent(cmd, msg.obj);
		} else {
			activity.handleCommand(msg.arg1);
			// A non-String obj, such as the resource id that sendStringResource stores, is
			// reported with empty text.
			String text = (msg.obj instanceof String) ? (String) msg.obj : "";
			ActivityInterface.sendTradeServerError(activity, msg.arg1, text);
		}
	}
}
