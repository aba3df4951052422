/*
 * Dialog button callback that runs the optional click listener on the pressed button, then
 * dismisses the dialog whether or not a listener was given.
 */
package com.app.util;

import android.app.AlertDialog;
import android.view.View;

import com.elsalix.widget.ButtonClickCallback;

final class ConfirmDismissListener implements ButtonClickCallback {
  final View.OnClickListener listener;

  ConfirmDismissListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onButtonClick(View button, AlertDialog dialog) {
    if(listener != null) {
      listener.onClick(button);
    }

    dialog.dismiss();
  }
}
