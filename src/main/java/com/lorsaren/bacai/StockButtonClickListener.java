/*
 * Handles two stock buttons. The watch-list button adds the current stock when it is not yet
 * watched, otherwise refreshes all panels, and then updates the button. The rgz button opens its
 * dialog once rgzList is loaded, otherwise it sets needsRefresh.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.app.session.MarketSession;
import com.lorsaren.gzgj.R;

final class StockButtonClickListener implements View.OnClickListener {
	final BaseActivity activity;

	StockButtonClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.stock_btn_add_mystock) {
			if (MarketSession.getInstance().isInWatchList())
				MarketSession.getInstance().refreshAllPanels();
			else
				MarketSession.getInstance().addCurrentToWatch();
			activity.updateStockButton();
		} else if (v.getId() == R.id.stock_btn_rgz) {
			if (MarketSession.getInstance().rgzList != null)
				activity.showRgzDialog();
			else
				BaseActivity.needsRefresh = true;
		}
	}
}
