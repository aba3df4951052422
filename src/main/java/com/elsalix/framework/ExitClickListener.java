/*
 * Handles the exit tap on QuotationMainPage: with AppConfig.isDebugMode set it shows the relogin
 * dialog, otherwise it hands an ExitToMainCallback to AppUtils.startActivityTask, and that
 * callback's initialize does the exit.
 */
package com.elsalix.framework;

import android.view.View;

import com.elsalix.network.AppConfig;
import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

// 退出监听器（回到主界面）
final class ExitClickListener implements View.OnClickListener
{
	final QuotationMainPage outer;			// 外部类引用

	ExitClickListener(QuotationMainPage outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppConfig.isDebugMode)
		{
			outer.getString(R.string.dialog_title_tip);
			outer.getString(R.string.dialog_vmlow);
			outer.showReloginDialog();
		}
		else
		{
			AppUtils.startActivityTask(this.outer, new ExitToMainCallback(this));
		}
	}
}
