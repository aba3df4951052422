package com.lorsaren.bacai.Service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.app.session.MarketSession;
import com.app.session.PushManager;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.ViewGroupTestActivity;
import com.lorsaren.gzgj.R;
import com.net.socket.ConnectionThread;

import java.util.List;
import java.util.Timer;

/**
 * Push service. It runs the push client chain of com.app.session (ProxyClient asks the proxy for
 * the push server, PushConnection logs in and keeps the heartbeat, PushManager stores and
 * broadcasts each message) and shows each pushed message: a screen of the app in front answers the
 * PUSHMESSAGE.SHOW broadcast with SHOWSECOND and gets code 871 (warning, info_type 1) or 870
 * (message); otherwise PushInfoCheckTask finds the id unshown and posts a notification.
 * It also tells the quote connection when the network is back (ConnectionManager.getHost parks a
 * reconnect while isReady() is false).
 */
public class PmService extends Service {
	public static PmService instance;
	public static NotificationManager notificationManager;

	private static final String CHANNEL_SERVICE = "pmservice";
	private static final String CHANNEL_PUSH = "pushmessage";
	private static final String NOTICE_TAG = "push";
	private static final int SERVICE_NOTICE_ID = 1;
	/** Time the open screen has to answer SHOW with SHOWSECOND before a notification is posted. */
	private static final long CHECK_DELAY = 3000L;

	/** True from onCreate until onDestroy. */
	public boolean enabled = false;
	private PushManager pushManager;
	private boolean networkUp;
	private BroadcastReceiver receiver;

	// The last pushed message, from the PUSHMESSAGE.SHOW extras.
	public String pushInfoType;
	public String pushId;
	public String pushTitle;
	public String pushContent;
	/** The message's info_type_name: with info_id it names the message PushMsgDetailPage opens. */
	public String pushUrl;

	/** One-shot check of the last push, armed by each push while none is pending. */
	public Timer checkTimer;
	public PushInfoCheckTask checkTask;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_SERVICE,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_PUSH,
					getString(R.string.menu_infocenter), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// Started at boot, the process has run neither JMain (which sets the proxy address) nor
		// HomeFramework (which reads the device id, the push login); both are set here the same way.
		AppConfig.backupHost = getString(R.string.pushServiceIP);
		AppConfig.backupPort = getString(R.string.pushServicePort);
		if (AppConfig.lastError.equals("")) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				if (telephonyManager.getDeviceId() != null)
					AppConfig.lastError = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
			}
		}

		receiver = new PmReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getPackageName() + ".action.PUSHMESSAGE.SHOW");
		filter.addAction(getPackageName() + ".action.PUSHMESSAGE.SHOWSECOND");
		filter.addAction(getPackageName() + ".action.CANCEL_NOTICE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter);

		pushManager = new PushManager(this);
		enabled = true;
		networkUp = isReady();
		startPush();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// RebootDeviceReceiver starts this service with startForegroundService from API 26 on,
		// which requires startForeground within a few seconds.
		if (Build.VERSION.SDK_INT >= 26)
			startForeground(SERVICE_NOTICE_ID, buildServiceNotice());
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		enabled = false;
		instance = null;
		unregisterReceiver(receiver);
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;
			checkTask = null;
		}
		// connected2 makes the next socket failure end each connection instead of reconnecting.
		pushManager.stopHeartbeat();
		pushManager.loginClient.cancelTimeout();
		pushManager.loginClient.connected2 = true;
		pushManager.loginClient.disconnect();
		if (pushManager.proxyClient.reconnectTimer != null)
			pushManager.proxyClient.reconnectTimer.cancel();
		pushManager.proxyClient.connected2 = true;
		pushManager.proxyClient.disconnect();
		pushManager.loggedIn = false;
		if (Build.VERSION.SDK_INT >= 26)
			stopForeground(true);
		// With no instance left, a quote reconnect parked in ConnectionManager.getHost is freed.
		unlockQuoteConnection();
		super.onDestroy();
	}

	/**
	 * Asks the proxy for the push server; PushManager then connects and logs in. Needs the device
	 * id (the push login) and a network; without a network the connectivity receiver starts it.
	 */
	private void startPush() {
		if (AppConfig.lastError.equals("")) {
			AppLog.debugLog.logDebug("PmService", "no device id, push not started");
			return;
		}
		if (!networkUp || pushManager.loggedIn || isRunning())
			return;
		AppLog.debugLog.logDebug("PmService", "push proxy " + AppConfig.backupHost + ":" + AppConfig.backupPort);
		pushManager.proxyClient.connect();
	}

	/**
	 * True while a network is connected; ConnectionManager.getHost lets a quote reconnect go on
	 * only then.
	 */
	public final boolean isReady() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True while the push server connection is up or still retrying its server.
	 */
	public final boolean isRunning() {
		if (pushManager == null)
			return false;
		ConnectionThread connection = pushManager.loginClient.connection;
		return connection != null && (connection.connected || connection.keepAlive);
	}

	private void unlockQuoteConnection() {
		if (MarketSession.instance != null)
			MarketSession.instance.connectionManager.unlock();
	}

	/**
	 * True when a screen of the app is in front (the process is foreground, not just running this
	 * service).
	 */
	private boolean isAppInFront() {
		List processes = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (processes == null)
			return false;
		for (int i = 0; i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) processes.get(i);
			if (process.pid == android.os.Process.myPid())
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}

	private Notification.Builder newBuilder(String channel) {
		if (Build.VERSION.SDK_INT >= 26)
			return new Notification.Builder(this, channel);
		return new Notification.Builder(this);
	}

	private PendingIntent launchIntent(int requestCode, Bundle extras) {
		Intent intent = new Intent(this, ViewGroupTestActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null)
			intent.putExtras(extras);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23)
			flags |= PendingIntent.FLAG_IMMUTABLE;
		return PendingIntent.getActivity(this, requestCode, intent, flags);
	}

	private Notification buildServiceNotice() {
		return newBuilder(CHANNEL_SERVICE).setSmallIcon(R.drawable.icon_notice)
				.setContentTitle(getString(R.string.app_name)).setOngoing(true)
				.setContentIntent(launchIntent(0, null)).build();
	}

	/**
	 * Posts a notification for one pushed message. Tapping it starts the app with the push extras
	 * (start_flag "service", info_id, info_type_name, ...) that ViewGroupTestActivity, JMain and
	 * HomeFramework pass on to PushMsgDetailPage.
	 */
	public final void showPushInfo(String type, String id, String title, String content, String url) {
		AppLog.debugLog.logDebug("PmService", "showPushInfo " + id);
		int noticeId;
		try {
			noticeId = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			noticeId = 0;
		}
		Bundle data = new Bundle();
		data.putString("start_flag", "service");
		data.putString("info_id", id);
		data.putString("info_type", type);
		data.putString("info_type_name", url);
		data.putString("title", title);
		data.putString("content", content);
		Notification.Builder builder = newBuilder(CHANNEL_PUSH).setSmallIcon(R.drawable.icon_notice)
				.setContentTitle(title).setContentText(content).setTicker(title)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(launchIntent(noticeId, data));
		if (Build.VERSION.SDK_INT < 26)
			builder.setDefaults(Notification.DEFAULT_ALL);
		notificationManager.notify(NOTICE_TAG, noticeId, builder.build());
	}

	private final class PmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(getPackageName() + ".action.PUSHMESSAGE.SHOW")) {
				// Sent by PushManager for each new message.
				Bundle data = intent.getExtras();
				pushInfoType = data.getString("info_type");
				pushId = data.getString("info_id");
				pushTitle = data.getString("info_title");
				pushContent = data.getString("content");
				pushUrl = data.getString("info_type_name");
				// A pending check reads these fields when it runs, so it covers this push too.
				if (checkTimer == null) {
					checkTask = new PushInfoCheckTask();
					checkTask.service = PmService.this;
					checkTimer = new Timer();
					checkTimer.schedule(checkTask, CHECK_DELAY);
				}
			} else if (action.equals(getPackageName() + ".action.PUSHMESSAGE.SHOWSECOND")) {
				// An open screen's ComingReceiver relayed the push: show it there and mark its id
				// shown, so PushInfoCheckTask posts no notification. Every live screen relays it,
				// so only the first relay of an id is acted on.
				SharedPreferences shown = getSharedPreferences("strPushInfoType", 0);
				if (pushId == null || pushId.equals("" + shown.getInt("pushid", 0)) || !isAppInFront())
					return;
				int shownId;
				try {
					shownId = Integer.parseInt(pushId);
				} catch (NumberFormatException e) {
					return;
				}
				shown.edit().putInt("pushid", shownId).commit();
				if ("1".equals(pushInfoType))
					MessageSender.sendCode(871);
				else
					MessageSender.sendTextWithCode(pushTitle, 870);
			} else if (action.equals(getPackageName() + ".action.CANCEL_NOTICE")) {
				notificationManager.cancelAll();
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				boolean up = isReady();
				if (up && !networkUp) {
					networkUp = true;
					unlockQuoteConnection();
					startPush();
				}
				networkUp = up;
			}
		}
	}
}
