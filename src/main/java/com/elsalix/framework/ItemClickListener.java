/*
 * Forwards a row tap to the adapter's ItemClickCallback, then closes whichever row has its sliding
 * menu open, so any row tap also closes an open menu.
 */
package com.elsalix.framework;

import android.view.View;

// 条目点击监听器
final class ItemClickListener implements View.OnClickListener
{
	final StockListAdapter adapter;			// 适配器引用
	final int position;							// 位置

	ItemClickListener(StockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v)
	{
		if (adapter.itemClickListener != null)
		{
			adapter.itemClickListener.onItemClick(position);
		}

		if (adapter.hasOpenedView()) {
			adapter.closeOpenedView();
		}

	}
}
