/*
 * On click, dismisses DialogHelper.customDialog and then sends code 0x8821 through MessageSender.
 */
package com.app.util;

import android.view.View;

import com.lorsaren.bacai.MessageSender;

final class DismissReportListener implements View.OnClickListener {
  @Override
  public final void onClick(View button) {
    DialogHelper.customDialog.dismiss();
    MessageSender.sendCode(0x8821);
  }
}
