/*
 * Hosts the market subpages as child activities inside a ViewPager, with a tab bar built from the
 * big_market string array. onCreate builds the tabs and then calls setupPages. setupPages starts
 * one child per index through the LocalActivityManager, using the page name as the activity id,
 * and keeps each decor view in pageViews. currentPage holds that id for the visible page, and
 * refreshCurrentPage and onResume use it to reach the right child. startRefresh and stopRefresh
 * share this object's lock to swap the Timer and RefreshTimerTask that drive periodic refreshes.
 */
package com.elsalix.framework;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.PacketHead;
import com.app.util.AppLog;
import com.elsalix.network.AppConfig;
import com.elsalix.view.GZGroupPage;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.util.Timer;

/**
 * 行情主页：包含港股、美股、HGT、SGT及其他市场的行情页面
 * 
 */
@SuppressWarnings("deprecation")
public class QuotationMainPage extends GZGroupPage {
	/** 行情主页实例 */
	public static QuotationMainPage instance;
	/** 顶部文字按钮 */
	public TextView loginText, registerText;
	/** 提示栏布局及提示文字 */
	public RelativeLayout ysNoticeLayout;
	public TextView noticeText;
	/** 行情刷新定时器 */
	public Timer refreshTimer;
	/** 当前屏幕所处view */
	String currentPage = "";
	/** 页面view集合 */
	View[] pageViews;

	/**
	 * Replaced by a new dialog on each showReloginDialog call.
	 */
	CustomAlertDialog noticeDialog;

	/** 刷新任务 */
	public RefreshTimerTask refreshTask;
	/** 刷新数据Handler */
	public Handler refreshHandler = new MarketRefreshHandler(this);

	/** 页面组管理类 */
	protected LocalActivityManager activityManager;
	/** 窗口容器，用于放置view */
	ViewPager viewPager;
	/** 导航栏布局 */
	LinearLayout categoryBar;
	/** 导航栏各按钮名称 */
	private String[] marketNames;

	MarketSession dataManager;
	/** 和特定的layout绑定，完成view的动态创建 */
	private LayoutInflater inflater;

	/**
	 * Only the first down event of a back press, with repeat count 0, is consumed here and opens
	 * the parent's exit dialog. Repeats and up events go to super and can still reach onKeyDown.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 拦截用户点击物理返回键的处理
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// This activity must be hosted by a HomeFramework, otherwise the cast throws.
			HomeFramework parentAct = (HomeFramework) getParent();
			getString(R.string.dialog_title_tip);
			getString(R.string.dialog_confirm_exist);
			parentAct.showExitDialog();
			return true;
		}

		// Other events still go to super.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 添加子页面</br>
	 */
	private void setupPages() {
		// The currentPage string set for each index is also the id given to startActivity, and
		// getActivity(currentPage) elsewhere relies on those ids matching.
		if (this.marketNames != null) {

			this.pageViews = new View[this.marketNames.length];
			Intent intent = new Intent();

				// Index i maps to HK, US, HGT, SGT, other and HS in that order, so big_market is
				// expected to list at most six names in this order.
				for (int i = (this.pageViews.length - 1); i >= 0; i--) {
				switch (i) {
					case 0:{
						intent.setClass(this, HKMarketPage.class);
						this.currentPage = "HKMarketPage";
					} break;
					case 1:{
						intent.setClass(this, USMarketPage.class);
						this.currentPage = "USMarketPage";
					} break;
					case 2:{
						intent.setClass(this, HGTMarketPage.class);
						this.currentPage = "HGTMarketPage";
					} break;
					case 3:{
						intent.setClass(this, SGTMarketPage.class);
						this.currentPage = "SGTMarketPage";
					} break;
					case 4:{//其他
						intent.setClass(this, OtherMarketPage.class);
						this.currentPage = "OtherMarketPage";
					} break;
					case 5:{//沪深
						intent.setClass(this, HSMarketPage.class);
						this.currentPage = "HSMarketPage";
					} break;
					default:break;
				}
				Window subWindow = this.activityManager.startActivity(this.currentPage, intent);
				View pageView = subWindow.getDecorView();
				this.pageViews[i] = pageView;
			}
			MarketPagerAdapter localMarketPagerAdapter = new MarketPagerAdapter(this);
			this.viewPager.setAdapter(localMarketPagerAdapter);
			this.viewPager.setOnPageChangeListener(new MarketPageChangeListener(this));
			// Item 0 and the HK id are set together so currentPage matches the first tab
			// highlighted in onCreate.
			this.viewPager.setCurrentItem(0);
			this.currentPage = "HKMarketPage";// 当前界面标识设为第一页
		}
	}

	/**
	 * 根据状态显示或隐藏提示栏
	 */
	final void updateYsNotice() {
		// Reads the login state from the static HomeFramework.instance, so that instance must
		// exist before this is called.
		if (HomeFramework.instance.sessionState.loggedIn) {
			this.ysNoticeLayout.setVisibility(View.VISIBLE);
			this.noticeText.setText(getString(R.string.hq_ys_notice1));
		} else {
			this.ysNoticeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新行情数据 从新请求
	 * */
	public final void refreshCurrentPage() {
		// An unknown or empty currentPage refreshes nothing. The HK page has its refresh flag
		// reset before requesting; the US, HGT, SGT and other pages call acquireScreenWakeLock.
		if ("HSMarketPage".equals(this.currentPage)) {
			((HSMarketPage) this.activityManager.getActivity(this.currentPage)).requestCurrentMarket();
		} else if ("HKMarketPage".equals(this.currentPage)) {
			HKMarketPage desPage = (HKMarketPage) this.activityManager.getActivity(this.currentPage);
			desPage.resetRefreshFlag();
			desPage.requestMarketData();
		} else if ("USMarketPage".equals(this.currentPage)) {
			((USMarketPage) this.activityManager.getActivity(this.currentPage)).acquireScreenWakeLock();
		} else if ("HGTMarketPage".equals(this.currentPage)) {
			((HGTMarketPage) this.activityManager.getActivity(this.currentPage)).acquireScreenWakeLock();
		} else if ("SGTMarketPage".equals(this.currentPage)) {
			((SGTMarketPage) this.activityManager.getActivity(this.currentPage)).acquireScreenWakeLock();
		} else if ("OtherMarketPage".equals(this.currentPage)) {
			((OtherMarketPage) this.activityManager.getActivity(this.currentPage)).acquireScreenWakeLock();
		}
	}

	/**
	 * 弹出重新登录提示dialog
	 * */
	public final void showReloginDialog() {
		// Button 0 gets LogoutClickListener and button 1 gets DismissClickListener.
		this.noticeDialog = new CustomAlertDialog(this);
		this.noticeDialog.setTitleText(getString(R.string.system_notice));
		this.noticeDialog.setContentText(getString(R.string.reloginnotice));
		this.noticeDialog.setButtonListener(0, new LogoutClickListener(this));
		this.noticeDialog.setButtonListener(1, new DismissClickListener(this));
		this.noticeDialog.show();
	}

	/**
	 * 停止刷新
	 */
	public final void stopRefresh() {
		// Holds the same lock as startRefresh, so a stop cannot run partway through a restart.
		// Timer and task are cleared together, and calling it twice does nothing the second time.
		synchronized (this) {
			AppLog.debugLog.logDebug("结束刷新", "结束刷新");
			if (this.refreshTimer != null) {
				this.refreshTimer.cancel();
				this.refreshTimer = null;
				this.refreshTask.cancel();
				this.refreshTask = null;
			}
		}
	}

	/**
	 * 开启刷新
	 */
	public final void startRefresh() {
		AppLog.debugLog.logDebug("开始刷新", "开始刷新");
		synchronized (this) {
			// Any running timer is cancelled first, so repeated calls never leave two timers
			// firing.
			if (this.refreshTimer != null) {
				this.refreshTimer.cancel();
				this.refreshTimer = null;
				this.refreshTask.cancel();
				this.refreshTask = null;
			}

			this.refreshTimer = new Timer();
			this.refreshTask = new RefreshTimerTask(this);
			// Timer.schedule with a period is fixed-delay: the first run comes after 200 ms and
			// later runs every 5000 ms after the previous one.
			this.refreshTimer.schedule(this.refreshTask, 200L, 5000L);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		CrashApplication.getInstance().addActivity(this);

		setContentView(R.layout.new_hq_layout);
		this.dataManager = MarketSession.getInstance();
		// The page registers itself with the session before setupPages creates the children, which
		// call back into this page through getParent.
		this.dataManager.groupPage = this;

		// The static instance is overwritten by each onCreate, so it points at the most recently
		// created page.
		instance = this;
		this.inflater = LayoutInflater.from(this);
		this.activityManager = getLocalActivityManager();
		this.categoryBar = (LinearLayout) findViewById(R.id.category_bar);
		this.viewPager = (ViewPager) findViewById(R.id.container_ViewPager);
		this.ysNoticeLayout = (RelativeLayout) findViewById(R.id.layout_ys);
		this.loginText = (TextView) findViewById(R.id.textview1);
		this.registerText = (TextView) findViewById(R.id.textview2);
		this.noticeText = (TextView) findViewById(R.id.notice);

		// The login text depends only on AppConfig.isDebugMode, not on the login state.
		this.loginText.setText(AppConfig.isDebugMode ? getString(R.string.dengchu)
				: getString(R.string.denglu));
		// A userId of "1" only changes the notice text; any other id makes the notice layout
		// visible and leaves its text unchanged.
		if ("1".equals(AppConfig.userId))
			this.noticeText.setText(getString(R.string.hq_ys_notice3));
		else{
			this.ysNoticeLayout.setVisibility(View.VISIBLE);
		}

		this.loginText.setOnClickListener(new ExitClickListener(this));
		this.registerText.setOnClickListener(new DisclaimerClickListener(this));

		this.marketNames = getResources().getStringArray(R.array.big_market);
		if (this.marketNames != null) {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

			// Each tab is a quarter of the screen width minus 10 px, plus 5 px margins on each
			// side. On a 1080 px screen that is 260 + 10 = 270 px, so four tabs fill the width and
			// any further tabs go past it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((localDisplayMetrics.widthPixels / 4) - 10,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(5, 0, 5, 0);

			for (int i = 0; i < this.marketNames.length; i++) {
				LinearLayout tabItem = (LinearLayout) this.inflater.inflate(R.layout.category_layout, null);
				tabItem.setGravity(Gravity.CENTER);
				tabItem.setLayoutParams(params);
				this.categoryBar.addView(tabItem);

				TextView categoryNameText = (TextView) tabItem.findViewById(R.id.category_text);
				categoryNameText.setText(this.marketNames[i]);
				if (i == 0) {
					categoryNameText.setTextColor(getResources().getColor(R.color.hq_text_blue));
					tabItem.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
				}

				tabItem.setOnClickListener(new CategoryTabClickListener(this, tabItem));
			}
		}

		// Runs after the tabs exist, so the pager and tab bar start on the same first page.
		setupPages();
	}

	/**
	 * Shows the exit dialog and still passes the event to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HomeFramework parentAct = (HomeFramework) getParent();
			String title = getString(R.string.dialog_title_tip);
			String msg2 = getString(R.string.dialog_confirm_exist);
			parentAct.showExitDialog();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.dataManager.sendQuoteRequest((PacketHead) null);
		stopRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HomeFramework parent = (HomeFramework) getParent();
		parent.subTitleView.setVisibility(View.GONE);
		// Resets the shared table's page number before the current child resumes.
		this.dataManager.priceTable2.pageNo = 0;

		// The child's onResume is called directly; SGTMarketPage.onResume, for example, stops and
		// may restart this page's refresh timer.
		if ("HSMarketPage".equals(this.currentPage))
			((HSMarketPage) this.activityManager.getActivity(this.currentPage)).onResume();
		else if ("HKMarketPage".equals(this.currentPage))
			((HKMarketPage) this.activityManager.getActivity(this.currentPage)).onResume();
		else if ("USMarketPage".equals(this.currentPage))
			((USMarketPage) this.activityManager.getActivity(this.currentPage)).onResume();
		else if ("HGTMarketPage".equals(this.currentPage))
			((HGTMarketPage) this.activityManager.getActivity(this.currentPage)).onResume();
		else if ("SGTMarketPage".equals(this.currentPage))
			((SGTMarketPage) this.activityManager.getActivity(this.currentPage)).onResume();
		else if("OtherMarketPage".equals(this.currentPage))
			((OtherMarketPage) this.activityManager.getActivity(this.currentPage)).onResume();
		
		// Pages 2 and 3 are the HGT and SGT indexes in setupPages; only those refresh the notice
		// bar here.
		int page = this.viewPager.getCurrentItem();
		if (page == 2 || page == 3)// 判断提示栏是否显示
			updateYsNotice();
	}
}
