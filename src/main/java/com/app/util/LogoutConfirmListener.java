/*
 * Kick-out confirm handler: calls requestDeviceBind with an empty string, stops the
 * com.zscf.pmService service within this app's package, then runs HomeFramework's checkVersion.
 */
package com.app.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.app.session.MarketSession;
import com.elsalix.framework.HomeFramework;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
  LogoutConfirmListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    MarketSession.getInstance().requestDeviceBind("");
    Intent serviceIntent = new Intent("com.zscf.pmService");
    // Android 5 and later accept only explicit service intents.
    serviceIntent.setPackage(DialogHelper.appContext.getPackageName());
    // Relies on DialogHelper.setAppContext having been called, since appContext is dereferenced
    // here.
    DialogHelper.appContext.stopService(serviceIntent);
    HomeFramework.instance.checkVersion();
  }
}
