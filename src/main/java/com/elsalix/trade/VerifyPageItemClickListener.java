/*
 * Handles a choice in the popup list. The entry is shown in white in sendWayView and the
 * request-code button is enabled. The entry is then mapped to E or S with isEmailAddress, and the
 * popup is closed at the end.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lorsaren.gzgj.R;

import java.util.List;

final class VerifyPageItemClickListener implements
		AdapterView.OnItemClickListener {
	final TradeVerifyPage page;
	final List items;
	final PopupWindow popup;

	VerifyPageItemClickListener(TradeVerifyPage page, List items,
			PopupWindow popup) {
		this.page = page;
		this.items = items;
		this.popup = popup;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String selectedWay = (String) this.items.get(position);
		this.page.sendWayView.setText(selectedWay);
		this.page.sendWayView.setTextColor(this.page.getResources().getColor(
				R.color.white));

		this.page.requestCodeButton.setEnabled(true);
		// Continue is enabled only when the string from acquireScreenWakeLock is exactly 6
		// characters long and verifyReady is set; for example, 5 characters leave it disabled.
		this.page.continueButton.setEnabled((this.page.acquireScreenWakeLock()
				.length() == 6) && (this.page.verifyReady));

		// An entry that isEmailAddress accepts maps to E; anything else maps to S.
		String newWay = TradeVerifyPage.isEmailAddress(selectedWay) ? "E"
				: "S";
		// applySendWay runs only when the E or S type actually changes. The popup is dismissed
		// last.
		if (!newWay.equals(this.page.sendWay)) {
			// applySendWay runs only when the type differs from the page's current sendWay.
			TradeVerifyPage.applySendWay(this.page, newWay);
		}
		this.popup.dismiss();
	}
}
