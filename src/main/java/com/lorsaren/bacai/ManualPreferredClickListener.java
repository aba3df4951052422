/*
 * Manual server-pick button: it flags the launch as coming from info, clears initialized, and asks
 * dataService to select with a null entry and index 0. It logs the resulting token and local port,
 * then switches to the logging-in table labelled with the first server's name.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.garsanex.model.ServerEntry;

final class ManualPreferredClickListener implements View.OnClickListener {

    final JMain main;

    ManualPreferredClickListener(JMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        main.launchedFromInfo = true;
        main.initialized = false;
        main.dataService.selectServer((ServerEntry) null, 0);
        AppLog.debugLog.logDebug("手动优选--ip---->"+AppConfig.token);
        AppLog.debugLog.logDebug("手动优选--port-->"+AppConfig.localPort);
        main.loginTable.setVisibility(View.GONE);
        main.selectServerTable.setVisibility(View.GONE);
        main.loggingInTable.setVisibility(View.VISIBLE);
        // This needs servers to hold at least one entry.
        main.loggingInText.setText(main.dataService.servers[0].name);

    }
}
