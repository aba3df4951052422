/*
 * Dismisses whatever dialog DialogHelper.customDialog holds when the button is clicked.
 */
package com.app.util;

import android.view.View;

final class DismissCustomDialogListener implements View.OnClickListener {
  @Override
  public final void onClick(View button) {
    DialogHelper.customDialog.dismiss();
  }
}
