/*
 * When an EditText gains focus, sets backspaceFirst to whether its text is empty. Losing focus, or
 * focus on any other view, leaves the flag alone.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.EditText;

final class VerifyPageFocusListener implements View.OnFocusChangeListener {
	final TradeVerifyPage page;

	VerifyPageFocusListener(TradeVerifyPage page) {
		this.page = page;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if ((hasFocus) && ((v instanceof EditText)))
			this.page.backspaceFirst = (((EditText) v).getText()
					.toString().equals(""));
	}
}
