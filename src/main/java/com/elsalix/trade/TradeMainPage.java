/*
 * Hosts the trading screens as child activities of a LocalActivityManager inside a ViewPager, with
 * a horizontal market category bar and a popup menu of eight labels for switching pages. onCreate
 * wires the views, builds the category bar and the pages, schedules a 30-minute MainPageTask on
 * the shared tradeData.timer, registers a broadcast receiver, and may start a 15-second heartbeat
 * poll. AppConfig.timeout holds the selected page index: selectTab writes it, initPages reads it
 * back to restore the page, and resetTradeData sets it to 0. currentPageName tracks the visible
 * child so that resumeActivePage can refresh it. handlePasswordCheck turns result codes into
 * notices and can stop the heartbeat, while resetTradeData clears the session, disconnects,
 * destroys every child page and finishes.
 */
package com.elsalix.trade;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.session.TradeSession;
import com.app.session.MarketSession;
import com.app.session.TradeConstants;
import com.elsalix.framework.HomeFramework;
import com.elsalix.view.GZGroupPage;
import com.elsalix.widget.CustomAlertDialog;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.app.util.DialogHelper;
import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

import java.util.HashMap;
import java.util.Timer;

/**
 * 主窗口
 * 
 */
public class TradeMainPage extends GZGroupPage implements View.OnClickListener {
	
	/**
	 * Runs on heartbeatTimer; handlePasswordCheck switches it to its alternate step for code 14228
	 * instead of stopping it.
	 */
	MainPagePollTask heartbeatTask;
	
	public String statusText = "";
	
	/**
	 * Subtracted, in pixels, from the screen width before that width is split into four category
	 * cells.
	 */
	private final int sidePadding = 20;// dp
	public ViewPager viewPager;
	public TextView titleView;
	public TextView subTitleView;
	public Button leftButton;
	public Button backButton;
	public Button exitButton;
	private FrameLayout backButtonLayout;
	private LayoutInflater inflater;
	protected LocalActivityManager localActivityManager;
	
	/**
	 * The eight popup menu labels; position i matches page index i in selectTab and onClick.
	 */
	private TextView[] tabViews;
	private ImageView menuOpenIcon;
	private RelativeLayout menuOpenLayout;
	private PopupWindow menuPopup;
	public int tabIndex = 0;
	LinearLayout categoryBar;
	HorizontalScrollView categoryScrollView;
	
	/**
	 * Read from R.array.trade_market; its length sets how many category cells and pages are built,
	 * and it is indexed by AppConfig.timeout for the title.
	 */
	String[] marketNames;
	
	TradeSession tradeData;
	private MarketSession tradeSessionManager;
	/**
	 * Non-null only while the heartbeat runs; stopBackgroundTasks sets it to null, so a second
	 * call does nothing.
	 */
	Timer heartbeatTimer;

	/**
	 * The LocalActivityManager id of the displayed child; TradeEntrustPage is registered under the
	 * id "TradeWeituoPage".
	 */
	String currentPageName = "";

	/**
	 * Decor views of the started child activities, stored by page position in initPages.
	 */
	View[] pageViews;
	private MainPageTask refreshTask;
	/**
	 * Stores the index in AppConfig.timeout, moves the pager, colours the chosen popup label blue
	 * and the rest white, restarts the refresh task and closes the popup.
	 */
	void selectTab(int index) {
		AppConfig.timeout = index;
		viewPager.setCurrentItem(index);
		for (int i = 0; i < 8; i++) {
			tabViews[i].setTextColor(index == i ? getResources().getColor(R.color.trade_text_blue) : Color.WHITE);
		}
		
		/**
		 * 重启定时任务
		 */
		if (tradeData.timer != null) {
			// Cancelling the old task first keeps repeated tab switches from stacking refresh
			// tasks on the shared timer.
			if (refreshTask != null) {
				refreshTask.cancel();
			}
		}
		refreshTask = new MainPageTask(this, (byte) 0);
		// 1800000 ms is 30 minutes, so the first run comes 30 minutes after the latest tab switch
		// and then repeats every 30 minutes.
		tradeData.timer.schedule(refreshTask, 1800000, 1800000);
		
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}

	/**
	 * 当前显示的页面
	 */
	private void resumeActivePage() {
		// Calls onResume on the child named by currentPageName; every page except TradeOrderPage
		// first has isOrderPushed and isHoldPushed cleared, and an empty or unknown name does
		// nothing.
		if ("TradeOrderPage".equals(currentPageName)) {
			((TradeOrderPage) localActivityManager.getActivity(currentPageName)).onResume();
		} else if ("TradeMoneyPage".equals(currentPageName)) {
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			((TradeMoneyPage) localActivityManager.getActivity(currentPageName)).onResume();
		} else if ("TradeWeituoPage".equals(currentPageName)) {
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			((TradeEntrustPage) localActivityManager.getActivity(currentPageName)).onResume();
		} else if ("TradeMorePage".equals(currentPageName)) {
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			((TradeMorePage) localActivityManager.getActivity(currentPageName)).onResume();
		} else if ("TradeWithdrawnPage".equals(currentPageName)) {
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			((TradeWithdrawnPage) localActivityManager.getActivity(currentPageName)).onResume();
		} else if ("TradeHoldPage".equals(currentPageName)) {
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			((TradeHoldPage) localActivityManager.getActivity(currentPageName)).onResume();
		} else if ("TradeDealPage".equals(currentPageName)) {
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			((TradeDealPage) localActivityManager.getActivity(currentPageName)).onResume();
		} else if ("TradeDealHistoryPage".equals(currentPageName)) {
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			((TradeDealHistoryPage) localActivityManager.getActivity(currentPageName)).onResume();
		}
	}

	/**
	 * 初始化顶部市场横滚条
	 */
	private void initCategoryBar() {
		// Builds one clickable cell per market name in categoryBar.
		marketNames = getResources().getStringArray(R.array.trade_market);
		if (marketNames != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Four cells fill the visible width and any further cells scroll; for example, a 1080
			// px screen where 20 dp is 60 px gives (1080 - 60) / 4 = 255 px per cell.
			int width = (dm.widthPixels - dpToPx(sidePadding)) / 4;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
			for (int i = 0; i < marketNames.length; ++i) {
			    LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.category_layout, null);
			    layout.setGravity(Gravity.CENTER);
			    layout.setLayoutParams(params);
			    categoryBar.addView(layout);
			    TextView textView = (TextView)layout.findViewById(R.id.category_text);
			    textView.setText(marketNames[i]);
			    textView.setTextColor(ThemeResources.grayColor);
			    // The first cell starts with blue text and a visible highlight bar, whatever index
			    // AppConfig.timeout holds.
			    if (i == 0) {
			        textView.setTextColor(getResources().getColor(R.color.trade_text_blue));
			        layout.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
			        layout.findViewById(R.id.height_light_bar).setBackgroundResource(R.color.trade_text_blue);
			    }
			    layout.setOnClickListener(new TabSelectClickListener(this, layout));
			}
		}
	}
	
	/**
	 * 初始各个分栏显示区域
	 */
	private void initPages() {
		// Starts one child activity per known index and keeps its decor view; indexes above 7
		// leave their pageViews slot null.
		if (marketNames != null) {
			pageViews = new View[marketNames.length];
			Intent intent = new Intent();
			// Runs from the last page to the first, so children start in reverse order; the single
			// Intent is reused, with setClass retargeting it on each pass.
			for (int i = pageViews.length-1; i >= 0; --i) {
				switch (i) {
				case 0:
					intent.setClass(this, TradeMoneyPage.class);
					currentPageName = "TradeMoneyPage";
					break;
				case 1:
					intent.setClass(this, TradeHoldPage.class);
					currentPageName = "TradeHoldPage";
					break;
				case 2:
					intent.setClass(this, TradeOrderPage.class);
					currentPageName = "TradeOrderPage";
					break;
				case 3:
					intent.setClass(this, TradeEntrustPage.class);
					currentPageName = "TradeWeituoPage";
					break;
				case 4:
					intent.setClass(this, TradeWithdrawnPage.class);
					currentPageName = "TradeWithdrawnPage";
					break;
				case 5:
					intent.setClass(this, TradeDealPage.class);
					currentPageName = "TradeDealPage";
					break;
				case 6:
					intent.setClass(this, TradeDealHistoryPage.class);
					currentPageName = "TradeDealHistoryPage";
					break;
				case 7:
					intent.setClass(this, TradeMorePage.class);
					currentPageName = "TradeMorePage";
					break;
				default:
					currentPageName = "";
					break;
				}
				View view;
				// The default case leaves the Intent's previous class in place, so this empty-name
				// check is what prevents starting that class again under a blank id.
				if (!currentPageName.equals("")) {
					view = localActivityManager.startActivity(currentPageName, intent).getDecorView();
					pageViews[i] = view;
				}
			}
			TradeMainPagerAdapter tradePagerAdapter = new TradeMainPagerAdapter(this);
			viewPager.setAdapter(tradePagerAdapter);
			viewPager.setOnPageChangeListener(new MainPageTabChangeListener(this));
			// Restores the page last chosen through selectTab, or page 0 after resetTradeData.
			viewPager.setCurrentItem(AppConfig.timeout);
			int index = AppConfig.timeout;
			// Repeats the index-to-id mapping because the loop above always leaves currentPageName
			// at index 0's id; this makes it name the restored page.
			switch (index) {
			case 0:
				currentPageName = "TradeMoneyPage";
				break;
			case 1:
				currentPageName = "TradeHoldPage";
				break;
			case 2:
				currentPageName = "TradeOrderPage";
				break;
			case 3:
				currentPageName = "TradeWeituoPage";
				break;
			case 4:
				currentPageName = "TradeWithdrawnPage";
				break;
			case 5:
				currentPageName = "TradeDealPage";
				break;
			case 6:
				currentPageName = "TradeDealHistoryPage";
				break;
			case 7:
				currentPageName = "TradeMorePage";
				break;
			default:
				currentPageName = "";
				break;
			}
			// The subtitle shows the current fund account with its type name; tapping either title
			// view opens TradeChangeAccountPage.
			titleView.setText(marketNames[AppConfig.timeout]);
			subTitleView.setText(TradeSession.currentFundAccount + "(" + getAccountTypeName() + ")▼");
		}
	}

	/**
	 * Stops only the heartbeat; the refresh task on tradeData.timer keeps running.
	 */
	final void stopBackgroundTasks() {
		AppLog.debugLog.logDebug("task", "<<<<<stop task!!!>>>>>");
		if (heartbeatTimer != null) {
			heartbeatTask.cancel();
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
	}

	/**
	 * 根据返回码提示密码状态，必要时停止后台任务
	 */
	void handlePasswordCheck(int code, String detail) {
		// The dialog is shown only if a case below fills message, and stopTasks defaults to true
		// so that only the cases that clear it keep the heartbeat.
		String message = "";
		boolean stopTasks = true;
		// The codes that show warn_pwd_not_follow_policy, 14226, 14227, 14229, 610547 and 610548
		// stop the heartbeat. 14228 switches the heartbeat task to its 811 step and keeps it running. Any other
		// code does nothing. 14229 stops silently because message stays empty.
		switch (code) {
		case 330030:
		case 331036:
		case 610759:
		case 331065:
		case 331066:
		case 331067:
		case 331068:
		case 331069:
		case 331070:
			message = getString(R.string.warn_pwd_not_follow_policy);
			break;
		case 14226:
			message = String.format(getString(R.string.warn_pwd_near_expiry), detail);
			break;
		case 14227:
			message = getString(R.string.warn_pwd_expired);
			break;
		case 14228:
			if (heartbeatTask != null) {
				// heartbeatTask exists only if onCreate started the heartbeat, hence the null
				// check.
				heartbeatTask.switchToAltStep();
			}
			stopTasks = false;
			break;
		case 14229:
			break;
		case 610547:
		case 610548:
			// Auto-save is turned off for these two codes before the notice is built.
			tradeData.autoSave = false;
			message = getString(R.string.warn_pwd_is_original);
			break;
		default:
			stopTasks = false;
			break;
		}
		if (stopTasks) {
			stopBackgroundTasks();
		}
		if (!TextUtils.isEmpty(message)) {
			DialogHelper.showNoticeDialog(this, message, new ChangePwClickListener(this));
		}
	}
	
	/**
	 * Scans fundAccounts for the entry whose "fund_account" equals the current account and maps
	 * its "asset_prop" value: "0" and "1" become localized names, any other value is returned as
	 * is, no match gives "", and with several matches the last one wins.
	 */
	public final String getAccountTypeName() {
		String accountTypeName = "";
		for (int i = 0; i < tradeData.fundAccounts.size(); ++i) {
			if (TradeSession.currentFundAccount.equals(((HashMap) tradeData.fundAccounts.get(i)).get("fund_account"))) {
				String asset_prop = (String) ((HashMap) tradeData.fundAccounts.get(i)).get("asset_prop");
				accountTypeName = asset_prop;
				if ("0".equals(asset_prop)) {
					accountTypeName = getString(R.string.trade_xjzh);
				} else if ("1".equals(asset_prop)) {
					accountTypeName = getString(R.string.trade_mzzh);
				}
			}
		}
		return accountTypeName;
	}

	@Override
	public final void onEvent(int eventId) {
		super.onEvent(eventId);
		switch (eventId) {
		case 34849:
			resetTradeData();
			break;
		}
	}
	
	/**
	 * Keeps the text between the second pair of brackets when it is present; for "[E01][Bad pwd]",
	 * the first ']' is at 4, the rest is "[Bad pwd]", its ']' is at 8, and substring(1, 8) gives
	 * "Bad pwd". With no second ']' the message is shown unchanged. The notice goes to the parent
	 * activity when hosted in a group.
	 */
	public final void showMessage(String message) {
		int len = message.length();
		int beginIndex = message.indexOf("]");
		String substring;
		if (beginIndex != -1) {
			substring = message.substring(beginIndex + 1, len);
			int endIndex = substring.indexOf("]");
			if (endIndex != -1) {
				message = substring.substring(1, endIndex);
			}
		}
		if (getParent() != null) {
			DialogHelper.showNotice(getParent(), message);
		} else {
			DialogHelper.showNotice(this, message);
		}
	}
	
	/**
	 * Clears the cached session lists, resets the page index and flags, marks the session logged
	 * out, disconnects, cancels the refresh task, destroys all eight children by id and finishes.
	 */
	public final void resetTradeData() {
		tradeData.balances = null;
		tradeData.shareholderAccounts = null;
		tradeData.stockInfo = null;
		tradeData.positions = null;
		tradeData.entrustList = null;
		tradeData.shareholderAccounts = null;
		tradeData.fundAccounts = null;
		tradeData.balances = null;
		tradeData.entrusts = null;
		tradeData.orderResult = null;
		AppConfig.riskAccepted = false;
		AppConfig.timeout = 0;
		MarketSession.instance.resetSearch();
		AppConfig.updating = false;
		// Clearing paused lets the next onCreate start a new heartbeat.
		AppConfig.paused = false;
		tradeData.loggedIn = false;
		tradeData.connection.disconnect();
		if (tradeData.timer != null) {
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;
			}
		}
		localActivityManager.destroyActivity("TradeWeituoPage", true);
		localActivityManager.destroyActivity("TradeWithdrawnPage", true);
		localActivityManager.destroyActivity("TradeHoldPage", true);
		localActivityManager.destroyActivity("TradeDealPage", true);
		localActivityManager.destroyActivity("TradeMoneyPage", true);
		localActivityManager.destroyActivity("TradeOrderPage", true);
		localActivityManager.destroyActivity("TradeMorePage", true);
		localActivityManager.destroyActivity("TradeDealHistoryPage", true);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back key-down finishes the page; the event still goes to super, which passes
		// it on to onKeyDown as well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Registered in onCreate for the server-error and password-changed actions, and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver tradeReceiver = new MainBroadcastReceiver(this);
	
	CustomAlertDialog exitDialog;
	/**
	 * Button 0 gets ReloadClickListener and button 1 gets DismissMainDialogListener; the dialog is
	 * kept in exitDialog.
	 */
	public final void showExitDialog() {
		exitDialog = new CustomAlertDialog(this);
		exitDialog.setTitleText(getString(R.string.menu_tradeexiting));
		exitDialog.setContentText(getString(R.string.exittradenotice));
		exitDialog.setButtonListener(0,
				new ReloadClickListener(this));
		exitDialog.setButtonListener(1,
				new DismissMainDialogListener(this));
		exitDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			/**
			 * 左上刷新图标
			 */
			leftButton.startAnimation(loadingAnimation);
			// Re-runs the visible child's onResume so it reloads its data while the button
			// animates.
			resumeActivePage();
			break;
		case R.id.back_btn:
		case R.id.back_btn_layout:
			/**
			 * 顶部退出按钮，返回主页
			 */
		    MarketSession.instance.resetSearch();
			AppConfig.updating = false;
			finish();
			break;
		case R.id.exit_btn:
			resetTradeData();
			break;
		case R.id.rl_trade_menu_open:
		case R.id.iv_trade_menu_open:
			menuPopup.showAsDropDown(categoryBar);
			break;
		case R.id.tv_money:
			selectTab(0);
			break;
		case R.id.tv_chicang:
			selectTab(1);
			break;
		case R.id.tv_buysell:
			selectTab(2);
			break;
		case R.id.tv_weituo:
			selectTab(3);
			break;
		case R.id.tv_chegaidan:
			selectTab(4);
			break;
		case R.id.tv_chengjiao:
			selectTab(5);
			break;
		case R.id.tv_lishichengjiao:
			selectTab(6);
			break;
		case R.id.tv_more:
			selectTab(7);
			break;
		case R.id.title_view:
		case R.id.sub_title_view:
			Intent intent = new Intent(this, TradeChangeAccountPage.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_trade_layout);
		tradeSessionManager = MarketSession.getInstance();
		// Registers this page with the MarketSession singleton as its groupPage.
		tradeSessionManager.groupPage = this;
		tradeData = HomeFramework.instance.sessionState;
		inflater = LayoutInflater.from(this);
		localActivityManager = getLocalActivityManager();
		categoryBar = (LinearLayout)findViewById(R.id.category_bar);
		viewPager = (ViewPager) findViewById(R.id.container_ViewPager);
		titleView = (TextView) findViewById(R.id.title_view);
		subTitleView = (TextView) findViewById(R.id.sub_title_view);
		subTitleView.setVisibility(View.VISIBLE);
		leftButton = (Button) findViewById(R.id.left_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		exitButton = (Button) findViewById(R.id.exit_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		leftButton.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		subTitleView.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		categoryScrollView = (HorizontalScrollView)findViewById(R.id.stock_category_sv);
		// setOverScrollMode exists only from API 9.
		if (Build.VERSION.SDK_INT >= 9) {
			categoryScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View contentView = layoutInflater.inflate(R.layout.trade_menu_view, null);
		// The popup fills the width, gets a transparent background and is focusable and
		// outside-touchable, so a touch outside it dismisses it.
		menuPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new ColorDrawable(0));
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		
		menuOpenLayout = (RelativeLayout)findViewById(R.id.rl_trade_menu_open);
		menuOpenLayout.setOnClickListener(this);
		menuOpenIcon = (ImageView)findViewById(R.id.iv_trade_menu_open);
		menuOpenIcon.setOnClickListener(this);
		
		tabViews = new TextView[8];
		// The labels come from the same array as marketNames, and indexes 0 to 7 are read, so the
		// array needs at least eight entries.
		String[] menuItems = getResources().getStringArray(R.array.trade_market);
		tabViews[0] = (TextView)contentView.findViewById(R.id.tv_money);
		tabViews[1] = (TextView)contentView.findViewById(R.id.tv_chicang);
		tabViews[2] = (TextView)contentView.findViewById(R.id.tv_buysell);
		tabViews[3] = (TextView)contentView.findViewById(R.id.tv_weituo);
		tabViews[4] = (TextView)contentView.findViewById(R.id.tv_chegaidan);
		tabViews[5] = (TextView)contentView.findViewById(R.id.tv_chengjiao);
		tabViews[6] = (TextView)contentView.findViewById(R.id.tv_lishichengjiao);
		tabViews[7] = (TextView)contentView.findViewById(R.id.tv_more);
		tabViews[0].setText(menuItems[0]);
		tabViews[1].setText(menuItems[1]);
		tabViews[2].setText(menuItems[2]);
		tabViews[3].setText(menuItems[3]);
		tabViews[4].setText(menuItems[4]);
		tabViews[5].setText(menuItems[5]);
		tabViews[6].setText(menuItems[6]);
		tabViews[7].setText(menuItems[7]);
		tabViews[0].setOnClickListener(this);
		tabViews[1].setOnClickListener(this);
		tabViews[2].setOnClickListener(this);
		tabViews[3].setOnClickListener(this);
		tabViews[4].setOnClickListener(this);
		tabViews[5].setOnClickListener(this);
		tabViews[6].setOnClickListener(this);
		tabViews[7].setOnClickListener(this);

		initCategoryBar();
		initPages();

		// Any timer left by an earlier instance is cancelled and replaced; Timer(true) runs its
		// tasks on a daemon thread.
		if (tradeData.timer != null) {
			tradeData.timer.cancel();
		}
		tradeData.timer = new Timer(true);
		refreshTask = new MainPageTask(this, (byte) 0);
		tradeData.timer.schedule(refreshTask, 1800000, 1800000);
		IntentFilter serverErrorIntent = new IntentFilter("action.trade_server_error");
		serverErrorIntent.addAction("action.trade_pwd_change_success");
		registerReceiver(tradeReceiver, serverErrorIntent);
		// AppConfig.paused marks the heartbeat as started, so a second instance does not start
		// another one until resetTradeData clears the flag.
		if (!AppConfig.paused) {
			AppConfig.paused = true;
			heartbeatTimer = new Timer();
			heartbeatTask = new MainPagePollTask(this);
			// The first poll comes after 1 second, then one every 15 seconds.
			heartbeatTimer.schedule(heartbeatTask, 1000, 15000);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(tradeReceiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The hardware back key sets updating to true before finishing, while the back
				// button in onClick sets it to false.
				AppConfig.updating = true;
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// updating is false while paused and set true again in onResume.
		AppConfig.updating = false;
		AppLog.debugLog.logDebug("hotzhi", "TradeMainPage onPause()");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppConfig.updating = true;
		// Refreshes the visible child page on every resume, including a return from
		// TradeChangeAccountPage.
		resumeActivePage();
	}
	
}
