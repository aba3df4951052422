/*
 * Handles taps on CustomAlertDialog's content text by opening the system dialer with a fixed
 * number. It does so only while the dialog's canDial flag is set.
 */
package com.elsalix.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PhoneCallClickListener implements View.OnClickListener {
	final CustomAlertDialog dialog;
	final Context context;

	PhoneCallClickListener(CustomAlertDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		if (this.dialog.canDial) {
			Uri number = Uri.parse("tel:4000000000");
			// ACTION_DIAL only fills in the dialer, so the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, number);
			this.context.startActivity(intent);
		}
	}
}
