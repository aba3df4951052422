/*
 * Local-mode button: it marks the main screen initialized, clears launchedFromInfo, enables server
 * errors and refreshes both connection objects. It then shows the login table and hides the
 * server-selection and logging-in tables.
 */
package com.lorsaren.bacai;

import android.view.View;

final class LocalModeClickListener implements View.OnClickListener {

    final JMain main;

    LocalModeClickListener(JMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        main.initialized = true;
        main.launchedFromInfo = false;
        main.showServerErrors = true;
        main.dataService.connection.refresh();
        main.dataService.connectionManager.refresh();

        main.showLoginTable();
        main.selectServerTable.setVisibility(android.view.View.GONE);
        main.loggingInTable.setVisibility(android.view.View.GONE);

    }
}
