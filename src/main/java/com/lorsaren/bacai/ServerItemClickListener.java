/*
 * Handles a manual pick in the server list: it marks the launch as coming from that pick, selects
 * the server at the tapped position and switches to the logging-in panel showing that server's
 * name. The tapped position indexes dataService.servers directly, so list rows must follow that
 * array's order.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.AdapterView;

import com.garsanex.model.ServerEntry;
import com.app.util.AppConfig;
import com.app.util.AppLog;

final class ServerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final JMain main;

	ServerItemClickListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onItemClick(final AdapterView paramAdapterView,
			final View paramView, final int paramInt, final long paramLong) {
		this.main.launchedFromInfo = true;
		this.main.dataService.selectServer((ServerEntry) null, paramInt);
		AppLog.debugLog.logDebug("手动点选--ip---->" + AppConfig.token);
		AppLog.debugLog.logDebug("手动点选--port-->" + AppConfig.serverPort);
		// Only the logging-in panel stays visible (8 is View.GONE, 0 is View.VISIBLE).
		this.main.loginTable.setVisibility(8);
		this.main.selectServerTable.setVisibility(8);
		this.main.loggingInTable.setVisibility(0);
		this.main.loggingInText.setText(this.main.dataService.servers[paramInt].name);
	}
}
