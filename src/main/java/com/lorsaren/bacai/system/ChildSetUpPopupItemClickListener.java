/*
 * Applies a choice made in the popup opened for one JQuoteChildSetUp row. The chosen position is
 * stored in settings at that row's index, then the row is updated, the adapter is refreshed and
 * the popup is dismissed.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class ChildSetUpPopupItemClickListener implements
		AdapterView.OnItemClickListener {
	final JQuoteChildSetUp	owner;
	final int 				index;
	final PopupWindow 		popup;
	ChildSetUpPopupItemClickListener(JQuoteChildSetUp jquotechildsetup, int i, PopupWindow popupwindow) {
		super();
		owner = jquotechildsetup;
		index = i;
		popup = popupwindow;
	}
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		owner.settings[index] = i;
		JQuoteChildSetUp.updateItem(owner, index, owner.settings);
		owner.adapter.notifyDataSetChanged();
		popup.dismiss();
	}
}
