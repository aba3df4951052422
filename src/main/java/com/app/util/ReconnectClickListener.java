/*
 * Reconnect button handler: resets ConnectionManager.warned, restarts the MarketSession's
 * connection manager, then clears isReconnectDialogShown so that showReconnectDialog can show its
 * prompt again.
 */
package com.app.util;

import android.content.DialogInterface;

import com.app.session.ConnectionManager;
import com.app.session.MarketSession;

final class ReconnectClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ConnectionManager.warned = false;
    MarketSession.getInstance().connectionManager.restart();
    DialogHelper.isReconnectDialogShown = false;
  }
}
