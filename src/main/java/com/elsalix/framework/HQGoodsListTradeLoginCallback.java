/*
 * Callback for the trade flow. It opens ViewToJMainActivity with the clear-top flag and a
 * left-push animation, clears quoteService and exits the application. Unlike
 * HQGoodsListLoginCallback, it leaves MarketSession.instance as it is.
 */
package com.elsalix.framework;

import android.content.Intent;

import com.app.util.InitCallback;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

final class HQGoodsListTradeLoginCallback implements InitCallback {
    final HQGoodsListTradeClickListener owner;

    HQGoodsListTradeLoginCallback(HQGoodsListTradeClickListener page) {
        this.owner = page;
    }

    @Override
    public void initialize() {
        final Intent intent = new Intent(this.owner.page, ViewToJMainActivity.class);
        // This flag is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        this.owner.page.startActivity(intent);
        this.owner.page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        this.owner.page.quoteService.clear();
        CrashApplication.getInstance().exitApp();
    }
}
