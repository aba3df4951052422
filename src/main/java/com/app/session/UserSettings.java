/*
 * Holds account, connection, display and market settings in memory and mirrors them to one private
 * preferences file. load reads each key into its field and also pushes some values into global
 * state. These are the HTTP timer into AppConfig, a test host when the operation type is 2, and a
 * drawer height into TextMetrics. save gathers the fields and that TextMetrics value into one
 * editor and hands it to UserCommitTask on AppState.commitExecutor.
 */
package com.app.session;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import com.app.util.AppConfig;
import com.lorsaren.bacai.TextMetrics;

/**
 * 用户配置
 */
public final class UserSettings {
    final AppState app;
    private String prefsName = "market129";

    /** 用户 ID */
    public String userId = "";
    /** 用户 密码 */
    public String userPassword = "";
    /** 是否更改过密码 */
    public boolean changePassword = false;
    /** 客户端与服务器的连接方式 */
    public int cmConnection = 0;
    /** 存储方式 */
    public int saveType = 0;
    /** 服务器选择 */
    public int selectedServer = 1;
    /** 公告标志 */
    public int noticeFlag = 0;
    public int showGoUp = 0;
    /** 版本信息 */
    public String serverVersion = "";
    /** 客户端版本 */
    public int selectedClient = 0;
    public int buttonCheck = 0;
    /** 进入行情的方式 */
    public int enterType = 0;
    /** 字体 */
    public int fontSize = 0;
    /** 是否自动存储设定 */
    public int autoSave = 1;
    /** 请求间隔时间 */
    public int httpTimer = 30;
    /** 加载操作 */
    public int loadOperation = 0;
    /** 操作类型 */
    public int operationType = 0;
    /** 行高 */
    public int rowHeight = 0;
    /** 鉴权服务器 */
    public int authServer = 0;
    /** 是否第一次崩溃 */
    public int firstCrash = 0;
    /** 公告数据 */
    public String notice = "";
    /** 最大连接数 */
    public int maxConNumber = 0;
    /** 是否首次安装 */
    public int firstTime = 0;
    /** 当前界面 */
    public int currentView = 0;
    /** 当前界面名字 */
    public String currentTitle = "";
    /** 旧行情服务器 */
    public int oldHqServer = 0;
    /** 资讯提示 */
    public int infoHint = 0;
    /** 警报提示 */
    public int warnHint = 0;
    /** 推送开关 */
    public int pushSwitch = 0;
    /** 繁体 */
    public boolean fantiEnabled = true;
    /** 红涨 */
    public boolean hongzhangEnabled = true;
    /** 第一次进入交易页面标志 */
    public boolean firstLoadTrade = true;
    /** 开市状态 */
    public boolean marketOpen = false;
    /** 接收消息 */
    public boolean receiveMessage = true;
    /** 港股开市时间 */
    public String hkTime = "09:30";
    /** 美股开市时间 */
    public String usaTime = "21:30";
    /** 是否已经退出应用 */
    public int hasLeftApp = 1;
    /** 是否显示新手引导 */
    public int showNewGuide = 0;
    /** ssid */
    public String ssid = "";
    public String openId = "";

    public UserSettings(AppState app) {
        this.app = app;
    }

    public final void load() {
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        firstTime      = settings.getInt("firsttime", 0);

        userId         = settings.getString("UserID", "");
        userPassword   = settings.getString("UserPW", "");
        cmConnection   = settings.getInt("CmCon", 0);
        saveType       = settings.getInt("SaveType", 0);
        // A missing key gives 0 here, not the field's starting value of 1, so a fresh install
        // loads server 0.
        selectedServer = settings.getInt("SerSel", 0);
        noticeFlag     = settings.getInt("Notice", 0);
        showGoUp = settings.getInt("showGoUp", 0);
        serverVersion = settings.getString("strVer", "");

        // The load default is 1 while the field starts at 0, so the value after load differs from
        // one in an instance that was never loaded.
        selectedClient = settings.getInt("SaveSelClient", 1);

        enterType      = settings.getInt("SaveEnterType", 0);
        // Key strings such as SavaFont, LoadOpertion and RowHeihg must stay exactly as spelled, or
        // load and save would use keys that hold no stored data.
        fontSize       = settings.getInt("SavaFont", 0);
        autoSave       = settings.getInt("SaveAuto", 1);

        httpTimer      = settings.getInt("HttpTimer", 30);
        loadOperation  = settings.getInt("LoadOpertion", 0);
        operationType  = settings.getInt("OperationType", 0);
        rowHeight      = settings.getInt("RowHeihg", 0);
        authServer     = settings.getInt("AuthServer", 0);
        // The loaded interval is copied into AppConfig.heartbeatSeconds; within this class only
        // load does this, so a changed httpTimer reaches AppConfig at the next load.
        AppConfig.heartbeatSeconds = httpTimer;

        firstCrash     = settings.getInt("FirstCrash", 0);
        notice         = settings.getString("notice", "");
        maxConNumber   = settings.getInt("MaxConNumber", 0);

        buttonCheck    = settings.getInt("ButtonCheck", 0);

        currentView    = settings.getInt("SaveCurView", 0);
        // Without a stored title the field becomes the built-in title string rather than its empty
        // starting value.
        currentTitle   = settings.getString("currentTitle", "默认");
        oldHqServer    = settings.getInt("iOldHQServer", 0);
        changePassword = settings.getBoolean("rmsBChangePW", false);
        fantiEnabled    = settings.getBoolean("isFanti", true);
        // The load default is false although the field starts true, so a missing key turns this
        // flag off.
        hongzhangEnabled    = settings.getBoolean("isHongzhang", false);
        firstLoadTrade  = settings.getBoolean("isFirstLoadTrade", true);
        marketOpen      = settings.getBoolean("isOpen", false);
        hkTime          = settings.getString("hkTime", "09:30");
        usaTime         = settings.getString("usaTime", "21:30");
        // Both hints, and pushSwitch below, default to 1 on load although their fields start at 0.
        infoHint        = settings.getInt("rmsIntInfoHint", 1);
        warnHint        = settings.getInt("rmsIntWarnHint", 1);

        receiveMessage  = settings.getBoolean("receiveMessageOrNot", true);
        pushSwitch      = settings.getInt("rmsIntPushSwitch", 1);
        hasLeftApp      = settings.getInt("has_left_app", 1);
        // These three pass their current field value as the default, so a missing key leaves
        // whatever is already in memory.
        showNewGuide    = settings.getInt("show_new_guide", showNewGuide);
        ssid            = settings.getString("s_Ssid", ssid);
        openId          = settings.getString("s_OpenId", openId);

        // Operation type 2 switches AppConfig.testHost to a fixed address; any other value leaves
        // testHost unchanged.
        if (operationType == 2) {
            AppConfig.testHost = "10.0.0.200";
        }

        // TextMetrics.sizeM is static and lives outside this class; load overwrites it and save
        // stores it back, so it round-trips through this file as well.
        TextMetrics.sizeM = settings.getInt("landdrawerheight", 0);
    }

    /**
     * Writes every field to the keys load reads and commits, in order, on a background thread. A
     * load straight after save may still read older values until that commit has run.
     */
    public final void save() {
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        // One editor collects every put, and its single commit writes them together as a batch.
        Editor settingsEdit        = settings.edit();

        settingsEdit.putInt("firsttime", firstTime);

        settingsEdit.putString("UserID", userId);
        settingsEdit.putString("UserPW", userPassword);

        settingsEdit.putInt("CmCon", cmConnection);
        settingsEdit.putInt("SaveType", saveType);
        settingsEdit.putInt("SerSel", selectedServer);
        settingsEdit.putInt("Notice", noticeFlag);
        settingsEdit.putInt("showGoUp", showGoUp);
        settingsEdit.putString("strVer", serverVersion);

        settingsEdit.putInt("SaveSelClient", selectedClient);

        settingsEdit.putInt("SaveEnterType", enterType);
        settingsEdit.putInt("SavaFont", fontSize);
        settingsEdit.putInt("SaveAuto", autoSave);

        settingsEdit.putInt("HttpTimer", httpTimer);
        settingsEdit.putInt("LoadOpertion", loadOperation);
        settingsEdit.putInt("OperationType", operationType);
        settingsEdit.putInt("RowHeihg", rowHeight);
        settingsEdit.putInt("AuthServer", authServer);
        settingsEdit.putInt("FirstCrash", firstCrash);
        settingsEdit.putString("notice", notice);

        settingsEdit.putInt("MaxConNumber", maxConNumber);

        // The static value is saved along with the fields, so whatever it holds at save time is
        // what the next load restores.
        settingsEdit.putInt("landdrawerheight", TextMetrics.sizeM);

        settingsEdit.putInt("ButtonCheck", buttonCheck);

        settingsEdit.putInt("SaveCurView", currentView);
        settingsEdit.putString("currentTitle", currentTitle);
        settingsEdit.putInt("iOldHQServer", oldHqServer);
        settingsEdit.putBoolean("rmsBChangePW", changePassword);
        settingsEdit.putInt("rmsIntInfoHint", infoHint);
        settingsEdit.putInt("rmsIntWarnHint", warnHint);
        settingsEdit.putBoolean("receiveMessageOrNot", receiveMessage);
        settingsEdit.putBoolean("isFanti", fantiEnabled);
        settingsEdit.putBoolean("isHongzhang", hongzhangEnabled);
        settingsEdit.putBoolean("isFirstLoadTrade", firstLoadTrade);
        settingsEdit.putBoolean("isOpen", marketOpen);
        settingsEdit.putString("hkTime", hkTime);
        settingsEdit.putString("usaTime", usaTime);
        settingsEdit.putInt("rmsIntPushSwitch", pushSwitch);

        settingsEdit.putInt("has_left_app", hasLeftApp);
        settingsEdit.putInt("show_new_guide", showNewGuide);
        settingsEdit.putString("s_Ssid", ssid);
        settingsEdit.putString("s_OpenId", openId);
        // The editor already holds the values put above, so fields changed after this call need
        // another save to be stored.
        AppState.commitExecutor.execute(new UserCommitTask(this, settingsEdit));
    }
}
