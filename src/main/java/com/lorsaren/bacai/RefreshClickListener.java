/*
 * Refresh button: it marks the screen initialized, clears launchedFromInfo, enables server errors
 * and refreshes both connection objects. It then runs LoginRequestTask, which sends the logout
 * request in the background.
 */
package com.lorsaren.bacai;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final JMain main;

    RefreshClickListener(JMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        main.initialized = true;
        main.launchedFromInfo = false;
        main.showServerErrors = true;
        main.dataService.connection.refresh();
        main.dataService.connectionManager.refresh();
        LoginRequestTask authSessionTask = new LoginRequestTask(main, (byte) 0);
        authSessionTask.execute(new Void[0]);
    }
}
