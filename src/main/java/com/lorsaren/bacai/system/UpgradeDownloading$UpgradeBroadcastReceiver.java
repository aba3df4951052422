/*
 * Reacts to broadcasts for the upgrade screen. The pause action closes it, the install action
 * opens the package installer on the downloaded file, and a package-added broadcast deletes that
 * file and closes the screen. UpgradeDownloading.onCreate registers it with the install and
 * package-added actions and the package data scheme.
 */
package com.lorsaren.bacai.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpgradeDownloading$UpgradeBroadcastReceiver extends
		BroadcastReceiver {

	public UpgradeDownloading$UpgradeBroadcastReceiver(UpgradeDownloading upgradeDownloading) {
		super();
		this.owner = upgradeDownloading;
	}

	final UpgradeDownloading	owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		String ss = intent.getAction();
		if (ss.equals("com.zscf.broadcast.pause")) {
			owner.finish();
		}
		else if(ss.equals("com.zscf.broadcast.install")){
			Uri uri = Uri.fromFile(owner.downloadFile);

		    Intent intentInstall = new Intent(Intent.ACTION_VIEW);
		    intentInstall.setDataAndType(uri, "application/vnd.android.package-archive");
		    intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    owner.startActivity(intentInstall);
		}
		else if (ss.equals(Intent.ACTION_PACKAGE_ADDED)) {//安装
			if (owner.downloadFile.exists()) {

				owner.downloadFile.delete();
			}
			owner.finish();
		}
	}
}
