/*
 * Runs on the worker thread started by UpgradeDownloading.acquireScreenWakeLock. It downloads
 * owner.url into owner.fileName under external storage, resuming from the bytes already on disk.
 * It compares the local length with the server's content length, requests the remaining byte range
 * and writes each chunk at the matching offset. Progress goes through owner.postStatus: 1 with a
 * percent per chunk, 2 when done, 3 when stopped, and -1 with -2 or -3 on failure. The saved
 * percent tells a later run whether a partial file may be resumed.
 */
package com.lorsaren.bacai.system;

import android.os.Environment;

import com.app.util.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

final class DownloadRunnable implements Runnable {
    final UpgradeDownloading	owner;
    DownloadRunnable(UpgradeDownloading upgradedownloading) {
        super();
        owner = upgradedownloading; 
    }
    @Override
    public final void run() {
		if (!Thread.interrupted()) {
			AppLog.debugLog.logDebug(owner.logTag, "url=" + owner.url);
			AppLog.debugLog.logDebug(owner.logTag, "fileName=" + owner.fileName);
			owner.cancelled = false;

			AppLog.debugLog.logDebug(owner.logTag, "loadFile");

			try {
				File file = new File(Environment.getExternalStorageDirectory(),
						owner.fileName);
				long downloadedSize = file.length();

				// A partial file whose saved percent is 0 is not treated as a resume, so it is
				// deleted and the download starts from zero.
				if (downloadedSize > 0 && owner.getPercent() == 0) {
					//新下载的文件，应该重新下载
					AppLog.debugLog.logDebug(owner.logTag,"====\u4e0b\u8f7d\u65f6=\u4e0d\u662f\u65ad\u70b9\u7eed\u4f20\u7684\u6587\u4ef6\uff0c\u5220\u6389====");
					file.delete();
					downloadedSize = 0;
				}


				URL url1 = new URL(owner.url);
				URLConnection con = url1.openConnection();
				int filesize = con.getContentLength();
				// A local file longer than the server's content cannot be part of it. A length of
				// -1 means the server gave none, which is handled below.
				if(downloadedSize>filesize&&filesize!=-1)
				{
					AppLog.debugLog.logDebug(owner.logTag,"====\u4e0b\u8f7d\u65f6=\u6587\u4ef6\u4e0d\u540c\uff0c\u5220\u6389====");
					file.delete();
					downloadedSize= 0;
				}
				// Equal lengths count as a complete file and nothing is transferred, e.g.
				// 5,000,000 bytes on disk and a content length of 5,000,000.
				if (filesize == downloadedSize)
				{//file is complete .
					owner.postStatus(2, 0);
					return;
				} 
				else if(filesize == -1){
					owner.postStatus(-1, -2);
					return;
				}

				owner.setFileLength(filesize);
				HttpURLConnection conn = (HttpURLConnection) url1
						.openConnection();
				conn.setConnectTimeout(1000 * 10);
				conn.setReadTimeout(1000 * 10);
				// Asks only for the bytes not yet on disk, e.g. bytes=1048576-5000000 when
				// 1,048,576 bytes are already stored.
				conn.addRequestProperty("Range", "bytes=" + downloadedSize + "-"
						+ filesize);
				AppLog.debugLog.logDebug(owner.logTag, "-------------------------------"
                        + conn.getRequestProperty("Range"));

				InputStream is = conn.getInputStream();
				RandomAccessFile raf = null;
				AppLog.debugLog.logDebug(owner.logTag, "is==" + is);
				final byte buf[] = new byte[0x800];
				int readCounter;
				File file2 = file;

				if (is != null) {
					raf = new RandomAccessFile(file2, "rw");
					raf.seek(downloadedSize);

					// Progress is counted in float, e.g. 2,500,000 of 5,000,000 bytes gives
					// (int)(100.0 * 0.5) = 50.
					float fs2 = downloadedSize;
					while ((readCounter = is.read(buf)) != -1) {
						raf.write(buf, 0, readCounter);
						fs2 += readCounter;
						owner.percent = (int) (100.0f * fs2 / filesize);
						owner.postStatus(1, owner.percent);

						// Both this sleep and the cancelled check can end the loop with
						// InterruptedException: the sleep throws when CancelDownloadClickListener
						// or DownloadHandler has interrupted the thread.
						TimeUnit.MICROSECONDS.sleep(10);

						if (owner.cancelled) {
							throw new InterruptedException();
						}
					}
				}
				is.close();

				if (raf != null) {
					raf.close();
				}
				conn.disconnect();
				owner.postStatus(2, 0);
				// Saving 100 means a later checkExistingFile deletes a size-mismatched file
				// instead of resuming it.
				owner.savePercent(100);
			} catch (InterruptedException e) {
				//记录百分比
				owner.postStatus(3, 0);//下载暂停
				// Keeps the percent reached, so the next run sees a value between 0 and 100 and
				// resumes the partial file instead of deleting it.
				owner.savePercent(owner.percent);
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				//记录百分比
				owner.postStatus(-1, -2);
				owner.savePercent(owner.percent);
				e.printStackTrace();
			} catch (IOException e) {
				owner.postStatus(-1, -3);//下载失败
				owner.savePercent(owner.percent);
				e.printStackTrace();
			}
		}
    }
}
