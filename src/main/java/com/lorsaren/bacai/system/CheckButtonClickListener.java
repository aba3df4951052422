package com.lorsaren.bacai.system;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The settings screen's check button (shown only when the ButtonCheck setting is 1) opens the
 * error and trade log viewer.
 */
final class CheckButtonClickListener implements View.OnClickListener {
	final Activity	activity;
	CheckButtonClickListener(Activity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, CheckActivity.class);
		activity.startActivity(intent);
	}
}
