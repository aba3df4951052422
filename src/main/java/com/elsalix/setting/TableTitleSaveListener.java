package com.elsalix.setting;

import android.view.View;

final class TableTitleSaveListener implements View.OnClickListener {
	TableTitleSaveListener(final TableTitleSettingPage page) {
		this.page = page;
	}

	final TableTitleSettingPage page;

	@Override
	public final void onClick(final View v) {
		// Delegates entirely to TableTitleSettingPage.saveColumns; the clicked view is ignored.
		TableTitleSettingPage.saveColumns(page);
	}
}
