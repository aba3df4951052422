/*
 * Callback from the goods-list login flow that restarts the app. It opens ViewToJMainActivity with
 * a left-push animation, clears the page's quoteService, sets the shared MarketSession instance to
 * null and exits the application, in that order.
 */
package com.elsalix.framework;

import android.content.Intent;

import com.app.session.MarketSession;
import com.app.util.InitCallback;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

final class HQGoodsListLoginCallback implements InitCallback {
    final HQGoodsListLoginClickListener owner;

    HQGoodsListLoginCallback(HQGoodsListLoginClickListener page) {
        this.owner = page;
    }

    @Override
    public void initialize() {
        final Intent intent = new Intent(this.owner.page, ViewToJMainActivity.class);
        // 67108864 is 0x04000000, Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        this.owner.page.startActivity(intent);
        this.owner.page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        this.owner.page.quoteService.clear();
        MarketSession.instance = null;
        CrashApplication.getInstance().exitApp();
    }
}
