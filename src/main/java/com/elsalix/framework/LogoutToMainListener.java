/*
 * Exit callback for GZMyStockLoginListener, reaching the page through its page field. It starts
 * ViewToJMainActivity over a cleared stack with the slide-left transition, then sends the trend
 * request, refreshes all panels, drops the market session and ends the application.
 */
package com.elsalix.framework;

import android.content.Intent;

import com.app.session.MarketSession;
import com.app.util.InitCallback;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

// 退出到主页面的回调
final class LogoutToMainListener implements InitCallback
{
	final GZMyStockLoginListener page;			// 外部类引用

	LogoutToMainListener(GZMyStockLoginListener page) {
		this.page = page;
	}

	@Override
	public final void initialize()
	{
		// 进入主页面
		Intent intent = new Intent(page.page, ViewToJMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		page.page.startActivity(intent);

		// 切换动画
		page.page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		page.page.dataManager.sendRequestForTrend();

		page.page.dataManager.refreshAllPanels();

		MarketSession.instance = null;

		// 关闭整个应用
		CrashApplication.getInstance().exitApp();
	}
}
