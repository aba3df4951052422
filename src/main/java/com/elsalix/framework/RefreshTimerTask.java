/*
 * Posts an empty Message to the page's refreshHandler each time the timer fires, so the refresh
 * work runs on the handler's thread, not the timer thread.
 */
package com.elsalix.framework;

import android.os.Message;

import com.app.util.AppLog;

import java.util.TimerTask;

// 刷新任务
final class RefreshTimerTask extends TimerTask
{
	final QuotationMainPage outer;			// 外部类引用

	RefreshTimerTask(QuotationMainPage outer) {
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		AppLog.debugLog.logDebug("每隔5s刷新一次", "每隔5s刷新一次");
		Message msg = new Message();
		this.outer.refreshHandler.sendMessage(msg);
	}
}
