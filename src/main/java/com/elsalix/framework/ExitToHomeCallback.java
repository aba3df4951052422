/*
 * Callback for LogoutClickListener: sends the trend request, drops the market session, waits half
 * a second, starts ViewToJMainActivity over a cleared stack and ends the application.
 */
package com.elsalix.framework;

import android.content.Intent;

import com.app.session.MarketSession;
import com.app.util.InitCallback;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

// 退出到主页面的回调
final class ExitToHomeCallback implements InitCallback
{
	final LogoutClickListener listener;				// 监听器引用

	ExitToHomeCallback(LogoutClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void initialize()
	{
		listener.outer.dataManager.sendRequestForTrend();

		MarketSession.instance = null;

		try
		{
			// 等待500毫秒
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
			// An interrupt only cuts the wait short; the exit steps below still run.
			e.printStackTrace();
		}

		// 进入主页面
		Intent intent = new Intent(listener.outer, ViewToJMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// overridePendingTransition must follow startActivity directly to apply to this switch.
		listener.outer.startActivity(intent);

		// 切换动画
		listener.outer.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		// 关闭整个应用
		CrashApplication.getInstance().exitApp();
	}
}
