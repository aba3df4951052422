/*
 * Closes the page's dialog on click without saving anything itself.
 */
package com.elsalix.setting;

import android.view.View;

final class TableTitleDismissListener implements View.OnClickListener {
	TableTitleDismissListener(final TableTitleSettingPage page) {
		this.page = page;
	}

	final TableTitleSettingPage page;

	@Override
	public final void onClick(final View v) {
		page.dialog.dismiss();
	}
}
