/*
 * On a tap on a stock under an expanded market group, copies that group's quote array into the
 * shared priceTable2, marks the tapped row, asks the data manager for the current stock and opens
 * the detail page.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.elsalix.view.StockDetailPage;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;

/**
 * 二级列表展开后的点击监听器
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener
{
	final OtherMarketPage outer;			// 外部类引用

	ChildClickListener(OtherMarketPage outer) {
		this.outer = outer;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id)
	{
		// 更新选择位置
		outer.dataManager.priceTable2.selectedRow = childPosition + 1;

		// 更新基本行情数组
		int total = ((PhoneSymInfoAndQuoteRes[]) outer.groupData.get(groupPosition)).length;
		// Each row is a new object filled by copyFrom, so priceTable2.rows does not hold the
		// group's own instances; selectedRow is 1-based, so child 0 gives row 1.
		outer.dataManager.priceTable2.rows = new PhoneSymInfoAndQuoteRes[total];
		PhoneSymInfoAndQuoteRes[] array = (PhoneSymInfoAndQuoteRes[]) outer.groupData.get(groupPosition);
		for (int i = 0; i < total; ++i)
		{
			outer.dataManager.priceTable2.rows[i] = new PhoneSymInfoAndQuoteRes();
			outer.dataManager.priceTable2.rows[i].copyFrom(array[i]);
		}

		outer.dataManager.currentStock();

		// 进入股票详情页面
		Intent intent = new Intent(outer, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		outer.startActivity(intent);

		// False reports the click as not handled.
		return false;
	}
}
