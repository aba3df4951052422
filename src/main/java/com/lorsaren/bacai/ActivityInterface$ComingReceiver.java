/*
 * Listens, for an ActivityInterface, to the two broadcasts that the activity registers it for in
 * onCreate and unregisters in onDestroy. A package-scoped push-message show action is passed on as
 * a second package-scoped show action. Connectivity changes set the static AppConfig.showNotice
 * flag to match whether a network is connected.
 */
package com.lorsaren.bacai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.util.AppConfig;
import com.app.util.AppLog;

public class ActivityInterface$ComingReceiver extends BroadcastReceiver
{
  final ActivityInterface activity;

  public ActivityInterface$ComingReceiver(ActivityInterface activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onReceive(Context paramContext, Intent intent)
  {
    String str = intent.getAction();
    if (str.equals(this.activity.getPackageName() + ".action.PUSHMESSAGE.SHOW"))
    {
      AppLog.debugLog.logDebug("suspendserviece", "suspendserviece");
      Intent localIntent = new Intent(this.activity.getPackageName() + ".action.PUSHMESSAGE.SHOWSECOND");
      this.activity.sendBroadcast(localIntent);
      return;
    }
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(str))
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)this.activity.getSystemService("connectivity");
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      // A null NetworkInfo means there is no active network, so it counts as offline just like a
      // network that is present but not connected.
      if ((localNetworkInfo != null) && (localNetworkInfo.isConnected()))
      {
        AppLog.devLog.logDev("==============network on===============");
        AppConfig.showNotice = true;
        return;
      }
      AppLog.devLog.logDev("==============network off==============");
      AppConfig.showNotice = false;
    }
  }
}
