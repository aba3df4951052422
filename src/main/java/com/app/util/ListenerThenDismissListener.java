/*
 * Runs the wrapped listener, then dismisses DialogHelper.customDialog; a null listener throws
 * before the dismiss is reached.
 */
package com.app.util;

import android.view.View;

final class ListenerThenDismissListener implements View.OnClickListener {
  final View.OnClickListener listener;

  ListenerThenDismissListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(View button) {
    listener.onClick(button);
    DialogHelper.customDialog.dismiss();
  }
}
