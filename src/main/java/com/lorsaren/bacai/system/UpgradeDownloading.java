/*
 * Activity that downloads an upgrade package, shows its progress and hands the file to the package
 * installer. acquireScreenWakeLock uses the url, file length and percent saved in the app's shared
 * preferences to decide whether the file is complete, resumable or must restart, then starts a
 * DownloadRunnable thread. That thread reports through postStatus to a DownloadHandler, which
 * updates the views. The cancelled flag and downloadThread are shared by the thread, the handler
 * and the click listeners, and the saved values persist across runs so an interrupted download can
 * continue.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.util.AppLog;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载类
 */
public class UpgradeDownloading extends ActivityInterface {
	
    /**
     * Current download address, taken from the intent extra or the saved "url" preference. Its
     * last path segment names the local file.
     */
    String url;
    String fileName;
    TextView titleView;
    TextView titleHintView;
    TextView textView;
    ProgressBar progressBar;
    Button cancelButton;
    
    UpgradeDownloading$UpgradeBroadcastReceiver receiver;
    /**
     * Set by cancel, success and failure. DownloadRunnable's loop stops when it is true, and back
     * or restart then close the activity.
     */
    boolean cancelled = false;
    
    String 				logTag					= "Upgrade";					// 日志标签
    Thread           	downloadThread         	= null;							// 下载的线程
    File             	downloadFile;											// 下载的文件
    
    /**
     * Last percent reached by the worker thread. It is saved on pause or failure so the next run
     * can resume the partial file.
     */
    int 				percent 				= 0;							// 下载百分比

    /**
     * 读取下载地址，检查已下载的文件，并启动下载线程
     */
    final void acquireScreenWakeLock() {
        // Runs from onCreate and on each retry tap. Without extras it reuses the saved url; with
        // an extra url it compares that url with the saved one before downloading.
        final Bundle extras = this.getIntent().getExtras();
        this.url = this.getSharedPreferences(getPackageName(), MODE_PRIVATE).
        getString("url", "");

        // No extras: a file for the saved url at the saved length is reported complete at once;
        // otherwise the saved url is downloaded.
        if (null == extras) {
            if (checkExistingFile(url)) {
                resolveFilePath();
                postStatus(2, 0);
                return;
            }
        } else {
            String url1 = extras.getString("url");
            // A different url deletes the old url's file and resets the saved length to -1 and the
            // percent to 0, so the download starts from zero.
            if (!url1.equalsIgnoreCase(url)) {
            	//不同的文件
                deleteDownloadedFile(url);
                setFileLength(-1);
                savePercent(0);
                url = url1;
                String url2 = url;
                this.getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("url", url2).commit();//记录当前下载文件的地址
            } else {
            	//相同的文件
				try {
					// Same url: a server length different from the saved one means the file
					// changed, e.g. saved 5,000,000 and now 5,200,000 deletes the file and
					// restarts at 0. Any exception here is only logged, and the download still
					// starts.
					URL url2 = new URL(url);
					URLConnection con = url2.openConnection();
					con.setConnectTimeout(10 * 1000);
					int filelength = con.getContentLength();
					if (filelength != getFileLength()) {
						//文件不相同
						deleteDownloadedFile(url);
						setFileLength(filelength);
						savePercent(0);
					} else {
						if (checkExistingFile(url)) {
							resolveFilePath();
							postStatus(2, 0);
							
							return;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }

        resolveFilePath();

        // Only one worker runs at a time. A thread is started only while downloadThread is null,
        // and cancel, success and failure reset it.
        if (downloadThread == null) {
            downloadThread = new Thread(new DownloadRunnable(this));
            downloadThread.start();
        }
    }

    /**
     * 发送下载状态消息
     */
    void postStatus(int messasgId, int errorCode) {
        // Safe to call from the worker thread. The handler was built in a field initializer, so it
        // delivers on the thread that created the activity.
        Message message = handler.obtainMessage();
        message.what = messasgId;
        message.arg1 = errorCode;
        handler.sendMessage(message);
    }

    /**
     * 检查下载的文件是否已完整存在
     */
    private boolean checkExistingFile(String downloadUrl) {
        // Called only with the url field, so the name is url's last path segment, the same as in
        // resolveFilePath.
        String tmpFileName = downloadUrl.substring(url.lastIndexOf("/") + 1);
        File tmpDownloadedFile = new File(Environment.getExternalStorageDirectory()
                , tmpFileName);
        if (tmpDownloadedFile.exists()) {
            // A local length equal to the saved file_length counts as a complete download.
            if (tmpDownloadedFile.length() == this.getFileLength()) {
            	AppLog.debugLog.logDebug(logTag,"====\u6587\u4ef6\u5df2\u5b58\u5728====");
                return true;
            } else {
            	//文件不同，断点续传
            	AppLog.debugLog.logDebug(logTag,"====\u6587\u4ef6\u5df2\u5b58\u5728\uff0c\u4f46\u4e0d\u540c====");
            	AppLog.debugLog.logDebug(logTag,"====getPercent===="+getPercent());
            	
            	// A mismatched file is kept for resuming only when the saved percent is neither 0
            	// nor 100; otherwise it is deleted and the download restarts.
            	if(getPercent() == 0 || getPercent() == 100)
            	{
            		//重头开始
            		AppLog.debugLog.logDebug(logTag,"====\u4e0d\u662f\u65ad\u70b9\u7eed\u4f20\u7684\u6587\u4ef6\uff0c\u5220\u6389====");
            		tmpDownloadedFile.delete();
            	}
                return false;
            }
        }
        
        return false;
    }

    /**
     * 处理下载文件的名字
     */
    private void resolveFilePath() {
        // Takes the text after the last '/', e.g. .../a/app.apk gives app.apk. A url without '/'
        // gives -1 + 1 = 0, so the whole url is used.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        downloadFile = new File(Environment.getExternalStorageDirectory(), fileName);
    }

    /**
     * 记录进度
     */
	void savePercent(int i) {
		// commit writes synchronously, so the value is stored before the next read. The worker
		// thread calls this on finish, pause or failure.
		this.getSharedPreferences(getPackageName(), MODE_PRIVATE)
				.edit().putInt("percent", i).commit();
	}


    /**
     * 删除下载过的文件
     * @param url
     */
    private static void deleteDownloadedFile(String url) {
        // Uses the same last-segment naming as resolveFilePath, so it removes the file that the
        // given url was downloaded to.
        String tmpFileName = url.substring(url.lastIndexOf("/") + 1);
        File tmpDownloadedFile = new File(android.os.Environment.getExternalStorageDirectory(), tmpFileName);
        if (tmpDownloadedFile.exists()) {
            tmpDownloadedFile.delete();
        }
    }

    /**
     * 获取百分比
     */
	final int getPercent() {
		return this.getSharedPreferences(getPackageName(), MODE_PRIVATE)
				.getInt("percent", 0);
	}
	
    /**
     * 设置文件的长度
     * @param length
     */
    final void setFileLength(int length) {
        // Skips the write when the stored value already matches. acquireScreenWakeLock stores -1
        // for a new url, and DownloadRunnable stores the server length before transferring.
        if (getFileLength() != length) {
            this.getSharedPreferences(getPackageName(), MODE_PRIVATE)
                    .edit().putInt("file_length", length).commit();
        }
    }

    /**
     * 获取文件的长度
     */
    private int getFileLength() {
        // Returns 0 when no length has been stored.
        return this.getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .getInt("file_length", 0);
    }

    @Override
    public final void handleCommand(int msgType) {
        super.handleCommand(msgType);
        // Type 0 shows the inherited messageText as a toast at the top of the screen.
        switch (msgType) {
            case 0:
            	DialogHelper.showToastTop(this, messageText);
                break;
        }
    }

    /**
     * 创建消息Handler
     */
    private Handler handler = new DownloadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_downloading);
		titleView = (TextView) findViewById(R.id.n_title);
		titleHintView = (TextView) findViewById(R.id.n_title_hint);
		textView = (TextView) findViewById(R.id.n_text);
		progressBar = (ProgressBar) findViewById(R.id.n_progress);
		cancelButton = (Button) findViewById(R.id.btncanceldownload);

		titleView.setText(getString(R.string.download_doing_title1));
		titleHintView.setText(getString(R.string.download_prep));

		// percent is 0 on a new instance, so the views start empty. Real progress arrives through
		// DownloadHandler.
		textView.setText(percent + "%");
		progressBar.setProgress(percent);
		// 注册一个BroadcastReceiver
		receiver = new UpgradeDownloading$UpgradeBroadcastReceiver(this);

		// The package-added broadcast carries a package: data URI, so the filter needs this scheme
		// to match it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		filter.addAction("com.zscf.broadcast.install");//安装包
		registerReceiver(receiver, filter);
		// Runs after the views and receiver are ready, because it may post completion immediately.
		this.acquireScreenWakeLock();
		// 默认不可点击重试
		textView.setClickable(false);
		textView.setOnClickListener(new RetryDownloadClickListener(this));

		cancelButton.setOnClickListener(new CancelDownloadClickListener(this));
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super, so it cannot close a running download. Once cancelled is true,
        // it finishes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (cancelled) {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to a screen whose download has already ended closes it.
        if (cancelled) {
            finish();
        }
    }

}
