/*
 * Turns SMS send and delivery results into toasts for the JQuoteSendMessage screen. The intent
 * action chooses between send and delivery messages, and the receiver's result code chooses
 * success or failure.
 */
package com.lorsaren.bacai.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorsaren.gzgj.R;

public class JQuoteSendMessage$SMSReceiver extends BroadcastReceiver {
	final JQuoteSendMessage activity;

	public JQuoteSendMessage$SMSReceiver(final JQuoteSendMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than the two listed, and result codes other than -1 and 1 to 4, show
		// nothing.
		String intentString = intent.getAction();
		int resultCode = this.getResultCode();

		if (intentString.equals("lab.demo.sms.send")) {
			switch (resultCode) {
				case -1: // Activity.RESULT_OK
					// Duration 1 is Toast.LENGTH_LONG.
					Toast.makeText(activity.getBaseContext(), R.string.regist_send_success, 1).show();
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					// SmsManager error codes
					Toast.makeText(activity.getBaseContext(), R.string.regist_send_false, 1).show();
					break;
				default:
					break;
			}
		} else {
			// Delivery results use their own accepted and failed strings.
			if (intentString.equals("lab.demo.sms.delivery")) {
				switch (resultCode) {
					case -1: // Activity.RESULT_OK
						Toast.makeText(activity.getBaseContext(), R.string.regist_accapt, 1).show();
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						Toast.makeText(activity.getBaseContext(), R.string.regist_send_false2, 1).show();
						break;
					default:
						break;
				}
			}
		}
	}
}
