package com.elsalix.framework;

import android.content.Intent;

import com.app.session.MarketSession;
import com.app.util.InitCallback;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

/**
 * 自选界面退出确认监听器
 */
final class SelfSelectedStockLogoutConfirmListener implements InitCallback {

    final SelfSelectedStockClickListener clickListener;

    SelfSelectedStockLogoutConfirmListener(SelfSelectedStockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Same logout path as the page's logout callback but without HomeFramework.resetState. The session is
     * cleared before the main activity starts and the app exits.
     */
    @Override
    public void initialize() {
        clickListener.page.dataManager.sendRequestForTrend();

        // Later reads of MarketSession.instance see null.
        MarketSession.instance = null;
        final Intent intent = new Intent(clickListener.page,
                ViewToJMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickListener.page.startActivity(intent);
        // Must come right after startActivity to take effect for this transition.
        clickListener.page.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        CrashApplication.getInstance().exitApp();
    }
}
