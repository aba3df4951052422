/*
 * Starts the logout path: a tap hands an ExitToHomeCallback to AppUtils.startActivityTask, and
 * that callback's initialize performs the exit.
 */
package com.elsalix.framework;

import android.view.View;

import com.app.util.AppUtils;

/**
 * 注销点击监听器
 * 功能：回到主界面
 */
final class LogoutClickListener implements View.OnClickListener
{
	final QuotationMainPage outer;			// 外部类引用

	LogoutClickListener(QuotationMainPage outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		AppUtils.startActivityTask(this.outer, new ExitToHomeCallback(this));
	}
}
