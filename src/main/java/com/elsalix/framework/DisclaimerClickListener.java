/*
 * Opens MianZeActivity from QuotationMainPage when the view is tapped; no extras or flags are put
 * on the intent.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.setting.MianZeActivity;

// 免责申明点击监听器
final class DisclaimerClickListener implements View.OnClickListener
{
	final QuotationMainPage outer; // 外部类引用

	DisclaimerClickListener(QuotationMainPage outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(this.outer, MianZeActivity.class);

		this.outer.startActivity(intent);
	}
}
