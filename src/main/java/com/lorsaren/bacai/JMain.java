/*
 * Runs the login screen of a quote app: onCreate loads stored settings, chooses the up/down colour
 * theme, fills in saved credentials, wires the buttons and computes screen metrics into
 * TextMetrics, and may start an account or guest login at once. Results come back as integer codes
 * through handleCommand, which switches between the welcome, login, logging-in and server-select
 * panels, shows dialogs, and on one success code moves on to HomeFramework. Login data travels
 * through static fields on AppConfig and com.elsalix.network.AppConfig, which each login path
 * fills before calling dataService.connection.login. saveLoginInput writes the shuffled host list
 * and first host into AppConfig, and the guest auto-login calls it before connecting.
 */
package com.lorsaren.bacai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.app.session.AppState;
import com.app.session.MarketSession;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.ThemeResources;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.gzgj.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The activity works as a small state machine over four overlapping panels, driven by user clicks
 * and by codes delivered to handleCommand.
 */
public class JMain extends ActivityInterface {

    /**
     * onCreate fills this from the MarketSession singleton. It supplies the connection, the server
     * list and the expiry details used below.
     */
    public MarketSession dataService = null;
    private ArrayAdapter serverAdapter = null;
    AppState session = null;
    /**
     * Allows the auth-failure dialog for code 64 only once. resetFirstAttempt allows it again.
     */
    boolean firstAttempt = true; // 第一次连接
    /**
     * Set when auto-login starts. onCreate copies it back into the name field when it is non-null.
     */
    String savedAccount = null;
    String savedPassword = null;
    /**
     * Parsed from expireInfo.daysLeft. Zero or more selects the "expiring" text, and a negative
     * value selects the "expired" text.
     */
    int reminderDays = -1;

    public String filterName = "";
    /**
     * When false, the dialogs for codes 81 and 64 are not shown. The panels still switch.
     */
    boolean showServerErrors = true;


    /**
     * onCreate copies these four colours into ThemeResources in one of two pairings, chosen by
     * hongzhangEnabled.
     */
    private int  defaultUpColor = 0xffa63401;
    private int upColor = 0xffff302b;
    private int downColor = 0xff00e10b;
    private int flatColor = 0xff297312;

    String pendingMessage = null;
    /**
     * Turns a "yyyy-MM-dd" string into the "yyyy年MM月dd日" form. Only the expiry reminder uses it,
     * to format expireInfo.expireDate.
     */
    private static String formatDate(String date1){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date strtodate = null;
        try {
            strtodate = format.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = sdf1.format(strtodate);
        return dateStr;
    }
    /**
     * Shows the welcome layout in place of the login table, so the form is hidden while an
     * automatic login runs.
     */
    final void acquireScreenWakeLock() {
        welcomeLayout.setVisibility(View.VISIBLE);
        loginTable.setVisibility(View.GONE);
    }

    /**
     * Shows the inherited messageText in a one-button dialog handled by
     * PerformClickDialogListener. Codes 37 and 85 call it after bringing the login table back.
     */
    private void isScreenUnlocked(Context context){
        new AlertDialog.Builder(context)
                .setIcon(null)
                .setTitle(R.string.app_name)
                .setMessage(super.messageText)
                .setNegativeButton(R.string.dialog_yes,new PerformClickDialogListener(this))
                .show();

    }

    private TextView touristLoginText;
    private Button loginButton;
    private RelativeLayout welcomeLayout;
    private TextView messageText;
    private Button cancelButton;
    private ListView serverListView;

    /**
     * Shows msg in a one-button dialog whose button goes to ResetTaskDialogListener. Codes 81 and
     * 64 use it.
     */
    private void showMessageDialog(Context context,String msg){
        new AlertDialog.Builder(context)
                .setIcon(null)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setNegativeButton(R.string.dialog_yes,new ResetTaskDialogListener(this))
                .create()
                .show();
    }

    // 配置的账号密码优先，否则使用输入的账号密码
    static void loginWithAccount(JMain main, String account, String password) {
        // Account and password resources set in config win only when both are non-empty. Otherwise
        // the typed values are used. The password goes into accountName.
        String configAccount = main.getString(R.string.user_account);
        String configPassword = main.getString(R.string.user_password);
        if (!TextUtils.isEmpty(configAccount) && !TextUtils.isEmpty(configPassword)) {
            main.dataService.loginCode = configAccount;
            main.dataService.accountName = configPassword;
        } else {
            main.dataService.loginCode = account;
            main.dataService.accountName = password;
        }
        // Account login sets offline false and debug true, the reverse of the guest flags in
        // loginAsGuest.
        com.elsalix.network.AppConfig.isOffline = false;
        com.elsalix.network.AppConfig.isDebugMode = true;
        AppConfig.account = main.dataService.loginCode;
        AppConfig.password = main.dataService.accountName;
        main.dataService.connection.login(AppConfig.account, AppConfig.password);
    }

    /**
     * Reverses acquireScreenWakeLock: the welcome layout is hidden and the login table is shown.
     */
    final void showLoginTable() {
        welcomeLayout.setVisibility(View.GONE);
        loginTable.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one list row per entry in dataService.servers, in array order, so an empty array gives
     * an empty list.
     */
    final void initServerList() {
        final int length = dataService.servers.length;
        serverAdapter = new ArrayAdapter(this,R.layout.quoteserverlist);
        for (int i = 0; i < length; i++) {
            serverAdapter.add(""+ dataService.servers[i].name +"");
        }
        serverListView.setAdapter(serverAdapter);
        // A cache colour hint of 0 is transparent, so the list background stays the same while
        // scrolling.
        serverListView.setCacheColorHint(0);
        serverListView.setOnItemClickListener(new ServerItemClickListener(this));

        // Three places set the cancel button's listener: onCreate, code 49 and this method.
        // Whichever runs last is the one in effect.
        cancelButton.setOnClickListener(new ShowListClickListener(this));
    }

    /**
     * Hides the soft keyboard for both input fields by their window tokens, so it closes whichever
     * field had focus.
     */
    static void hideSoftKeyboard(JMain main) {
        ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(main.loginNameInput.getWindowToken(), 0);
        ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(main.loginPwdInput.getWindowToken(), 0);
    }

    // 访客登录
    static void loginAsGuest(JMain main) {
        // Guest login uses the delay account resources and zero branch and user ids. onCreate's
        // guest auto-login repeats the same sequence.
        String account = main.getString(R.string.user_account_delay);
        String password = main.getString(R.string.user_password_delay);
        main.dataService.loginCode = account;
        main.dataService.accountName = password;
        com.elsalix.network.AppConfig.branchCode = "0";
        com.elsalix.network.AppConfig.userId = "0";
        com.elsalix.network.AppConfig.isOffline = true;
        com.elsalix.network.AppConfig.isDebugMode = false;
        AppConfig.account = main.dataService.loginCode;
        AppConfig.password = main.dataService.accountName;
        main.dataService.connection.login(AppConfig.account, AppConfig.password);
    }

    static void saveSettings(JMain main) {
        // Stores 1 in selectedServer when the no-hint box is checked and 0 otherwise. onCreate
        // sets pendingSave only when the stored value is 0.
        main.session = AppConfig.getStorage();
        main.session.settingsState.serverVersion = version;
        int noHint = main.noHintCheckBox.isChecked() ? 1 : 0;
        main.session.settingsState.selectedServer = noHint;
        main.session.settingsState.save();
        // Copies the layout sizes measured in onCreate and code 36 into noticeState, so they
        // persist through its own save.
        main.session.noticeState.bottomListHeight = TextMetrics.sizeN;
        main.session.noticeState.btnHeight = TextMetrics.sizeL;
        main.session.noticeState.buttomPortDrawerHeight = TextMetrics.sizeM;
        main.session.noticeState.contentViewHeight = TextMetrics.sizeJ;
        main.session.noticeState.isPad = TextMetrics.sizeH;
        main.session.noticeState.screenHeight = TextMetrics.sizeF;
        main.session.noticeState.screenWidth = TextMetrics.sizeE;
        main.session.noticeState.statusBarHeight = TextMetrics.sizeG;
        main.session.noticeState.titleBarHeight = TextMetrics.sizeI;
        main.session.noticeState.save();
    }

    /**
     * Always returns true. Its only effect is to let the next login failure show its dialog again.
     */
    static boolean resetFirstAttempt(JMain main) {
        main.firstAttempt = true;
        return true;
    }

    @Override
    public final void handleCommand(int command) {
        switch (command) {
            case 49:
                // The cancel button now resets state instead of its earlier action, and the
                // logging-in label shows the inherited extraText.
                cancelButton.setOnClickListener(new ResetStateClickListener(this));
                loggingInText.setText(extraText);
                break;

            case 2:     // new version
                String message = super.messageText;
                // Two-button dialog: the negative button goes to MainActionDialogListener and the
                // positive one opens the update through OpenUrlDialogListener.
                new AlertDialog.Builder(this)
                        .setIcon(null)
                        .setTitle(R.string.app_name)
                        .setMessage(message)
                        .setNegativeButton(R.string.dialog_exit,new MainActionDialogListener(this))
                        .setPositiveButton(R.string.dialog_updata,new OpenUrlDialogListener(this))
                        .show();
                break;

            case  869:          //到期提醒
                // daysLeft must be a decimal integer string for parseInt.
                reminderDays = Integer.parseInt(dataService.expireInfo.daysLeft);
                String strTel = dataService.expireInfo.servicePhone;
                String exname = dataService.expireInfo.exchangeName;
                String time = dataService.expireInfo.expireDate;
                View view=getLayoutInflater().inflate(R.layout.layout_dialog_exreminder, null);
                TextView exremind =(TextView)view.findViewById(R.id.tvremider);
                Button renew=(Button)view.findViewById(R.id.btnReminderRenew);
                CheckBox checkBox=(CheckBox)view.findViewById(R.id.cbNoMoreReminder);
                // The dialog cannot be cancelled, so only its positive button closes it. That
                // listener receives the "no more reminder" checkbox.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(null)
                        .setView(view)
                        .setPositiveButton(R.string.dialog_yes, new ReminderDialogListener(this, checkBox))
                        .setCancelable(false)
                        .show();
                renew.setOnClickListener(new DialPhoneClickListener(this, strTel));
                // For example, daysLeft "7" gives the expiring notice with "7" and the formatted
                // date, while "-1" gives the expired notice, which has no date.
                if (reminderDays >= 0) {
                    exremind.setText(AppConfig.buildExpiringNotice(Integer.toString(reminderDays), formatDate(time), exname, strTel));
                } else {
                    exremind.setText(AppConfig.buildExpiredNotice(exname, strTel));
                }
                // The renew button dials strTel, so it is disabled when no service phone is given.
                if (strTel.equals("")) {
                    renew.setEnabled(false);
                }
                break;

            case 5:
                dataService.connection.disconnect();
                break;

            case 905:
                // Sends code 36, the same value that the login-success branch below handles.
                MessageSender.sendCode(36);
                break;
            case 3:
                // The server-select table is shown only when pendingSave is set and onCreate has
                // finished. The server list is rebuilt in every case.
                if(AppConfig.pendingSave&&initialized){
                    loginTable.setVisibility(View.GONE);
                    selectServerTable.setVisibility(View.VISIBLE);
                    loggingInTable.setVisibility(View.GONE);
                }
                selectBestButton.setEnabled(true);
                initServerList();
                break;
            case 37:
                showLoginTable();
                isScreenUnlocked(this);
                break;

            case 1365:
                messageText.setText(super.messageText);
                break;

            case 36:
                try {
                    // Any failure while stopping the push service is swallowed, so the success
                    // path still runs.
                    stopPushService();
                } catch (Exception e) {
                    // ignored
                }
                // Views report zero size until they are laid out, so the real drawer bottom and
                // button height are captured here. This overwrites the 55dp estimate that onCreate
                // put in sizeL.
                TextMetrics.sizeM=drawerHeightView.getBottom();
                TextMetrics.sizeL=cancelButton.getHeight();
                messageText.setText(R.string.dialog_msg_loginsuccess);

                AppUtils.runInBackground(new MainRefreshCallback(JMain.this));
                // When launchedFromInfo is set, the six info extras saved in onCreate are passed
                // on to HomeFramework. CLEAR_TOP is used and this activity finishes.
                if(launchedFromInfo){
                    Intent intent = new Intent();
                    Bundle bun = new Bundle();
                    bun.putString("start_flag", startFlag);
                    bun.putString("info_id", infoId);
                    bun.putString("info_type_name", infoTypeName);
                    bun.putString("create_time", createTime);
                    bun.putString("title", infoTitle);
                    bun.putString("content", infoContent);
                    intent.putExtras(bun);
                    intent.setClass(JMain.this, HomeFramework.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    session = null;
                    JMain.this.finish();
                }
                break;

            case 81:
                 showLoginTable();
                if (showServerErrors) {
                    showMessageDialog(this,getString(R.string.dialog_msg_hqserverfalse));
                }
                break;

            case 85:
                showLoginTable();
                isScreenUnlocked(this);
                break;
            case 64: // 登录失败
                showLoginTable();
                // Stored auth info is reloaded on each failure. firstAttempt is cleared only when
                // the dialog is actually shown, so with errors suppressed a later failure can
                // still show it.
                AppConfig.getStorage().authStore.loadAuthInfo();
                if (firstAttempt) {
                    if (showServerErrors) {
                        firstAttempt = false;
                        showMessageDialog(this,getString(R.string.dialog_msg_authserverfalse));
                    }
                }
                break;

            default:
                break;
        }
    }

    // 保存登录信息
    public final boolean saveLoginInput(boolean isQuickLogin) {
        // Returns true to stop the caller: the typed name or password is empty and this is not a
        // quick login. Returns false to go on. Quick logins skip the check and do not touch stored
        // credentials.
        String loginName = loginNameInput.getText().toString();
        String loginPwd = loginPwdInput.getText().toString();
        if (!isQuickLogin) {
            if (loginName.equals("") || loginPwd.equals("")) {
                MessageSender.sendText(getString(R.string.dialog_msg_namecannotbenone));
                return true;
            }
        }
        String[] serverIPs = getResources()
                .getStringArray(R.array.serverIP);
        String port = getResources().getString(R.string.serverPort);
        String[] serverNames = getResources().getStringArray(R.array.serverName);
        int len = 0;
        if (null != serverIPs)
            len = serverIPs.length;
        // Shuffles the IPs and names with the same indices so each pair stays together, which
        // needs serverNames to be at least as long as serverIPs. For example, [A,B,C] with j=2 at
        // i=0 becomes [C,B,A]. A single entry is not shuffled.
        if (len > 1) {
            Random random = new Random();
            for (int i = 0; i < len; i++) {
                int j=random.nextInt(len);
                String tempAddress = serverIPs[i];
                String tempName = serverNames[i];
                serverIPs[i] = serverIPs[j];
                serverNames[i] = serverNames[j];

                serverIPs[j] = tempAddress;
                serverNames[j] = tempName;
            }
        }
        String initialServer = serverIPs[0];
            CheckBox cbAutoSave = (CheckBox) findViewById(R.id.cb_autosave);
            CheckBox cbAutoLogin = (CheckBox) findViewById(R.id.cb_autologin);
            AppConfig.hostList = serverIPs;
            AppConfig.remoteHost = port;
            AppConfig.localPort = port;
            AppConfig.portList = serverNames;

            int autoSave;
            int autoLogin;
            // The stored autoSave value is inverted: 0 means the box is checked. onCreate reads it
            // the same way when it restores the box.
            if (!cbAutoSave.isChecked())
                autoSave = 1;
            else
                autoSave = 0;
            if (cbAutoLogin.isChecked()) {
                autoLogin = 1;
            } else {
                autoLogin = 0;
            }
            if (!isQuickLogin) {
                // Logging in again as the user already stored sets offlineMode.
                if (session.settingsState.userId.equals(loginName))
                    AppConfig.offlineMode = true;
                // The password is kept only when auto-save is on. Otherwise only the name is
                // stored.
                if (autoSave == 0) {
                    session.settingsState.userId = loginName;
                    session.settingsState.userPassword = loginPwd;
                } else {
                    session.settingsState.userId = loginName;
                    session.settingsState.userPassword = "";
                }

                session.settingsState.autoSave = autoSave;
                session.settingsState.enterType = autoLogin;
            }
            // The first host after the shuffle becomes both the token and the local host.
            AppConfig.token = initialServer;
            AppConfig.localHost = initialServer;

        return false;
    }

    @Override
    public final void exitApp() {
        // Display mode 1 is set and a package-scoped CANCEL_NOTICE broadcast is sent before the
        // push service stops and the activity finishes.
        setDisplayMode(1);
        sendBroadcast(new Intent(
                getPackageName() + ".action.CANCEL_NOTICE"));
        stopPushService();
        session = null;
        this.finish();
    }

    TableLayout loggingInTable;
    TableLayout loginTable;
    TableLayout selectServerTable;
    EditText loginNameInput;
    EditText loginPwdInput;
    Button cancelLoginButton;
    Button selectBestButton;

    AlertDialog dialog;
    TextView loggingInText;

    TextView loggingInNameText;

    private TextView registerText;

    CheckBox noHintCheckBox;

    boolean initialized;

    /**
     * Matches a backslash, then "u", then four letters or digits. Group 1 captures those four
     * characters.
     */
    static final Pattern unicodeEscapePattern = Pattern
            .compile("\\\\u([0-9a-zA-Z]{4})");

    CheckBox autoSaveCheckBox;
    CheckBox autoLoginCheckBox;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class setup
        // runs.
        noTitle=true;
        // Must run first, because every later AppConfig.getStorage call in this method depends on
        // it.
        AppConfig.init(this);
        AppUtils.syncSettingMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quotelogin);
        new LoginRequestTask(this, (byte) 0).execute();
        // The two branches swap the paired colours and the red/green list drawables, so the
        // meaning of up and down colours flips with hongzhangEnabled.
        if(AppConfig.getStorage().settingsState.hongzhangEnabled){
            ThemeResources.padding=upColor;
            ThemeResources.margin=downColor;
            ThemeResources.innerPadding=defaultUpColor;
            ThemeResources.innerMargin=flatColor;
            ThemeResources.buttonDrawable=getResources().getDrawable(R.drawable.stocklist_bg_green);
            ThemeResources.backgroundDrawable=getResources().getDrawable(R.drawable.stocklist_bg_red);
            ThemeResources.borderDrawable=getResources().getDrawable(R.drawable.stocklist_bg_green_block);
            ThemeResources.iconDrawable=getResources().getDrawable(R.drawable.stocklist_bg_red_block);
            ThemeResources.pressedDrawable=getResources().getDrawable(R.drawable.clr_down);
            ThemeResources.selectedDrawable=getResources().getDrawable(R.drawable.clr_up);
        }else{
            ThemeResources.padding=downColor;
            ThemeResources.margin=upColor;
            ThemeResources.innerPadding=flatColor;
            ThemeResources.innerMargin=defaultUpColor;
            ThemeResources.buttonDrawable=getResources().getDrawable(R.drawable.stocklist_bg_red);
            ThemeResources.backgroundDrawable=getResources().getDrawable(R.drawable.stocklist_bg_green);
            ThemeResources.borderDrawable=getResources().getDrawable(R.drawable.stocklist_bg_red_block);
            ThemeResources.iconDrawable=getResources().getDrawable(R.drawable.stocklist_bg_green_block);
            ThemeResources.pressedDrawable=getResources().getDrawable(R.drawable.clr_down_hk);
            ThemeResources.selectedDrawable=getResources().getDrawable(R.drawable.clr_up_hk);
        }
        // The six info extras are kept so that code 36 can pass them on to HomeFramework.
        Bundle bun = getIntent().getExtras();
        if(bun != null){
            startFlag = bun.getString("start_flag");
            infoId = bun.getString("info_id");
            infoTypeName = bun.getString("info_type_name");
            createTime = bun.getString("create_time");
            infoTitle = bun.getString("title");
            infoContent = bun.getString("content");
        }
        com.elsalix.network.AppConfig.isTrialEnabled=true;
        instance = this;
        AppConfig.selectedIndex = 16;
        // The flag is reset and saved before the process is killed, so the next launch starts
        // normally and does not kill itself again.
        if (AppConfig.getStorage().settingsState.loadOperation == 1) {
            AppConfig.getStorage().settingsState.loadOperation = 0;
            AppConfig.getStorage().settingsState.save();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        session=AppConfig.getStorage();
        if (session.settingsState.selectedServer == 0)
            AppConfig.pendingSave=true;
        else
            AppConfig.pendingSave=false;
        // The singleton is fetched only once, but setContext always runs so the service points at
        // this instance.
        if (dataService == null) {
            dataService = MarketSession.getInstance();
            dataService.setContext(this);
        }
        dataService.setContext(this);
        version = "3.5.1";
        filterName = getResources().getString(R.string.filtername);
        AppConfig.phone = getResources().getString(R.string.app_name);
        AppConfig.appVersion = "3.5.1";
        initialized = true;
        welcomeLayout = (RelativeLayout) findViewById(R.id.layoutWelcome);
        loggingInTable = (TableLayout) findViewById(R.id.layout_logining);
        loginTable = (TableLayout) findViewById(R.id.layout_logintable);
        selectServerTable = (TableLayout) findViewById(R.id.layout_selectsever);
        loggingInText = (TextView) findViewById(R.id.tvlogining);
        messageText = (TextView) findViewById(R.id.tv_message);
        loggingInNameText = (TextView) findViewById(R.id.tv_loginingname);
        loginButton = (Button) findViewById(R.id.btnLogin);
        cancelLoginButton = (Button) findViewById(R.id.btnCancelLogin);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        selectBestButton = (Button) findViewById(R.id.btn_selectbest);
       drawerHeightView=(ImageView)findViewById(R.id.getdrawerheight);
        loginNameInput = (EditText) findViewById(R.id.loginName);
        loginPwdInput = (EditText) findViewById(R.id.loginPwd);
        if (null != loginNameInput && null != loginPwdInput) {
            loginNameInput.setText(session.settingsState.userId);
            loginPwdInput.setText(session.settingsState.userPassword);
        }
        touristLoginText = (TextView) findViewById(R.id.ykdl);
        registerText = (TextView) findViewById(R.id.regeist);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width and height are read again further down, together with the density.
        TextMetrics.sizeE = dm.widthPixels;
        TextMetrics.sizeF = dm.heightPixels;
        serverListView = (ListView) findViewById(R.id.lv_selectsever);
        autoSaveCheckBox = (CheckBox) findViewById(R.id.cb_autosave);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.cb_autologin);
        // enterType 1 means auto-login. The same value decides whether the auto-login branches
        // below run.
        if (null != autoLoginCheckBox) {
            if (session.settingsState.enterType == 0) {
                autoLoginCheckBox.setChecked(false);
            } else {
                autoLoginCheckBox.setChecked(true);
            }
        }
        noHintCheckBox = (CheckBox) findViewById(R.id.cb_nothint);
        // When auto-save is off, the stored credentials are cleared in memory only. The fields
        // were already filled on the lines above.
        if (session.settingsState.autoSave == 0) {
            autoSaveCheckBox.setChecked(true);
        } else {
            session.settingsState.userId = "";
            session.settingsState.userPassword = "";
        }
        // The no-hint box is left unchecked only when launchMode is 1 and pendingSave is set.
        // onRestart re-syncs it from pendingSave alone.
        if (session.launchState.launchMode == 1
                && AppConfig.pendingSave) {
            noHintCheckBox.setChecked(false);
        } else {
            noHintCheckBox.setChecked(true);
        }
        autoSaveCheckBox.setOnCheckedChangeListener(new UncheckOnDisableListener(this));
        autoLoginCheckBox.setOnCheckedChangeListener(new CheckOnEnableListener(this));
        loginNameInput.setMaxWidth(loginPwdInput.getWidth());
        if (null != savedAccount) {
            loginNameInput.setText(savedAccount);
        }
        if (null != savedPassword) {
            loginPwdInput.setText(savedPassword);
        }

        // After a password change the password field is emptied, which also keeps the account
        // auto-login below from running.
        if (session != null && session.settingsState != null)
            if (session.settingsState.changePassword) {
                loginPwdInput.setText("");
                session.settingsState.save();
            }

        // Account auto-login needs both fields non-empty, enterType 1, launchMode 1 and no pending
        // password change. It then starts LoginTask with "logins".
        if (!"".equals(loginNameInput.getText().toString())
                && !"".equals(loginPwdInput.getText().toString())
                ) {
            if (session != null && session.settingsState != null)
                if (session.settingsState.enterType == 1 && session.launchState.launchMode == 1 && !session.settingsState.changePassword) {
                    // 自动登录
                    acquireScreenWakeLock();
                    savedAccount = loginNameInput.getText().toString();
                    savedPassword = loginPwdInput.getText().toString();
                    loggingInNameText.setText(savedAccount);
                    if (savedAccount.equals("") || savedAccount.equals("")) {
                        MessageSender.sendText(getString(R.string.dialog_msg_namecannotbenone));
                    } else
                        new LoginTask(this, (byte) 0).execute(new String[] {"logins"});
                }
        } else {
            // Guest auto-login runs when the fields are empty, enterType is 1 and launchMode is
            // not 0. It calls saveLoginInput(true) so the empty check is skipped and the hosts are
            // still published.
            if (session != null && session.settingsState != null)
                if (session.settingsState.enterType == 1 && session.launchState.launchMode != 0) {
                    // 访客自动登录
                    String name = getString(R.string.youke);
                    loggingInNameText.setText(name);
                    showServerErrors = true;
                    if (!saveLoginInput(true)) {
                    acquireScreenWakeLock();
                    // Setting launchedFromInfo makes the success code 36 move on to HomeFramework
                    // even though no info extras arrived.
                    launchedFromInfo = true;
                	String account = getString(R.string.user_account_delay);
                	String password = getString(R.string.user_password_delay);
                    dataService.loginCode = account;
                    dataService.accountName = password;

                    AppConfig.account = dataService.loginCode;
                    AppConfig.password = dataService.accountName;

                    com.elsalix.network.AppConfig.branchCode = "0";
                    com.elsalix.network.AppConfig.userId = "0";
                    com.elsalix.network.AppConfig.isOffline = true;
                    com.elsalix.network.AppConfig.isDebugMode = false;
                    dataService.connection.login(AppConfig.account, AppConfig.password);
                    session.settingsState.enterType = 1;
                    session.settingsState.save();
                    }
                }
        }
        // Cleared only after both auto-login branches have read it. Clearing it earlier would let
        // account auto-login run right after a password change.
        if (session != null && session.settingsState != null)
            session.settingsState.changePassword = false;

        // The service-start callback runs in the background only when launchMode is 0.
        if (session != null && session.settingsState != null)
            if (session.launchState.launchMode == 0)
                AppUtils.runInBackground(new ServiceStartCallback(JMain.this));

        TextMetrics.sizeN = dpToPx(this, 32);

            // The cancel-login and cancel buttons share LocalModeClickListener until code 49 or
            // initServerList replaces the cancel button's listener.
            loginNameInput.setOnTouchListener(new ClearInputTouchListener(this));

            loginPwdInput.setOnTouchListener(new ClearSecondTouchListener(this));

            loginButton.setOnClickListener(new LoginClickListener(this));

               cancelLoginButton.setOnClickListener(new LocalModeClickListener(this));

            cancelButton.setOnClickListener(new LocalModeClickListener(this));

            selectBestButton.setOnClickListener(new ManualPreferredClickListener(this));

            touristLoginText.setOnClickListener(new GuestLoginClickListener(this));

            registerText.setOnClickListener(new SpecialCustomClickListener(this));


        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        TextMetrics.scale = dm2.density;
        TextMetrics.sizeE = dm2.widthPixels;

        TextMetrics.sizeF = dm2.heightPixels;
        // sizeK takes sizeI as it was before the next line reads the title height from resources.
        TextMetrics.sizeK = TextMetrics.sizeF - TextMetrics.sizeG-TextMetrics.sizeI;
        TextMetrics.sizeL=dpToPx(this, 55);
        TextMetrics.sizeI=(int)getResources().getDimension(R.dimen.custom_title_height);
        // Row count: the height left after the sizeL, sizeN, sizeI and sizeG bars and a 32dp
        // margin, divided by 1.5 times sizeQ. For example, 1920-165-96-144-69-96=1350 divided by
        // 90 (with sizeQ 60) gives 15.
        TextMetrics.sizeR=((TextMetrics.sizeF-TextMetrics.sizeL-TextMetrics.sizeN
                -TextMetrics.sizeI-TextMetrics.sizeG-
                dpToPx(this, 32))/ (TextMetrics.sizeQ + TextMetrics.sizeQ / 2));
        // Uses the longer screen side in place of the height and drops the 32dp margin, giving the
        // row count for the other orientation.
        TextMetrics.sizeS=((TextMetrics.sizeF>TextMetrics.sizeE
                ?TextMetrics.sizeF:TextMetrics.sizeE)-TextMetrics.sizeL
                -TextMetrics.sizeN-TextMetrics.sizeI-TextMetrics.sizeG) / (TextMetrics.sizeQ + TextMetrics.sizeQ / 2);
        // 登陆前没有菜单
        if(findViewById(R.id.btnTitleMenu)!=null){
            findViewById(R.id.btnTitleMenu).setVisibility(View.GONE);
        }
        appName = getString(R.string.app_name).toString();
        // Stores the push service host and port from resources for later use.
        AppConfig.backupHost = getString(R.string.pushServiceIP);
        String port = getString(R.string.pushServicePort);
        AppConfig.backupPort = port;
        AppUtils.runInBackground(new ErrorLogCleanupTask(JMain.this));

    }

    @Override
    public void onDestroy() {
        // Drops the settings reference. The shared storage object itself is left alone.
        session = null;

        super.onDestroy();
    }

    public static String version = "";
    public static String appName;
    public static boolean loginInProgress;
    /**
     * Points at the most recently created login activity, set in onCreate.
     */
    public static JMain instance;

    private String  startFlag,infoId,infoTypeName,createTime,infoTitle,infoContent;
    boolean launchedFromInfo;
    private ImageView drawerHeightView;

    CustomAlertDialog  exitDialog;

    private int retryCount = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always saves the auto-login choice and then shows a newly built exit dialog. It
        // returns true so the key does not also close the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 程序退出
            int autoLogin;
           if (autoLoginCheckBox.isChecked()) {
                autoLogin = 1;
            } else
                autoLogin = 0;
            session.settingsState.enterType = autoLogin;
            session.settingsState.save();

            String title = getString(R.string.dialog_title_tip);
            String message = getString(R.string.dialog_confirm_exist);
            exitDialog=new CustomAlertDialog(this);
            exitDialog.setTitleText(getString(R.string.menu_systemexiting));
            exitDialog.setContentText(getString(R.string.exitnotice));
            // Button 0 runs MainActionClickListener and button 1 dismisses the dialog.
            exitDialog.setButtonListener(0, new MainActionClickListener(this));
            exitDialog.setButtonListener(1, new DismissDialogClickListener(this));
           if(exitDialog.isShowing()){
                exitDialog.dismiss();
            }
            exitDialog.show();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only pendingSave is used here, not launchMode, so the box can differ from what onCreate
        // chose.
        if (AppConfig.pendingSave) {
            noHintCheckBox.setChecked(false);
        } else {
            noHintCheckBox.setChecked(true);
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Code 87 is sent each time the screen returns to the foreground.
        MessageSender.sendCode(87);
    }


    }
