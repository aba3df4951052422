/*
 * Forwards a tap on a JQuoteChildSetUp list row to its static showOptionsPopup, with the tapped
 * view and row position.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;

final class ChildSetUpItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteChildSetUp	activity;
	ChildSetUpItemClickListener(JQuoteChildSetUp jquotechildsetup) {
		super();
		activity = jquotechildsetup;
	}
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		JQuoteChildSetUp.showOptionsPopup(activity, view, i);
	}
}
