/*
 * When a collapsed market group is tapped, records it as currentGroup and asks the market session
 * for sorted quotes of that group's market, using the entry's status and marketCode.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.app.session.MarketSession;
import com.garsanex.model.SymbolEntry;

// 二级列表展开时的监听器
final class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final OtherMarketPage outer;			// 外部类引用

	GroupClickListener(OtherMarketPage outer) {
		this.outer = outer;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View view, int position, long id)
	{
		if (!outer.marketList.isGroupExpanded(position))
		{
			outer.currentGroup = position;
			// The result is discarded; the static instance field is read next and must be set by
			// then.
			MarketSession.getInstance();
			MarketSession.instance.requestSortedQuotes(
					(byte) ((SymbolEntry) outer.marketItems.get(position)).status,
					((SymbolEntry) outer.marketItems.get(position)).marketCode,
					(byte) 1, (byte) 1, 0, 5, false);
		}

		// False lets the list expand or collapse the group itself.
		return false;
	}
}
