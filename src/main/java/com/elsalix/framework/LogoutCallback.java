/*
 * Logout task that clears the framework's data manager and sets the static MarketSession instance
 * to null. It then starts ViewToJMainActivity with a push-left animation and finally calls exitApp
 * on the crash application.
 */
package com.elsalix.framework;

import android.content.Intent;

import com.app.util.InitCallback;
import com.app.session.MarketSession;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.gzgj.R;

final class LogoutCallback
        implements InitCallback {
    final HomeFramework framework;

    LogoutCallback(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void initialize() {
        framework.dataManager.clear();
        // From this point on, code that reads MarketSession.instance directly sees null.
        MarketSession.instance = null;

        Intent intent = new Intent(framework, ViewToJMainActivity.class);
        intent.setFlags(0x4000000);
        framework.startActivity(intent);
        // overridePendingTransition comes right after startActivity so that the two push-left
        // animations apply to that transition.
        framework.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        CrashApplication.getInstance().exitApp();
    }
}
