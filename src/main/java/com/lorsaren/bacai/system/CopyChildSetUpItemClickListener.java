/*
 * Forwards a tap on a CopyOfJQuoteChildSetUp list row to its static showOptionsPopup, with the
 * tapped view and row position.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;

final class CopyChildSetUpItemClickListener implements AdapterView.OnItemClickListener {
	final CopyOfJQuoteChildSetUp	activity;
	CopyChildSetUpItemClickListener(CopyOfJQuoteChildSetUp copyofjquotechildsetup) {
		super();
		activity = copyofjquotechildsetup;
	}
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		CopyOfJQuoteChildSetUp.showOptionsPopup(activity, view, i);
	}
}
