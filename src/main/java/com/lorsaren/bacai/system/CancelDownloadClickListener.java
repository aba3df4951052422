/*
 * Stops the upgrade download and closes its screen when the cancel button is clicked.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class CancelDownloadClickListener implements View.OnClickListener {
    final UpgradeDownloading	activity;
    CancelDownloadClickListener(UpgradeDownloading upgradedownloading) {
        super();
        activity = upgradedownloading;
    }
    @Override
    public final void onClick(View view) {
        // Set before the interrupt so DownloadRunnable's read loop throws InterruptedException at
        // its next chunk. That path posts status 3 and saves the percent.
        activity.cancelled = true;
        if (null != activity.downloadThread) {
            activity.downloadThread.interrupt();
            activity.downloadThread = null;
        }
        activity.finish();
    }
}
