/*
 * Hosts the app's main screen: a title bar, a four-tab bottom bar and a drop-down menu, with tab
 * pages run as child activities through the LocalActivityManager and their decor views swapped
 * into one FrameLayout. onCreate shows account notices, reads push extras and prepares the shared
 * MarketSession. It also starts the self-selected-stock page as the first tab and may start the
 * push service. onClick routes each tab and menu item; currentTab records which child page is
 * visible so repeated taps do not re-add it. The exit, logout and kick-out paths save traffic
 * totals or clear trade session state, and the exit and logout paths end the process.
 */
package com.elsalix.framework;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.session.AppState;
import com.app.session.MarketSession;
import com.app.session.MinuteDataHandler;
import com.app.session.KLineCache;
import com.app.session.NewsListManager;
import com.app.session.PriceTable;
import com.app.session.PriceTable2;
import com.app.session.TradeConstants;
import com.app.session.TrafficStats;
import com.app.session.TrendSync;
import com.app.session.UserSettings;
import com.brilaria.session.TradeAccount;
import com.brilaria.session.TradeSession;
import com.elsalix.messagecenter.PersonCenterMain;
import com.elsalix.messagecenter.PushMsgDetailPage;
import com.elsalix.news.NewsPagerActivity;
import com.elsalix.setting.AboutActivity;
import com.elsalix.setting.ContactUsActivity;
import com.elsalix.setting.MianZeActivity;
import com.elsalix.setting.MyStockEditPage;
import com.elsalix.setting.SettingActivity;
import com.elsalix.trade.TradeLoginPage;
import com.elsalix.trade.TradeMainPage;
import com.elsalix.view.GZGroupPage;
import com.elsalix.widget.CustomAlertDialog;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.app.util.TextMeasure;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.Service.PmService;
import com.lorsaren.gzgj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeFramework extends GZGroupPage implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so other classes can reach the live screen only
     * while it exists.
     */
    public static HomeFramework instance = null;
    public TextView titleView;
    private Button leftButton;
    public TextView subTitleView;
    private Button menuButton;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private FrameLayout tabContent;
    /**
     * Bottom-bar tabs in fixed order: 0 self-selected, 1 quotation, 2 trade, 3 news; onClick
     * highlights one index and paints the rest with the plain color.
     */
    private LinearLayout[] tabLayouts;
    private FrameLayout menuLayout;

    /**
     * Id under which the visible child page was started in activityManager;
     * "SelfSelectedStockPage" or "QuotationMainPage" once onCreate has run.
     */
    String currentTab = "";
    MarketSession dataManager;
    private LocalActivityManager activityManager;

    /**
     * Trade session state for this screen; logout and resetState clear its fields, and onClick
     * reads loggedIn to choose between the login and trade pages.
     */
    public TradeSession sessionState;

    PopupWindow popupMenu;
    /**
     * The six drop-down menu rows, all wired to onClick in onCreate.
     */
    private LinearLayout[] menuItemLayouts;

    /**
     * Filled from the launch Intent extras in onCreate; a start_flag of "service" opens the push
     * detail page with infoTypeName and infoId.
     */
    public String startFlag;
    private String infoId, infoTypeName, createTime, pushTitle, pushContent;
    String remindCustomerKey = "has_remind_customer";

    private void showMessage(int msgId) {
        // Shows a dialog with the given string resource as body and the tip title, wired to the
        // shared clickListener.
        DialogHelper.showDialogWithListener(this, getString(msgId), getString(R.string.dialog_title_tip), clickListener);
    }

    /**
     * Click handler shared by the notice dialogs that onCreate shows.
     */
    private View.OnClickListener clickListener = new PushEnableClickListener(this);

    /**
     * 退出应用
     */
    public static void exitApp() {
        // Merges this session's counters into their history totals before the process is killed,
        // so the totals are not lost; a null stats object skips saving.
        TrafficStats trafficStats = AppConfig.getStorage().dataUsageState;
        if (trafficStats != null) {
            trafficStats.sendGprsHistory += trafficStats.sendGprsCount;
            trafficStats.receiveGprsHistory += trafficStats.receiveGprsCount;

            trafficStats.sendDataCountHistory += trafficStats.sendDataCount;
            trafficStats.receiveDataCountHistory += trafficStats.receiveDataCount;
            trafficStats.disconnectionCountHistory += trafficStats.disconnectionCount;

            // Online time is measured from lastSaveTime, which onCreate sets at startup. For
            // example, lastSaveTime 1000 and now 61000 add 60000 ms to historyOnlineTime.
            long time = System.currentTimeMillis() - trafficStats.lastSaveTime;
            trafficStats.historyOnlineTime += time;

            // Called with zero deltas and the true flag after the merge above.
            trafficStats.accumulate(0, 0, 0, 0, 0, true);
        }

        // The market singleton is reset before the process ends.
        MarketSession.resetInstance();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Stops the quotation page's refresh if that page exists; called before the quotation and news
     * tabs are shown and before the self-selected tab is shown.
     */
    private static void refreshQuotation() {
        if (null != QuotationMainPage.instance) {
            QuotationMainPage.instance.stopRefresh();
        }
    }

    private void runDelayed() {
        // Runs the dismiss runnable 300 ms after a menu or tab click, so the click's own action
        // starts first.
        handler.postDelayed(new DismissDialogRunnable(this), 300L);
    }

    /**
     * Exit confirmation dialog; button 0 gets HomeButtonClickListener and button 1 gets
     * DialogDismissClickListener.
     */
    CustomAlertDialog optionDialog;

    public final void showExitDialog() {
        optionDialog = new CustomAlertDialog(this);
        optionDialog.setTitleText(getString(R.string.menu_systemexiting));
        optionDialog.setContentText(getString(R.string.exitnotice));
        optionDialog.setButtonListener(0, new HomeButtonClickListener(this));
        optionDialog.setButtonListener(1, new DialogDismissClickListener(this));
        optionDialog.show();
    }

    private AlertDialog kickOutDialog = null;

    /**
     * Adds handling for event type 80 after the base class has handled the event.
     */
    @Override
    public final void onEvent(int eventType) {
        super.onEvent(eventType);

        if (eventType == 80) {
            // The kick-out dialog is built once and reused. It cannot be cancelled, so the only
            // way out is its positive button with ClearCacheDialogListener.
            if (null == kickOutDialog) {
                kickOutDialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
                    .setMessage(R.string.dialog_msg_kick_out)
                    .setPositiveButton(R.string.dialog_yes, new ClearCacheDialogListener(this)).setCancelable(false)
                    .create();
            }

            MessageSender.sendCode(87);

            // The showing check keeps repeated events from stacking dialogs; the code is still
            // sent on every event.
            if (!kickOutDialog.isShowing()) {
                kickOutDialog.show();
            }
        }
    }

    /**
     * 启动下个页面
     * @param cls 下个页面
     */
    @Override
    public final void startPageWithExtras(Class cls, String title, String context,
        int time) {
        // The extras keys are fixed: title, context, and iType, which holds the time argument.
        MessageSender.sendCode(87);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putInt("iType", time);
        intent.putExtras(bundle);
        intent.setClass(HomeFramework.this, cls);
        startActivity(intent);
    }

    /**
     * 注销
     */
    public final void logout() {
        // The trade timer is cancelled only for a logged-in session and is nulled so it cannot be
        // cancelled twice.
        if (sessionState.loggedIn) {
            if (null != sessionState.timer) {
                sessionState.timer.cancel();
                sessionState.timer = null;
            }
        }

        dataManager.sendRequestForTrend();
        // Clears trade data and disconnects the trade connection before the 500 ms pause that
        // precedes shutdown.
        resetState();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Push switch 0 unbinds the device when the old quote server value is positive, stops the
        // push service and clears search history in the background.
        if (AppConfig.getStorage().settingsState.pushSwitch == 0) {
            if (AppConfig.getStorage().settingsState.oldHqServer > 0) {
                dataManager.requestDeviceBind("");
            }

            stopPushService();

            AppUtils.runInBackground(new ClearSearchHistoryCallback(this));
        }

        UserSettings userSettings = AppConfig.getStorage().settingsState;
        // Records that the user left the app and saves it before the process ends.
        userSettings.hasLeftApp = 1;
        userSettings.save();

        // Broadcast scoped by the package name, so only receivers listening for this package's
        // action get it.
        sendBroadcast(new Intent(getPackageName() + ".action.CANCEL_NOTICE"));

        // Also runs when the push switch branch above already stopped the service.
        stopPushService();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public final void stopPushService() {
        // Stops PmService, which onCreate starts when a device id is stored.
        Intent intent = new Intent(HomeFramework.this, PmService.class);
        HomeFramework.this.stopService(intent);
    }

    public final void checkVersion() {
        // Runs LogoutCallback as an activity task.
        AppUtils.startActivityTask(this, new LogoutCallback(this));
    }

    /**
     * 应用状态初始化
     */
    public final void resetState() {
        // Drops the cached trade data so the next login loads fresh lists.
        sessionState.balances = null;
        sessionState.stockInfo = null;
        sessionState.shareholderAccounts = null;
        sessionState.positions = null;
        sessionState.entrustList = null;
        sessionState.stockInfo = null;
        sessionState.fundAccounts = null;

        sessionState.balances = null;
        sessionState.entrusts = null;
        sessionState.orderResult = null;

        // Clears the global risk flag, the timeout and the updating flag, and empties
        // MarketSession's search state.
        AppConfig.riskAccepted = false;
        AppConfig.timeout = 0;

        MarketSession.instance.resetSearch();
        AppConfig.updating = false;
        // loggedIn is cleared before the connection is closed; onClick reads it to send the user
        // to the login page next time.
        sessionState.loggedIn = false;
        sessionState.connection.disconnect();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.zxbj_layout:
                runDelayed();
                Intent intent = new Intent(this, MyStockEditPage.class);
                startActivity(intent);
                break;

            case R.id.shezhi_layout:
                runDelayed();
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;

            case R.id.lianxiwomen_layout:
                runDelayed();
                Intent contactUs = new Intent(this, ContactUsActivity.class);
                startActivity(contactUs);
                applySlideInAnimation();
                break;

            case R.id.exit_layout:
                // These two strings are fetched but not passed on; the exit dialog uses its own
                // resources.
                String exitString = getString(R.string.dialog_title_tip);
                String exitConfirmString = getString(R.string.dialog_confirm_exist);
                showExitDialog();
                runDelayed();
                break;

            case R.id.guanyu_layout:
                runDelayed();
                Intent aboutActivity = new Intent(this, AboutActivity.class);
                startActivity(aboutActivity);
                applySlideInAnimation();
                break;

            case R.id.mianze_layout:
                runDelayed();
                Intent aboutWarrantActivity = new Intent(this, MianZeActivity.class);
                startActivity(aboutWarrantActivity);
                applySlideInAnimation();
                break;

            // Quotation tab: the first tap starts the child activity under the id
            // "QuotationMainPage"; later taps reuse it and call its onResume. Either way its decor
            // view replaces whatever tabContent held.
            case R.id.hangq_btn_layout:
                refreshQuotation();
                titleView.setText(getString(R.string.title_hangqing));
                runDelayed();

                QuotationMainPage quotePage =
                    (QuotationMainPage) activityManager.getActivity("QuotationMainPage");
                if (null == quotePage) {
                    Intent intent1 = new Intent(HomeFramework.this, QuotationMainPage.class);
                    Window window = activityManager.startActivity("QuotationMainPage", intent1);
                    quotePage = (QuotationMainPage) activityManager.getCurrentActivity();

                    tabContent.removeAllViews();

                    View view = quotePage.getWindow().getDecorView();
                    tabContent.addView(view);
                    currentTab = "QuotationMainPage";
                } else if (quotePage != null && !"QuotationMainPage".equals(currentTab)) {
                    quotePage.onResume();
                    tabContent.removeAllViews();

                    View view1 = quotePage.getWindow().getDecorView();
                    tabContent.addView(view1);
                    currentTab = "QuotationMainPage";
                }

                tabLayouts[1].setBackgroundResource(R.drawable.toolbar_checkbg);
                tabLayouts[0].setBackgroundColor(0xFF1D2228);
                tabLayouts[2].setBackgroundColor(0xFF1D2228);
                tabLayouts[3].setBackgroundColor(0xFF1D2228);
                break;

            case R.id.jiaoyi_btn_layout:
                runDelayed();
                // Resets the second price table's selected row before a trade page opens.
                dataManager.priceTable2.selectedRow = 0;

                boolean isAeralbeTo = true;


                String exchangeName = "";
                // With no current stock the exchange type becomes empty and the trade pages still
                // open. With a stock, its market type must map to an exchange code.
                if (dataManager.currentStock() == null) {
                    exchangeName = "";
                } else {
                    exchangeName = AppUtils.getExchangeCode((int) dataManager.selectedQuote.marketType);
                    // An empty exchange code means the stock cannot be traded: a toast is shown
                    // and the break leaves the switch before any trade page opens.
                    if ("".equals(exchangeName)) {
                        Toast.makeText(this, getString(R.string.trade_forbidden), Toast.LENGTH_SHORT).show();
                        isAeralbeTo = false;
                        break;
                    }
                    // Hands the selected stock to the trade session as the pending order.
                    TradeAccount info = dataManager.buildStockInfo();
                    sessionState.setPendingOrder(info);

                    exchangeName = AppUtils.getExchangeCode((int) dataManager.selectedQuote.marketType);
                }
                // The static exchange type and "B" are read by the trade pages.
                TradeSession.exchangeType = exchangeName;
                TradeSession.emptyText = "B";
                // Not logged in opens the login page with a slide-in; logged in opens the trade
                // main page with CLEAR_TOP so an existing instance is reused.
                if (!sessionState.loggedIn) {
                    Intent orderIntent = new Intent(HomeFramework.this, TradeLoginPage.class);
                    startActivity(orderIntent);
                    overridePendingTransition(R.anim.push_left_in,
                                              R.anim.push_left_out);
                } else {
                    // The order and holding pushed flags are reset before the trade main page
                    // opens.
                    TradeConstants.isOrderPushed = false;
                    TradeConstants.isHoldPushed = false;
                    Intent mainTradeIntent = new Intent(HomeFramework.this, TradeMainPage.class);
                    mainTradeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainTradeIntent);
                }
                if (isAeralbeTo) {
                    break;
                } else {
                    return;
                }

            case R.id.zixun_btn_layout:
                refreshQuotation();
                runDelayed();
                Intent messagewarn = new Intent(this, NewsPagerActivity.class);
                startActivity(messagewarn);
                break;

            case R.id.zixuan_btn_layout:
                runDelayed();
                refreshQuotation();
                // Relies on onCreate having started the page under this id. The view is swapped
                // only when another tab is showing, but the title and highlight are always reset.
                if (!"SelfSelectedStockPage".equals(currentTab)) {
                    SelfSelectedStockPage zixuanPage =
                        (SelfSelectedStockPage) activityManager.getActivity("SelfSelectedStockPage");

                    zixuanPage.onResume();
                    tabContent.removeAllViews();

                    View view = zixuanPage.getWindow().getDecorView();
                    tabContent.addView(view);
                    currentTab = "SelfSelectedStockPage";
                }

                titleView.setText(getString(R.string.title_btn_mystock));
                tabLayouts[0].setBackgroundResource(R.drawable.toolbar_checkbg);
                tabLayouts[1].setBackgroundColor(0xFF1D2228);
                tabLayouts[2].setBackgroundColor(0xFF1D2228);
                tabLayouts[3].setBackgroundColor(0xFF1D2228);
                break;

            // Refresh button: reloads whichever tab page is visible and spins the left button; any
            // other tab id does nothing.
            case R.id.left_layout:
                String tab = currentTab;
                if ("SelfSelectedStockPage".equals(tab)) {
                    SelfSelectedStockPage page =
                        (SelfSelectedStockPage) activityManager.getActivity(tab);
                    page.onResume();
                    leftButton.startAnimation(loadingAnimation);
                } else if ("QuotationMainPage".equals(tab)) {
                    QuotationMainPage page = (QuotationMainPage) activityManager.getActivity(tab);
                    page.refreshCurrentPage();
                    leftButton.startAnimation(loadingAnimation);
                }
                break;

            case R.id.right_layout:
                Intent toSearch = new Intent(this, SearchActivity.class);
                startActivity(toSearch);
                break;

            // The menu button and its layout both open the drop-down menu below menuLayout.
            case R.id.menu_btn:
            case R.id.menu_btn_layout:
                popupMenu.showAsDropDown(menuLayout);
                break;

            case R.id.messagewarn_layout:
                runDelayed();
                Intent personCenter = new Intent(this, PersonCenterMain.class);
                startActivity(personCenter);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The activity registers itself with CrashApplication before its layout is set.
        CrashApplication.getInstance().addActivity(this);
        instance = this;
        setContentView(R.layout.home_framework);

        titleView = (TextView) findViewById(R.id.title_view);
        subTitleView = (TextView) findViewById(R.id.sub_title_view);

        tabContent = (FrameLayout) findViewById(R.id.tab_content);

        leftButton = (Button) findViewById(R.id.left_btn);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);

        menuButton = (Button) findViewById(R.id.menu_btn);
        menuLayout = (FrameLayout) findViewById(R.id.menu_btn_layout);

        tabLayouts = new LinearLayout[4];
        tabLayouts[0] = (LinearLayout) findViewById(R.id.zixuan_btn_layout);
        tabLayouts[1] = (LinearLayout) findViewById(R.id.hangq_btn_layout);
        tabLayouts[2] = (LinearLayout) findViewById(R.id.jiaoyi_btn_layout);
        tabLayouts[3] = (LinearLayout) findViewById(R.id.zixun_btn_layout);

        // The self-selected tab starts highlighted to match the page loaded at the end of
        // onCreate.
        tabLayouts[0].setBackgroundResource(R.drawable.toolbar_checkbg);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        menuButton.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        findViewById(R.id.messagewarn_layout).setOnClickListener(this);

        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1].setOnClickListener(this);
        tabLayouts[2].setOnClickListener(this);
        tabLayouts[3].setOnClickListener(this);

        //弹出菜单
        LayoutInflater inflater = LayoutInflater.from(HomeFramework.this);
        View view = inflater.inflate(R.layout.main_menu_view, null);
        popupMenu =
            new PopupWindow(view, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The popup gets a transparent background and is focusable and outside-touchable, so a
        // touch outside or the back key dismisses it.
        popupMenu.setBackgroundDrawable(new ColorDrawable(0));
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);

        //弹出菜单的item事件
        menuItemLayouts = new LinearLayout[6];
        menuItemLayouts[0] = (LinearLayout) view.findViewById(R.id.zxbj_layout);
        menuItemLayouts[1] = (LinearLayout) view.findViewById(R.id.shezhi_layout);
        menuItemLayouts[2] = (LinearLayout) view.findViewById(R.id.mianze_layout);
        menuItemLayouts[3] = (LinearLayout) view.findViewById(R.id.guanyu_layout);
        menuItemLayouts[4] = (LinearLayout) view.findViewById(R.id.lianxiwomen_layout);
        menuItemLayouts[5] = (LinearLayout) view.findViewById(R.id.exit_layout);

        menuItemLayouts[0].setOnClickListener(this);
        menuItemLayouts[1].setOnClickListener(this);
        menuItemLayouts[2].setOnClickListener(this);
        menuItemLayouts[3].setOnClickListener(this);
        menuItemLayouts[4].setOnClickListener(this);
        menuItemLayouts[5].setOnClickListener(this);

        //时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form is the start point for both day counts below.
        String toDay = formatter.format(new Date());
        StringBuffer buffer = new StringBuffer();
        String rText = "";
        // True only when com.elsalix.network.AppConfig.userId is exactly "1".
        final boolean isLevel1User = "1".equals(com.elsalix.network.AppConfig.userId);
        // 推送
        AppUtils.runInBackground(new PushSettingCallback(HomeFramework.this, isLevel1User));

        // The day count is checked only for level-1 users or when trial is off. If trial is on for
        // other users, day stays 0 and no notice is built.
        int day = 0;
        if (isLevel1User || !com.elsalix.network.AppConfig.isTrialEnabled) {
            day = AppUtils.daysBetween(toDay, com.elsalix.network.AppConfig.accountLevel);
            // For a level-1 user a count of 0 to 10 appends the notice plus the count, for example
            // 3 gives the notice followed by "3天". A negative count appends the other notice for
            // any user in this branch.
            if (day < 0) {
                rText = getString(R.string.system_notice_ggyy);
                buffer.append(rText);
            } else if (0 <= day && day <= 10 && isLevel1User) {
                rText = getString(R.string.system_notice_ggjy) + day + "天";
                buffer.append(rText);
            }
        }

        int messageId;
        // For users who are not level 1 with trial off, a dialog replaces the notices built so
        // far: notice6 when day is 0 or more, notice7 when it is negative. The buffer is then
        // emptied so no second dialog shows.
        if (!isLevel1User && 0 <= day) {
            if (!com.elsalix.network.AppConfig.isTrialEnabled) {
                messageId = R.string.hq_ys_notice6;
                showMessage(messageId);
                buffer.delete(0, buffer.length());
            }
        } else if (!isLevel1User && day < 0) {
            if (!com.elsalix.network.AppConfig.isTrialEnabled) {
                messageId = R.string.hq_ys_notice7;
                showMessage(messageId);
                buffer.delete(0, buffer.length());
            }
        }

        // Branch code "1" with trial off adds a second day count from deptCode. 0, negative and 1
        // to 10 each append their own notice, with "!\n" between entries when the buffer already
        // holds text.
        if ("1".equals(com.elsalix.network.AppConfig.branchCode) && !com.elsalix.network.AppConfig.isTrialEnabled) {
            day = AppUtils.daysBetween(toDay, com.elsalix.network.AppConfig.deptCode);
            if (day == 0) {
                if (buffer.length() > 0) {
                    buffer.append("!\n");
                }
                messageId = R.string.system_notice_mgjd;
                rText = getString(messageId);
                buffer.append(rText);
            } else if (day < 0) {
                if (buffer.length() > 0) {
                    buffer.append("!\n");
                }
                messageId = R.string.system_notice_mgyy;
                rText = getString(messageId);
                buffer.append(rText);
            } else if (0 < day && day <= 10) {
                if (buffer.length() > 0) {
                    buffer.append("!\n");
                }
                rText = getString(R.string.system_notice_mgjy) + day + "天";
                buffer.append(rText);
            }
        }

        // Shows all collected notices at once, ending with "!" and the contact text; an empty
        // buffer shows nothing.
        if (buffer.length() > 0) {
            rText = buffer.append("!").append(getString(R.string.system_notice_lxfs))
                .toString();
            DialogHelper.showDialogWithListener(HomeFramework.this, rText,
                                                getString(R.string.system_notice), clickListener);
        }

        // Push launch extras are kept in fields and used after setup, where the "service" flag
        // opens the detail page.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            startFlag = data.getString("start_flag");

            infoId = data.getString("info_id");
            infoTypeName = data.getString("info_type_name");
            createTime = data.getString("create_time");

            pushTitle = data.getString("title");
            pushContent = data.getString("content");
        }

        activityManager = getLocalActivityManager();
        sessionState = new TradeSession();
        dataManager = MarketSession.getInstance();
        // Without a live JMain this screen shows the exit dialog, starts JMain and finishes. The
        // return skips all later setup, including the tab page, so onClick and onResume assume
        // this branch was not taken.
        if (null == JMain.instance) {
            final String exitString = getString(R.string.dialog_title_tip);
            String exitConfirmString = getString(R.string.dialog_vmlow);
            showExitDialog();

            Intent mainpage = new Intent(HomeFramework.this, JMain.class);
            startActivity(mainpage);
            HomeFramework.this.finish();
            return;
        }

        //生成Style
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int fontSize = 0;
        AppState appState = AppConfig.getStorage();
        // Font setting 0, 1, 2 and 3 map to 16, 12, 14 and 26 units scaled by TextMetrics.scale
        // and truncated to int. For example setting 2 at scale 1.5 gives 21; any other value
        // leaves the size at 0.
        if (appState.settingsState.fontSize == 0) {
            fontSize = (int) (16 * TextMetrics.scale);
        } else if (appState.settingsState.fontSize == 1) {
            fontSize = (int) (12 * TextMetrics.scale);
        } else if (appState.settingsState.fontSize == 2) {
            fontSize = (int) (14 * TextMetrics.scale);
        } else if (appState.settingsState.fontSize == 3) {
            fontSize = (int) (26 * TextMetrics.scale);
        }
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));

        // Builds a TextMeasure from the paint's typeface and size and applies it to the paint.
        TextMeasure measure = new TextMeasure(paint.getTypeface(), fontSize);
        TextMeasure.applyTo(measure, paint);

        // viewMode is -1 while the helpers are created and set to 28672 afterwards.
        dataManager.viewMode = -1;

        // Each helper is created only if missing, so a MarketSession singleton that already holds
        // them keeps its existing objects.
        if (null == dataManager.priceTable2) {
            dataManager.priceTable2 = new PriceTable2(dataManager);
        }

        if (null == dataManager.stockPanel) {
            dataManager.stockPanel = new TrendSync(dataManager);
        }

        if (null == dataManager.minuteHandler) {
            dataManager.minuteHandler = new MinuteDataHandler(dataManager);
        }

        if (null == dataManager.kLineCache) {
            dataManager.kLineCache = new KLineCache(dataManager);
        }

        if (null == dataManager.priceTable) {
            dataManager.priceTable = new PriceTable(dataManager);
        }

        if (dataManager.newsListManager == null) {
            dataManager.newsListManager = new NewsListManager(dataManager);
        }

        dataManager.viewMode = 28672;

        currentTab = "SelfSelectedStockPage";
        tabContent.removeAllViews();

        Intent fintent = getIntent();
        // Reuses the launch Intent, so its extras also reach the self-selected page.
        fintent.setClass(HomeFramework.this, SelfSelectedStockPage.class);
        Window window = activityManager.startActivity("SelfSelectedStockPage", fintent);

        View view1 = window.getDecorView();
        // The child page fills the content area; currentTab was set just above to match.
        tabContent.addView(view1, FrameLayout.LayoutParams.FILL_PARENT,
                           FrameLayout.LayoutParams.FILL_PARENT);
        AppConfig.selectedIndex = 0;

        long startMillis = System.currentTimeMillis();
        // Starting point for the online time that exitApp adds to the history.
        AppConfig.getStorage().dataUsageState.lastSaveTime = startMillis;

        sessionState = new TradeSession();
        // A second TradeSession replaces the one created above before the message request.
        MessageSender.sendCode(36);

        dataManager.requestAllMessages();
        // MarketSession keeps a reference to this screen as its group page; onResume sets it
        // again.
        dataManager.groupPage = this;

        TelephonyManager telephonyManager =
            (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        try {
            // The device id is stored only when AppConfig.lastError is still empty. The
            // SecurityException thrown when the phone-state permission is missing is ignored,
            // leaving the value unchanged.
            if (AppConfig.lastError.equals("") && telephonyManager.getDeviceId() != null) {
                AppConfig.lastError = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
        }

        // A stored id turns push on in the background and starts PmService.
        if (!AppConfig.lastError.equals("")) {
            AppUtils.runInBackground(new PushSwitchOnCallback(this));

            startService(new Intent(this, PmService.class));
        }

        //判断为服务消息数据
        if ("service".equals(startFlag)) {
            Intent intent = new Intent(this, PushMsgDetailPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("info_type_name", infoTypeName);
            bundle.putString("info_id", infoId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        //通知另一个APP开启push服务
        sendBroadcast(new Intent(getPackageName()
                                 + ".action.STARANANOTHERTPUSHMESSAGE"));

        // Runs the first-launch callback in the background.
        AppUtils.runInBackground(new FirstLaunchCallback(this));

        //判断是否需要弹出公告
        if (AppConfig.getStorage().settingsState.noticeFlag == 1) {
            if (!dataManager.noticeText.equals("")) {
                DialogHelper.showMessageDialog(this, dataManager.noticeText,
                                               this.getString(R.string.dialog_title_product));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so callers do not reach a destroyed screen.
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        Intent intent = null;
        // Search opens the search page and Back asks to exit instead of finishing. Both return
        // true so the system does not act on them; other keys go to the base class.
        if (keyCoder == KeyEvent.KEYCODE_SEARCH) {
            intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        } else if (keyCoder == KeyEvent.KEYCODE_BACK) {
            final String exitString = getString(R.string.dialog_title_tip);
            String exitConfirmString = getString(R.string.dialog_confirm_exist);
            showExitDialog();
        } else {
            return super.onKeyDown(keyCoder, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.debugLog.logDebug("HomeFrame", "HomeFrameonResume");

        // Sets the group page again in case another screen took MarketSession's reference while
        // this one was hidden.
        dataManager.groupPage = this;

        MessageSender.sendCode(87);

        // The hosted self-selected page is resumed by hand, because tab pages are shown only
        // through their decor views.
        if ("SelfSelectedStockPage".equals(currentTab)) {
            SelfSelectedStockPage selfSelectedPage =
                (SelfSelectedStockPage) activityManager.getActivity(currentTab);
            selfSelectedPage.onResume();
        }
    }

}
