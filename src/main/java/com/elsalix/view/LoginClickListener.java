/*
 * Click handler for a StockDetailPage. In debug mode it shows the page's relogin dialog; otherwise
 * it runs startActivityTask with a MainJumpCallback that holds a reference back to this listener.
 */
package com.elsalix.view;

import android.view.View;

import com.elsalix.network.AppConfig;
import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

final class LoginClickListener implements View.OnClickListener {
	final StockDetailPage page;

	LoginClickListener(StockDetailPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View paramView) {
    	if(AppConfig.isDebugMode){
    		page.getString(R.string.dialog_title_tip);
    		page.getString(R.string.dialog_vmlow);
    		page.showReloginDialog();
    	}else
    		AppUtils.startActivityTask(page, new MainJumpCallback(this));
	}
}
