/*
 * Resets the static ConnectionManager.warned flag to false when the dialog it is attached to is
 * cancelled.
 */
package com.app.util;

import android.content.DialogInterface;

import com.app.session.ConnectionManager;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
  @Override
  public final void onCancel(DialogInterface dialog) {
    ConnectionManager.warned = false;
  }
}
