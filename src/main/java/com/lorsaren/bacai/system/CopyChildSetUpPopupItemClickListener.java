/*
 * Applies a choice made in the popup opened for one CopyOfJQuoteChildSetUp row. The chosen
 * position is stored in settings at that row's index, then the row is updated, the adapter is
 * refreshed and the popup is dismissed.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class CopyChildSetUpPopupItemClickListener implements
		AdapterView.OnItemClickListener {
	final CopyOfJQuoteChildSetUp	owner;
	final int 						index;
	final PopupWindow 				popup;
	CopyChildSetUpPopupItemClickListener(CopyOfJQuoteChildSetUp copyofjquotechildsetup, int i, PopupWindow popupwindow) {
		super();
		owner = copyofjquotechildsetup;
		index = i;
		popup = popupwindow;
	}
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		owner.settings[index] = i;
		CopyOfJQuoteChildSetUp.updateItem(owner, index, owner.settings);
		owner.adapter.notifyDataSetChanged();
		popup.dismiss();
	}
}
