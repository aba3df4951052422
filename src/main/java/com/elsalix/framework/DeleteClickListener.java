/*
 * Forwards a tap on a row's delete icon to the adapter's DeleteCallback, with the row position
 * captured at bind time; nothing happens while no callback is set.
 */
package com.elsalix.framework;

import android.view.View;

// 删除按钮点击监听器
final class DeleteClickListener implements View.OnClickListener
{
	final StockListAdapter adapter;			// 适配器引用
	final int position;							// 位置

	DeleteClickListener(StockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v)
	{
		if (adapter.deleteListener != null)
		{
			adapter.deleteListener.onDelete(position);
		}
	}
}
