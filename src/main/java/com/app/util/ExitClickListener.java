/*
 * Dialog button handler that logs out through HomeFramework, then clears ConnectionManager.warned
 * and DialogHelper.isReconnectDialogShown so that a reconnect prompt can appear again.
 */
package com.app.util;

import android.content.DialogInterface;

import com.app.session.ConnectionManager;
import com.elsalix.framework.HomeFramework;

final class ExitClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    HomeFramework.instance.logout();
    ConnectionManager.warned = false;
    DialogHelper.isReconnectDialogShown = false;
  }
}
