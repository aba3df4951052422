/*
 * Closes the page's noticeDialog when the view is tapped.
 */
package com.elsalix.framework;

import android.view.View;

// 提示框点击监听器
final class DismissClickListener implements View.OnClickListener
{
	final QuotationMainPage outer;				// 外部类引用

	DismissClickListener(QuotationMainPage outer) {
		this.outer = outer;
	}
	@Override
	public final void onClick(View v)
	{
		outer.noticeDialog.dismiss();
	}
}
