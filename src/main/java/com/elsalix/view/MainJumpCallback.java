/*
 * When initialize runs, it starts ViewToJMainActivity from the listener's page with
 * FLAG_ACTIVITY_CLEAR_TOP and the push-left transition. It then asks CrashApplication to exit the
 * app and closes the page's session, in that order.
 */
package com.elsalix.view;

import android.content.Intent;

import com.app.util.InitCallback;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

final class MainJumpCallback implements InitCallback {
	final LoginClickListener parentListener;

	MainJumpCallback(LoginClickListener listener) {
		parentListener = listener;
	}

	@Override
	public final void initialize() {
	    Intent localIntent = new Intent(parentListener.page, ViewToJMainActivity.class);
	    localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    parentListener.page.startActivity(localIntent);
	    parentListener.page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    CrashApplication.getInstance().exitApp();
	    parentListener.page.session.closeSession();
	}
}
