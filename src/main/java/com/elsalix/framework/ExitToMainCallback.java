/*
 * Callback for ExitClickListener: sends the trend request and drops the market session. It then
 * starts JMain with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing JMain are cleared,
 * plays the slide-left transition and ends the application.
 */
package com.elsalix.framework;

import android.content.Intent;

import com.app.session.MarketSession;
import com.app.util.InitCallback;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

// 退出到主页面的回调
final class ExitToMainCallback implements InitCallback
{
	final ExitClickListener listener;			// 监听器引用

	ExitToMainCallback(ExitClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void initialize()
	{
		listener.outer.dataManager.sendRequestForTrend();

		MarketSession.instance = null;

		// 进入主页面
		Intent intent = new Intent(listener.outer, JMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		listener.outer.startActivity(intent);

		// 切换动画
		listener.outer.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		// 关闭整个应用
		CrashApplication.getInstance().exitApp();
	}
}
