/*
 * Static helpers that build and show the app's toasts, notice and confirm dialogs, the kick-out
 * dialog, and reconnect or connection-error prompts. Each custom dialog is stored in the shared
 * customDialog field, replacing the previous one, and listener classes in this package read that
 * field to dismiss it. lastMessage lets the two notice methods skip a message that is still on
 * screen. isReconnectDialogShown keeps one reconnect prompt at a time until one of its buttons
 * clears the flag. setAppContext must run before showToast or the kick-out confirm button, since
 * both use appContext.
 */
package com.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

public final class DialogHelper {
  /**
   * Set after the reconnect dialog is shown and cleared by ExitClickListener and
   * ReconnectClickListener; while it is true, showReconnectDialog shows nothing.
   */
  public static boolean isReconnectDialogShown;
  /**
   * Compared with a new notice's text so that an identical notice is skipped while customDialog is
   * still showing.
   */
  public static String lastMessage = "";
  /**
   * Context used for long toasts and for stopping the service on logout.
   */
  static Context appContext;
  /**
   * Kept across calls so that a kick-out dialog already on screen for the same activity is reused
   * instead of stacked.
   */
  private static AlertDialog kickOutDialog;
  /**
   * Most recently built custom dialog; every custom show method overwrites it, and the dismiss
   * listeners act on whatever it holds at click time.
   */
  public static CustomAlertDialog customDialog;

  public static void setAppContext(Context context) {
    appContext = context;
  }

  /**
   * Short toast (duration 0 is Toast.LENGTH_SHORT) placed at Gravity.TOP (48), 200 pixels down.
   */
  public static void showToastTop(Context context, String s) {
    Toast toast = Toast.makeText(context, s, 0);
    toast.setGravity(48, 0, 200);
    toast.show();
  }

  /**
   * Non-cancelable notice with only the OK button, whose click goes through DialogClickWrapper;
   * returns early when customDialog is showing the same text, so a second "x" notice while "x" is
   * up does nothing.
   */
  public static void showNoticeDialog(Context context, String msg, View.OnClickListener confirmListener) {
    if(customDialog != null && customDialog.isShowing() && msg.equals(lastMessage)) {
      return;
    }
    // Recorded before showing, so the next identical call is recognised as a repeat.
    lastMessage = msg;
    customDialog = new CustomAlertDialog(context);
    customDialog.setTitleText(context.getString(R.string.trade_tishi));
    customDialog.setContentText(msg);
    customDialog.cancelButton.setVisibility(View.GONE);
    customDialog.confirmButton.setVisibility(View.GONE);
    customDialog.okButton.setVisibility(View.VISIBLE);
    customDialog.configureButton(0x2, null, new DialogClickWrapper(confirmListener));
    customDialog.setCancelable(false);
    customDialog.show();
  }

  /**
   * OK-only dialog that neither checks nor updates lastMessage, so repeated calls stack dialogs;
   * OK dismisses through DismissCustomDialogListener.
   */
  public static void showMessageDialog(Context context, String msg, String title) {
    customDialog = new CustomAlertDialog(context);
    customDialog.setTitleText(title);
    customDialog.setContentText(msg);
    customDialog.cancelButton.setVisibility(View.GONE);
    customDialog.confirmButton.setVisibility(View.GONE);
    customDialog.okButton.setVisibility(View.VISIBLE);
    customDialog.setButtonListener(0x2, new DismissCustomDialogListener());
    customDialog.enablePhoneCall();
    customDialog.show();
  }

  /**
   * Like showMessageDialog, but OK runs the caller's listener before dismissing; the listener must
   * not be null, because ListenerThenDismissListener calls it without a check.
   */
  public static void showDialogWithListener(Context context, String msg, String title, View.OnClickListener confirmListener) {
    customDialog = new CustomAlertDialog(context);
    customDialog.setTitleText(title);
    customDialog.setContentText(msg);
    customDialog.cancelButton.setVisibility(View.GONE);
    customDialog.confirmButton.setVisibility(View.GONE);
    customDialog.okButton.setVisibility(View.VISIBLE);
    customDialog.setButtonListener(0x2, new ListenerThenDismissListener(confirmListener));
    customDialog.enablePhoneCall();
    customDialog.show();
  }

  /**
   * Long toast (duration 1) at the top using appContext; null and empty messages are ignored, and
   * "".equals(null) is false, so null never reaches makeText.
   */
  public static void showToast(String msg) {
    if (!"".equals(msg) && null != msg) {
      Toast toast = Toast.makeText(appContext, msg, 1);
      toast.setGravity(48, 0, 200);
      toast.show();
    }
  }

  public static void showKickOutDialog(Context context) {
    // Reused while it is showing for the same screen. Otherwise it is built again with the
    // caller's context.
    if (kickOutDialog == null || !kickOutDialog.isShowing()
            || (kickOutDialog.getOwnerActivity() != null && kickOutDialog.getOwnerActivity() != context))
      kickOutDialog = new AlertDialog.Builder(context)
              .setTitle(R.string.app_name)
              .setMessage(R.string.dialog_msg_kick_out)
              .setPositiveButton(R.string.dialog_yes, new LogoutConfirmListener())
              .setCancelable(false).create();
    // Sent on every call, including calls where the dialog is already up.
    MessageSender.sendCode(87);
    // Shows only a dialog that is not already up, so a reused dialog is not shown twice.
    if (!kickOutDialog.isShowing()) {
      kickOutDialog.show();
    }
  }

  /**
   * Same duplicate check as showNoticeDialog, but the dialog stays cancelable and OK only
   * dismisses it.
   */
  public static void showNotice(Context context, String msg) {
    if(customDialog != null && customDialog.isShowing() && msg.equals(lastMessage)) {
      return;
    }

    lastMessage = msg;
    customDialog = new CustomAlertDialog(context);
    customDialog.setTitleText(context.getString(R.string.trade_tishi));
    customDialog.setContentText(msg);
    customDialog.cancelButton.setVisibility(View.GONE);
    customDialog.confirmButton.setVisibility(View.GONE);
    customDialog.okButton.setVisibility(View.VISIBLE);
    customDialog.configureButton(0x2, null, new DismissDialogListener());
    customDialog.show();
  }

  /**
   * Two-button dialog: slot 0x1 gets the deny label and only dismisses, and slot 0x0 gets the
   * confirm label and runs confirmListener, which may be null, before dismissing.
   */
  public static void showConfirmDialog(Context context, String msg, View.OnClickListener confirmListener) {
    customDialog = new CustomAlertDialog(context);
    customDialog.setTitleText(context.getString(R.string.trade_tishi));
    customDialog.setContentText(msg);
    customDialog.cancelButton.setVisibility(View.VISIBLE);
    customDialog.confirmButton.setVisibility(View.VISIBLE);
    customDialog.okButton.setVisibility(View.GONE);
    customDialog.configureButton(0x1, context.getString(R.string.dialog_deny), new DismissOnlyCallback());
    customDialog.configureButton(0x0, context.getString(R.string.dialog_confirm), new ConfirmDismissListener(confirmListener));
    customDialog.setCancelable(false);
    customDialog.show();
  }

  public static void showReconnectDialog(Context context) {
    // Sent before the guard, so it goes out even when the prompt is already up.
    MessageSender.sendCode(87);
    if (isReconnectDialogShown) {
      return;
    }
    // The negative button logs out, the positive button restarts the connection, and the cancel
    // listener resets ConnectionManager.warned.
    new AlertDialog.Builder(context).setTitle(R.string.app_name)
            .setMessage(R.string.dialog_msg_click_to_reconnect)
            .setOnCancelListener(new DialogCancelListener())
            .setNegativeButton("退出", new ExitClickListener())
            .setPositiveButton(R.string.dialog_reconnect, new ReconnectClickListener())
            .setCancelable(false).show();
    // Set only after show, so later calls return early until Exit or Reconnect clears it.
    isReconnectDialogShown = true;
  }

  /**
   * OK dismisses customDialog and sends code 0x8821 through DismissReportListener.
   */
  public static void showServerNotice(Context context, String msg) {
    customDialog = new CustomAlertDialog(context);
    customDialog.setTitleText(context.getString(R.string.trade_server_notice));
    customDialog.setContentText(msg);
    customDialog.cancelButton.setVisibility(View.GONE);
    customDialog.confirmButton.setVisibility(View.GONE);
    customDialog.okButton.setVisibility(View.VISIBLE);
    customDialog.setButtonListener(0x2, new DismissReportListener());
    customDialog.show();

  }

  /**
   * Has no shown-flag guard like showReconnectDialog, so each call opens another dialog.
   */
  public static void showReconnectTradeDialog(Context context) {
    new AlertDialog.Builder(context).setTitle(R.string.app_name)
            .setMessage(R.string.dialog_msg_click_to_reconnect_trade)
            .setNegativeButton("退出交易", new PromptDialogListener())
            .setPositiveButton(R.string.dialog_reconnect, new ConfirmDialogListener())
            .setCancelable(false).show();
  }

  public static void showConnectError(Context context) {
    // Uses the connect-error text when AppConfig.connected is false and the interrupt text when it
    // is true; the resulting dialog is cancelable and has only the exit button.
    String errorMessage = context.getString(!AppConfig.connected ? R.string.dialog_msg_connect_error : R.string.dialog_msg_connect_inturrupt);
    new AlertDialog.Builder(context).setTitle(R.string.app_name)
            .setMessage(errorMessage)
            .setNegativeButton("退出", new ExitDialogListener())
            .show();
  }
}
