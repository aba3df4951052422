package com.lorsaren.bacai;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.util.AppConfig;

/**
 * A stored firstTime of 1 skips the help pages and opens JMain, passing on the launch extras.
 */
final class SplashRunnable implements Runnable {
	final SplashLoadCallback callback;

	SplashRunnable(SplashLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Applies the rise/fall colour scheme from the settings that were just loaded.
		ViewGroupTestActivity.applyColorScheme(callback.activity);
		if (AppConfig.getStorage().firstTimeState.firstTime == 1) {
			Intent intent = new Intent(callback.activity, JMain.class);
			Bundle bundle = new Bundle();
			bundle.putString("start_flag", callback.activity.startFlag);
			bundle.putString("info_id", callback.activity.infoId);
			bundle.putString("info_type_name", callback.activity.infoTypeName);
			bundle.putString("create_time", callback.activity.createTime);
			bundle.putString("title", callback.activity.title);
			bundle.putString("content", callback.activity.content);
			intent.putExtras(bundle);
			callback.activity.startActivity(intent);
			callback.activity.finish();
		} else {
			// Otherwise one page is added for each help image.
			for (int imgResId : callback.activity.helpImages) {
				ImageView imageView = new ImageView(callback.activity);
				imageView.setImageDrawable(callback.activity.getResources().getDrawable(imgResId));
				if (callback.activity.scrollView != null) {
					callback.activity.scrollView.addView(imageView);
				}
			}
			// The pages are counted again now that they are added, one dot each.
			callback.activity.pageControl.bindScrollView(callback.activity.scrollView);
		}
	}
}
