package com.elsalix.framework;

import android.content.Intent;

import com.app.session.MarketSession;
import com.app.util.InitCallback;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

/**
 * 自选界面退出监听器
 */
final class SelfSelectedStockLogoutListener implements InitCallback {

    final SelfSelectedStockPage page;

    SelfSelectedStockLogoutListener(SelfSelectedStockPage page) {
        this.page = page;
    }

    /**
     * The order matters: the trend request and the state reset run while the session still
     * exists. The session is then cleared, the main activity started, and the app exited last.
     */
    @Override
    public void initialize() {
        page.dataManager.sendRequestForTrend();

        page.homeFramework.resetState();

        // 退出操作
        MarketSession.instance = null;
        final Intent intent2 = new Intent(page,
                ViewToJMainActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        page.startActivity(intent2);
        // Called right after startActivity so the push-left animation applies to this transition.
        page.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        CrashApplication.getInstance().exitApp();
    }
}
