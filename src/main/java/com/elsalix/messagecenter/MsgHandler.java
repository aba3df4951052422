/*
 * Handler that reads an event code from the message's arg1 and stores any string in obj as the
 * activity's page title, even for code 0. It then shows or hides the shared loading indicator, or
 * forwards the code to the activity's onEvent.
 */
package com.elsalix.messagecenter;

import android.os.Handler;
import android.os.Message;

import com.app.util.LoadingIndicator;

final class MsgHandler extends Handler
{
  final MsgFragmentActivity activity;
  
  MsgHandler(MsgFragmentActivity owner)
  {
    this.activity = owner;
  }

  public final void handleMessage(Message message) {
    int what = message.arg1;
    if (message.obj != null) {
      this.activity.pageTitle = ((String)message.obj);
    }
    // 86 shows and 87 hides the loading indicator; other codes go to the activity
    switch (what) {
    case 0:
      break;
    case 86:
      // The indicator is given this activity as its context before show is called.
      LoadingIndicator.setContext(this.activity);
      try {
        LoadingIndicator.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
      break;
    case 87:
      LoadingIndicator.hide();
      break;
    default:
      this.activity
        .onEvent(message.arg1);
    }
  }
}
