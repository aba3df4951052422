/*
 * Restarts the download flow when the percent text is tapped. DownloadHandler makes that text
 * clickable only after a failure.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class RetryDownloadClickListener implements View.OnClickListener {
    final UpgradeDownloading	activity;
    RetryDownloadClickListener(UpgradeDownloading upgradedownloading) {
        super();
        activity = upgradedownloading;
    }
    @Override
    public final void onClick(View view) {
        activity.acquireScreenWakeLock();
    }
}
