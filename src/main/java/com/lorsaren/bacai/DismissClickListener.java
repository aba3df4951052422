/*
 * Dismisses the bound custom alert dialog when the view it is attached to is clicked.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.elsalix.widget.CustomAlertDialog;

final class DismissClickListener implements View.OnClickListener {
	final ActivityInterface activity;
	final CustomAlertDialog dialog;

	DismissClickListener(ActivityInterface activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
