/*
 * Opens one of two screens chosen by the specialcustom string resource: "1" starts JQuoteRegeist
 * and "0" starts JQuoteSendMessage; any other value opens nothing.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.View;

import com.lorsaren.bacai.system.JQuoteRegeist;
import com.lorsaren.bacai.system.JQuoteSendMessage;
import com.lorsaren.gzgj.R;

final class SpecialCustomClickListener implements android.view.View.OnClickListener {
	final JMain main;

	SpecialCustomClickListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final View paramView) {
		final Intent localIntent = new Intent();
		final String str1 = this.main.getString(R.string.specialcustom).toString();
		if (str1.equals("1")) {
			localIntent.setClass(this.main, JQuoteRegeist.class);
			this.main.startActivity(localIntent);
		}
		// The resource is read again, but one value cannot equal both strings, so at most one
		// activity starts.
		final String str2 = this.main.getString(R.string.specialcustom).toString();
		if (str2.equals("0")) {
			localIntent.setClass(this.main, JQuoteSendMessage.class);
			this.main.startActivity(localIntent);
		}
	}
}
