/*
 * Handles the guest-login button. It shows the youke string as the name being logged in, turns on
 * server error display, takes a screen wake lock and calls saveLoginInput(true). Only when that
 * call returns false does it switch to trial, offline mode and log in with the delay account and
 * password taken from string resources. Launch mode 1 is saved on every click, whichever path was
 * taken.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.elsalix.network.AppConfig;
import com.lorsaren.gzgj.R;

final class GuestLoginClickListener implements View.OnClickListener {

    final JMain main;

    GuestLoginClickListener(JMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        String username = main.getString(R.string.youke);
        main.loggingInNameText.setText(username);
        main.showServerErrors = true;
        main.acquireScreenWakeLock();

        // A true result skips the whole trial login below, but the launch state is still saved.
        boolean validSession = main.saveLoginInput(true);

        if (!validSession) {
            AppConfig.isTrialEnabled = true;
            main.launchedFromInfo = true;
            // These credentials come from string resources, not from anything the user typed.
            String userid = main.getString(R.string.user_account_delay);
            String pwd = main.getString(R.string.user_password_delay);
            main.dataService.loginCode = userid;
            main.dataService.accountName = pwd;
            // The util AppConfig copies are set from dataService, so the login call below uses
            // exactly these values.
            com.app.util.AppConfig.account = main.dataService.loginCode;
            com.app.util.AppConfig.password = main.dataService.accountName;
            AppConfig.branchCode = "0";
            AppConfig.userId = "0";
            AppConfig.isOffline = true;
            AppConfig.isDebugMode = false;
            main.dataService.connection.login(com.app.util.AppConfig.account, com.app.util.AppConfig.password);
        }

        main.session.launchState.launchMode = 1;
        main.session.launchState.save();
    }
}
