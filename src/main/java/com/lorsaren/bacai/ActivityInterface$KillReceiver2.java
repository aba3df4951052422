/*
 * Receives the keep-alive broadcast that ActivityInterface registers it for in onCreate, marks the
 * activity as alive, and copies the message details carried in the broadcast's extras into the
 * activity's package-private fields.
 */
package com.lorsaren.bacai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityInterface$KillReceiver2 extends BroadcastReceiver
{
  final ActivityInterface activity;

  public ActivityInterface$KillReceiver2(ActivityInterface  activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onReceive(Context paramContext, Intent intent)
  {
    if (intent.getAction().equals("com.lorsaren.zsbc.activon_alive_send"))
    {
      this.activity.isAlive = true;
      Bundle localBundle = intent.getExtras();
      // Without extras the flag is still set but the earlier details are kept; a missing key
      // stores null.
      if (localBundle != null)
      {
        this.activity.infoId= localBundle.getString("info_id");
        this.activity.infoTypeName= localBundle.getString("info_type_name");
        this.activity.createTime= localBundle.getString("create_time");
        this.activity.titles= localBundle.getString("titles");
        this.activity.content= localBundle.getString("content");
      }
    }
  }
}
