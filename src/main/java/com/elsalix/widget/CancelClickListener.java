/*
 * Forwards a click on a CustomAlertDialog's cancel button to an optional callback. The callback
 * receives the dialog's cancelButton field, not the clicked view.
 */
package com.elsalix.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final CustomAlertDialog dialog;
	final ButtonClickCallback callback;

	CancelClickListener(CustomAlertDialog dialog, ButtonClickCallback clickback) {
		this.dialog = dialog;
		this.callback = clickback;
	}

	@Override
	public final void onClick(View view) {
		// A null callback makes the click do nothing. Unlike the confirm and ok listeners, there
		// is no duplicate-click check here.
		if (null != this.callback) {
			this.callback.onButtonClick(this.dialog.cancelButton, this.dialog);
		}
	}
}
