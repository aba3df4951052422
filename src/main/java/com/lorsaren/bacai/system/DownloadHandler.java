/*
 * Applies the status messages posted by UpgradeDownloading.postStatus to the download screen. what
 * selects the state, and arg1 carries a percent or an error code. Status 2 fills the bar and opens
 * the package installer on the downloaded file; 1 shows progress; 3 only logs; -1 shows a failure
 * hint and enables retry by tapping the percent text. Any other value closes the screen.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.util.AppLog;
import com.lorsaren.gzgj.R;

final class DownloadHandler extends Handler {
    final UpgradeDownloading	owner;
    DownloadHandler(UpgradeDownloading upgradedownloading) {
        super(); 
        owner = upgradedownloading;
    }
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 2:
			// 下载完成
			AppLog.debugLog.logDebug(owner.logTag, "\u4e0b\u8f7d\u6210\u529f");

			owner.titleHintView.setText(owner.getString(R.string.download_success));
			owner.textView.setText("100%");
			owner.progressBar.setProgress(100);

			// 安装
			Uri uri = Uri.fromFile(owner.downloadFile);

			Intent intentInstall = new Intent(Intent.ACTION_VIEW);
			intentInstall.setDataAndType(uri,"application/vnd.android.package-archive");
			intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.startActivity(intentInstall);
			
			owner.cancelled = true;
			if (null != owner.downloadThread) {
				owner.downloadThread.interrupt();
				owner.downloadThread = null;
			}
			owner.finish();
			break;
		case 1:
			// 下载中
			owner.textView.setClickable(false);
			owner.progressBar.setProgress(message.arg1);
			owner.titleHintView.setVisibility(View.INVISIBLE);
			owner.textView.setText((new StringBuilder(String
					.valueOf(message.arg1))).append("%").toString());
			break;

		case 3:
			// 下载暂停
			AppLog.debugLog.logDebug(owner.logTag, "\u4e0b\u8f7d\u6682\u505c");
			break;
		case -1:
			// 下载失败
			AppLog.debugLog.logDebug(owner.logTag, "\u4e0b\u8f7d\u5931\u8d25");
			owner.textView.setClickable(true);
			owner.titleHintView.setVisibility(View.VISIBLE);
			// arg1 is -2 when DownloadRunnable finds an unknown content length or hits
			// FileNotFoundException, and -3 for other IOExceptions. Both set the same text, and
			// any other code keeps the previous hint.
			if (message.arg1 == -2) {
				owner.titleHintView.setText(owner
						.getString(R.string.download_fail_checknet));
			} else if (message.arg1 == -3) {
				owner.titleHintView
						.setText(R.string.download_fail_checknet);
			}

			// Clearing downloadThread lets a retry tap start a new worker. acquireScreenWakeLock
			// creates a thread only while this field is null.
			owner.cancelled = true;
			if (null != owner.downloadThread) {

				owner.downloadThread.interrupt();
				owner.downloadThread = null;
			}
			break;
		default:
			owner.finish();
			break;
		}
	}
}
