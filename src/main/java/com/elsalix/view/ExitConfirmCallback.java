/*
 * Runs the exit sequence after the exit button on StockDetailPage is confirmed. It first starts
 * ViewToJMainActivity with a slide-left transition. It then closes the page's session, drops the
 * MarketSession singleton and asks the application to exit.
 */
package com.elsalix.view;

import android.content.Intent;

import com.app.session.MarketSession;
import com.app.util.InitCallback;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

final class ExitConfirmCallback implements InitCallback {
    final ExitConfirmClickListener owner;

    ExitConfirmCallback(ExitConfirmClickListener exitConfirmClickListener) {
        this.owner = exitConfirmClickListener;
    }

    @Override
    public final void initialize() {
        Intent intent = new Intent(this.owner.page, ViewToJMainActivity.class);
        intent.setFlags(67108864);
        this.owner.page.startActivity(intent);
        this.owner.page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // The session is closed and MarketSession.instance is nulled before exitApp, so any later
        // getInstance call cannot return the old session object.
        this.owner.page.session.closeSession();
        MarketSession.instance = null;
        CrashApplication.getInstance().exitApp();
    }
}
