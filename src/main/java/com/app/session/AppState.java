/*
 * Builds the app's persisted session state: the constructor creates every store object with a
 * back-reference to this AppState, then fills them from their SharedPreferences files. Some stores
 * fill themselves through their own load(), and some are filled by keys read inline here. Stores
 * reach the Context through owner.appContext or app.appContext, so appContext is assigned before
 * any store is constructed. The static textToBytes and bytesToText pair converts byte arrays to
 * and from the strings the stores keep in preferences. commitExecutor is the one background thread
 * that the taxis stores hand their commits to.
 */
package com.app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.util.Base64Codec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppState
{

	public TradeAccountStore accountState;
	/**
	 * Set once in the constructor; every store opens its preferences file through this Context, so
	 * it has to be non-null before the first load.
	 */
	Context appContext;
	public ScreenParams noticeState;
	public KlineSettings pushState;
	public UserSettings settingsState;
	public FirstTimeState firstTimeState;
	public FirstSelState firstSelState;
	public ReminderSettings reminderState;
	public IntPair cacheState;
	public TradeSettings configState;
	public TrafficStats dataUsageState;
	public TaxisStore trafficState;
	public CacheStore onlineState;
	public StockTaxisStore lockState;
	public ForeignTaxisStore foreignTaxis;
	public ExpTaxisStore taxisStore;
	public SelectionStore notifyState;
	public UserInfoStore sessionState;
	public AuthStore authStore;
	public BlockStore dialState;
	public StockListStore channelState;
	public IncomeInfo messageState;
	public ReadIdStore alarmState;
	public TradeTimeStore pollState;
	public LaunchModeStore launchState;
	public static int sendBuckets[];
	public static int recvBuckets[];
	/** Runs the stores' background commits one at a time, in the order their saves were made. */
	static final ExecutorService commitExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Construction and loading happen in two passes: all stores are created first, then each is
	 * filled from preferences. The preference reads run on the calling thread.
	 */
	public AppState(Context context)
	{
		accountState = null;
		appContext = null;
		noticeState = null;
		pushState = null;
		settingsState = null;
		firstTimeState = null;
		firstSelState = null;
		reminderState = null;
		cacheState = null;
		configState = null;
		dataUsageState = null;
		trafficState = null;
		onlineState = null;
		lockState = null;
		foreignTaxis = null;
		taxisStore = null;
		notifyState = null;
		sessionState = null;
		authStore = null;
		dialState = null;
		channelState = null;
		messageState = null;
		alarmState = null;
		pollState = null;
		launchState = null;
		appContext = context;
		firstTimeState = new FirstTimeState(this);
		firstSelState = new FirstSelState(this);
		noticeState = new ScreenParams(this);
		pushState = new KlineSettings(this);
		accountState = new TradeAccountStore(this);
		settingsState = new UserSettings(this);
		configState = new TradeSettings(this);
		dataUsageState = new TrafficStats(this);
		trafficState = new TaxisStore(this);
		onlineState = new CacheStore(this);
		lockState = new StockTaxisStore(this);
		foreignTaxis = new ForeignTaxisStore(this);
		taxisStore = new ExpTaxisStore(this);
		notifyState = new SelectionStore(this);
		dialState = new BlockStore(this);
		channelState = new StockListStore(this);
		sessionState = new UserInfoStore(this);
		authStore = new AuthStore(this);
		reminderState = new ReminderSettings(this);
		cacheState = new IntPair(this);
		messageState = new IncomeInfo(this);
		alarmState = new ReadIdStore(this);
		pollState = new TradeTimeStore(this);
		launchState = new LaunchModeStore(this);
		// Mode 0 is Context.MODE_PRIVATE. A missing key yields 0, so on a fresh install firstTime
		// and firstSelTime both start at 0.
		firstTimeState.firstTime = firstTimeState.owner.appContext.getSharedPreferences("FirstTime", 0).getInt("firsttime", 0);
		firstSelState.firstSelTime = firstSelState.owner.appContext.getSharedPreferences("FirstSel", 0).getInt("selFirsttime", 0);
		pushState.load();
		// Defaults are applied after load(), so only a store with nothing set yet takes them.
		pushState.applyDefaults();
		accountState.load();
		settingsState.load();
		configState.load();
		// The traffic counters are read from the GPRS129 file inline here rather than through a
		// TrafficStats method.
		TrafficStats traffic = dataUsageState;
		SharedPreferences trafficPrefs = traffic.app.appContext.getSharedPreferences("GPRS129", 0);
		traffic.sendGprsCount = trafficPrefs.getInt("cmnetSendGprsCount ", 0);
		traffic.receiveGprsCount = trafficPrefs.getInt("cmnetReceiveGprsCount", 0);
		traffic.sendDataCount = trafficPrefs.getInt("cmnetSendDataCount", 0);
		traffic.receiveDataCount = trafficPrefs.getInt("cmnetReceiveDataCount", 0);
		traffic.disconnectionCount = trafficPrefs.getInt("cmnetDisconnectionCount", 0);
		// The History keys hold totals that carry over between launches, unlike the per-session
		// counts just read, which are set back to zero below.
		traffic.sendGprsHistory = trafficPrefs.getInt("cmnetSendGprsHistroy", 0);
		traffic.receiveGprsHistory = trafficPrefs.getInt("cmnetReceiveGprsHistroy", 0);
		traffic.sendDataCountHistory = trafficPrefs.getInt("cmnetSendDataCountHistroy", 0);
		traffic.receiveDataCountHistory = trafficPrefs.getInt("cmnetReceiveDataCountHistroy", 0);
		traffic.disconnectionCountHistory = trafficPrefs.getInt("cmnetDisconnectionCountHistroy", 0);
		// 本次计数从零开始
		traffic.sendGprsCount = 0;
		traffic.receiveGprsCount = 0;
		traffic.sendDataCount = 0;
		traffic.receiveDataCount = 0;
		traffic.disconnectionCount = 0;
		// History start time and accumulated online time are longs and default to 0L when the file
		// has never been written.
		traffic.historyStartTime = trafficPrefs.getLong("iHistorySatrt", 0L);
		traffic.historyOnlineTime = trafficPrefs.getLong("iHistoryOnlineTime", 0L);
		trafficState.load();
		onlineState.load();
		lockState.load();
		foreignTaxis.load();
		taxisStore.load();
		// Reminder and income counters are also read inline; a key that was never saved gives 0.
		SharedPreferences reminderPrefs = reminderState.app.appContext.getSharedPreferences("Reminder", 0);
		reminderState.reminderDay = reminderPrefs.getInt("iReminderDay", 0);
		reminderState.noMoreRemindToday = reminderPrefs.getInt("iNoMoreRemindToday", 0);
		// IncomeInfo supplies its own file name through prefsName instead of a literal here.
		SharedPreferences messagePrefs = messageState.app.appContext.getSharedPreferences(messageState.prefsName, 0);
		messageState.incomeCount = messagePrefs.getInt("iNewMessage", 0);
		messageState.incomeTotal = messagePrefs.getInt("iNewWarning", 0);
		alarmState.load();
		// The trade-time store is filled through getTradeTime() rather than load().
		pollState.getTradeTime();
		dialState.load();
		channelState.load();
		// launch_mode defaults to 1, not 0, when the key has never been saved.
		launchState.launchMode = launchState.app.appContext.getSharedPreferences("launch129", 0).getInt("launch_mode", 1);
	}

	/**
	 * Turns the text kept in preferences back into bytes through Base64Codec.decode. The load()
	 * methods call it only when the stored length is non-zero.
	 */
	public static byte[] textToBytes(String s)
	{
		return Base64Codec.decode(s);
	}

	/**
	 * Inverse of textToBytes through Base64Codec.encode; the save() methods call it right before
	 * putString.
	 */
	public static String bytesToText(byte[] abyte0)
	{
		return Base64Codec.encode(abyte0);
	}
}
