/*
 * Button callback that only dismisses the dialog passed to it and ignores the clicked view.
 */
package com.app.util;

import android.app.AlertDialog;
import android.view.View;

import com.elsalix.widget.ButtonClickCallback;

final class DismissOnlyCallback implements ButtonClickCallback {

  @Override
  public final void onButtonClick(View button, AlertDialog dialog) {
    dialog.dismiss();
  }
}
