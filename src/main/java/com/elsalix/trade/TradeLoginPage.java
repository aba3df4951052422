/*
 * Runs the trade account login screen and reacts to the session's login results. onCreate fills
 * the account field from stored config when saving is on, and fills the server spinner from
 * marketSession.tradeServerNames. It then wires the login and cancel buttons, starts
 * LoginInfoRequestTask on a new thread and registers a broadcast receiver for two actions. Results
 * come back through handleCommand (success, failure, second factor, lock, password policy) and
 * onPushEvent (password change and server error codes). On success the page stages a pending
 * order, may open the risk disclosure, and closes. On failure it restores the login button and,
 * for most errors, clears the session through resetSession.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.session.MarketSession;
import com.brilaria.session.TradeAccount;
import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.setting.TradeMianZeActivity;
import com.elsalix.widget.SpannedAlertDialog;
import com.gz.dialog.ChangePasswordDialog;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

public class TradeLoginPage extends ActivityInterface implements View.OnClickListener {
	ChangePasswordDialog changePasswordDialog;
	
	Button loginButton;
	
	Button backButton;
	
	MarketSession marketSession;
	
	private TextView loginTypeView;
	
	private String[] loginTypes;

	private TextView titleView;

	private Button searchButton;
	private Button leftButton;
	private Button backBtn;
	private FrameLayout backButtonLayout;
	private TextView mianzeView;

	EditText loginNameEdit = null;
	private String pendingName = null;

	EditText loginPwdEdit = null;
	private String pendingPwd = null;

	Spinner serverSpinner = null;

	CheckBox autoSaveCheck = null;

	int loginMode = -1;
	TextView statusText = null;

	public boolean enabled = true;
	private boolean loginPending = false;
	public TradeSession tradeSession = null;
	private TextView siteView = null;
	private int lastMode = 0;
	String pendingMessage = null;

	String accountInput = "";
	String passwordInput = "";

	// Trade server chosen by LoginClickListener for the current login.
	String serverIp = "";
	String serverPort = "";
	
	/**
	 * The receiver is built with this page when the field is initialised. It is registered for two
	 * actions at the end of onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new LoginBroadcastReceiver(this);

	/**
	 * Shows a message-only dialog: cancel and confirm are hidden and only OK stays, bound through
	 * configureButton(2, ...) to a dismiss callback. Phone calling is enabled on the dialog.
	 */
	void showTipDialog(Spanned message) {
		SpannedAlertDialog dialog = new SpannedAlertDialog(this);
		dialog.setTitleText(getString(R.string.trade_tishi));
		dialog.setSpannedContent(message);
		dialog.cancelButton.setVisibility(View.GONE);
		dialog.confirmButton.setVisibility(View.GONE);
		dialog.okButton.setVisibility(View.VISIBLE);
		dialog.configureButton(2, null,
				new DismissDialogCallback(this));
		dialog.enablePhoneCall();
		dialog.show();
	}

	/**
	 * Decides from the send way whether the account lacks a contact for a second factor. "E" (any
	 * case) counts as missing when there are no email addresses. "S" counts as missing only when
	 * both mobile numbers and phone codes are empty, and any other value only when all three lists
	 * are empty. Example: way "S" with no mobile numbers but one phone code returns false.
	 */
	boolean isContactMissing(String way) {
		if (way.equalsIgnoreCase("E")) {
			if (tradeSession.emailAddresses.isEmpty())
				return true;
		} else if (way.equalsIgnoreCase("S")) {
			if (tradeSession.mobileNumbers.isEmpty()
					&& tradeSession.phoneCodes.isEmpty())
				return true;
		} else {
			if (tradeSession.emailAddresses.isEmpty()
					&& tradeSession.mobileNumbers.isEmpty()
					&& tradeSession.phoneCodes.isEmpty())
				return true;
		}
		return false;
	}

	/**
	 * Drops the cached trade results, clears risk acceptance and the timeout, resets the market
	 * search and the updating flag, and marks the session logged out before resetting the
	 * connection. A later login therefore starts from empty session state.
	 */
	private void resetSession() {
		tradeSession.balances = null;
		tradeSession.shareholderAccounts = null;
		tradeSession.stockInfo = null;
		tradeSession.positions = null;
		tradeSession.entrustList = null;
		tradeSession.shareholderAccounts = null;
		tradeSession.fundAccounts = null;
		tradeSession.balances = null;
		tradeSession.entrusts = null;
		tradeSession.orderResult = null;
		AppConfig.riskAccepted = false;
		AppConfig.timeout = 0;
		MarketSession.instance.resetSearch();
		AppConfig.updating = false;
		tradeSession.loggedIn = false;
		tradeSession.connection.reset();
	}

	/**
	 * A stock built from the market session, if there is one, becomes the pending order after
	 * login. The risk disclosure page opens only when pollInterval is 0 and risk has not been
	 * accepted; the login page finishes in either case.
	 */
	public final void onLoginSuccess() {
		TradeAccount stock = marketSession.buildStockInfo();
		if (stock != null)
			tradeSession.setPendingOrder(stock);
		if (AppConfig.pollInterval == 0) {
			if (!AppConfig.riskAccepted) {
				String message = getString(R.string.trade_fegnxiantitle);
				String content = AppConfig.buildRiskDisclosure();
				startMessageActivity(TradeRiskPage.class, message, content, 1);
			}
		}
		finish();
	}

	@Override
	public final void handleCommand(int cmd) {
		Spanned disclaimerMsg;
		switch (cmd) {
		case 34821: // logged in
			AppLog.debugLog.logDebug("--登录成功", "--登录成功");
			onLoginSuccess();
			break;
		case 34837: // login failed
			// Risk acceptance is cleared on failure, so onLoginSuccess can show the disclosure
			// again after the next successful login.
			AppConfig.riskAccepted = false;
			DialogHelper.showNotice(this, messageText);
			statusText.setText(getString(R.string.trade_setnet));
			// Hiding back and showing login returns the form to its idle state. This branch, the
			// 34840 branch and the generic error path in onPushEvent all do this.
			backButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			break;
		// These progress replies only update the status line.
		case 34838:
			statusText.setText(messageText);
			break;
		case 34840: // error
			DialogHelper.showNotice(this, messageText);
			statusText.setText(messageText);
			backButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			break;
		case 34839:
			statusText.setText(messageText);
			break;
		case 14213: // second factor needed, message holds the send ways
			// messageText carries the send way. A way longer than one character lets the user pick
			// SMS or email; a single character such as "E" goes straight to TradeVerifyPage under
			// the "send_way" extra.
			String way = messageText;
			if (isContactMissing(way)) {
				disclaimerMsg = Html.fromHtml(getString(R.string.no_contact_info) + "<font color='#0cccff'>40000-12345</font>");
				showTipDialog(disclaimerMsg);
				tradeSession.loggedIn = false;
				// Returns instead of breaking after marking the session logged out, so neither the
				// choice dialog nor the verify page opens.
				return;
			}
			if (way.length() > 1) {
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				String[] items = { getString(R.string.item_tfa_sms),
						getString(R.string.item_tfa_email) };

				ad.setTitle(R.string.please_select_tfa_type);
				ad.setItems(items, new SendWayDialogListener(this));
				ad.setOnCancelListener(new LoginCancelListener(this));
				ad.show();
			} else {
				Intent arg = new Intent(this, TradeVerifyPage.class);
				arg.putExtra("send_way", way);
				startActivity(arg);
			}
			break;
		case 112120:
			Toast.makeText(this, getString(R.string.warn_new_pwd_in_recent_5), Toast.LENGTH_SHORT).show();
			break;
		case 1876:
			Toast.makeText(this, getString(R.string.warn_new_pwd_not_follow_policy), Toast.LENGTH_SHORT).show();
			break;
		case 14215: // account locked
			disclaimerMsg = Html.fromHtml(getString(R.string.tips_account_lock) + "<font color='#0cccff'>40000-12345</font>");
			showTipDialog(disclaimerMsg);
		break;
		}
	}
	
	@Override
	public final void onPushEvent(int evt, Object data) {
		String status = null;
		switch (evt) {
		case 34896: // password changed
			// This needs changePasswordDialog to have been created by the 34841 branch below.
			// After a successful change the connection is reset and the password field cleared, so
			// the user logs in again with the new password.
			changePasswordDialog.dismiss();
			backButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			tradeSession.connection.reset();
			tradeSession.firstLogin = false;
			statusText.setText(this.getResources().getString(R.string.trade_pleaseenter));
			loginPwdEdit.setText(null);
			Toast.makeText(this, getString(R.string.data_pw_change_success), Toast.LENGTH_SHORT).show();
			break;
		case 34841:
			// The codec's error number picks the reaction. "610547" or "610548" opens a password
			// change dialog that can't be cancelled; "112004" only shows a toast. Any other error
			// shows the pushed message, restores the form and resets the session.
			if (tradeSession.codec.errorNo.equals("610547")||tradeSession.codec.errorNo.equals("610548")) { //修改密码
				changePasswordDialog = new ChangePasswordDialog(this); 
				changePasswordDialog.setTitleText(getString(R.string.trade_set_xgmm)); 
				changePasswordDialog.setActionButton(0,getString(R.string.dialog_yes), new LoginPwdChangeClickListener(this));
				changePasswordDialog.setActionButton(1, getString(R.string.dialog_cancel), new ResetLoginClickListener(this));
				changePasswordDialog.show();
				changePasswordDialog.setCancelable(false);
			}else if (tradeSession.codec.errorNo.equals("112004")) {
				Toast.makeText(this, getString(R.string.warn_original_pwd_error), Toast.LENGTH_SHORT).show();
			} 
			else {
				 status = (String) data;
				// While the password dialog is showing, the error appears as a toast and the
				// dialog stays on screen; otherwise a notice dialog is used.
				if (changePasswordDialog!= null && changePasswordDialog.isShowing())
					Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
				else
					DialogHelper.showNotice(this, status);
				statusText.setText(status);
				backButton.setVisibility(View.GONE);
				loginButton.setVisibility(View.VISIBLE);
				resetSession();
			}
			break;
		case 34849: // account changed
			resetSession();
		    break;
		}
	}

	@Override
	public final void startMessageActivity(Class delegate, String title,String  Content, int burtonEnabled) {
		MessageSender.sendCode(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", Content);
		bundle.putInt("iType", burtonEnabled);
		intent.putExtras(bundle);
		intent.setClass(this, delegate);
		startActivity(intent);
		finish(); 
	}

	@Override
	public void onClick(View v) {
		// Both back views slide out and close the page; the mianze text opens TradeMianZeActivity
		// with a left push animation.
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.back_btn_layout:
			slideInTransition();
			finish();
			break;
		case R.id.mianze:
			Intent intent = new Intent(this, TradeMianZeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);
		marketSession = MarketSession.getInstance();
		getIntent().getExtras();
		loginMode = 2;
		lastMode = loginMode;
		loginTypes = getResources().getStringArray(R.array.td_zhlx);
		tradeSession = HomeFramework.instance.sessionState;
		setContentView(R.layout.activity_tradelogin);
		if (loginMode == 5) {
			loginMode = 1;
			lastMode = 1;
		}
		titleView = (TextView) findViewById(R.id.title_view);
		loginNameEdit = (EditText) findViewById(R.id.loginName);
		loginPwdEdit = (EditText) findViewById(R.id.loginPwd);
		loginButton = (Button) findViewById(R.id.btnLogin);
		backButton = (Button) findViewById(R.id.btnBack);
		statusText = (TextView) findViewById(R.id.tvlogintrade);
		serverSpinner = (Spinner) findViewById(R.id.loginSpinnerServer);
		siteView = (TextView) findViewById(R.id.tv_site);
		loginTypeView = (TextView) findViewById(R.id.login_type);
		leftButton = (Button) findViewById(R.id.left_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		backBtn = (Button)findViewById(R.id.back_btn);
		leftButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		
		mianzeView = (TextView)findViewById(R.id.mianze);
		backBtn.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		mianzeView.setOnClickListener(this);
		
		autoSaveCheck = (CheckBox) findViewById(R.id.cb_autosave);
		// The stored config must be loaded before saveTrade and userId are read below.
		AppConfig.getStorage().configState.load();
		// saveTrade 0 means saving is on. Any other value blanks the stored account before it
		// fills the name field.
		if (AppConfig.getStorage().configState.saveTrade == 0)
			autoSaveCheck.setChecked(true);
		else
			AppConfig.getStorage().configState.userId = "";
		loginNameEdit.setText(AppConfig.getStorage().configState.userId);
		loginPwdEdit.setText("");
		loginButton.setOnClickListener(new LoginClickListener(this));
		backButton.setOnClickListener(new CancelLoginClickListener(this));

		// Index 8 of the login type array is shown and copied into tradeSession.accountType, so
		// the array must hold at least nine entries.
		loginTypeView.setText(loginTypes[8]);
		tradeSession.accountType = 8;
		loginTypeView.setOnClickListener(new NoOpClickListener(this));
		// The trade servers from the auth reply; LoginClickListener takes the address at the chosen index.
		if (marketSession.tradeServerNames != null)
			serverSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, marketSession.tradeServerNames));
		// Index 0 is the default server whenever the page opens.
		serverSpinner.setSelection(0);
		AppConfig.selectedIndex = 9;

		loginTypes = getResources().getStringArray(R.array.td_zhlx);
		// LoginInfoRequestTask runs on its own thread, off the UI thread that runs the rest of
		// onCreate.
		new Thread(new LoginInfoRequestTask(this)).start();
		
		IntentFilter filter=new IntentFilter("action.to_order_page");
		filter.addAction("action.trade_pwd_changed");
		registerReceiver(receiver, filter);
		
		// autoSave is set to true on every creation, whatever state the checkbox was given above.
		tradeSession.autoSave=true;
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in onCreate, so the receiver doesn't outlive the
		// activity.
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			AppConfig.selectedIndex = 0;
			finish();
			MarketSession.instance.resetSearch();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleView.setText(getString(R.string.logintitle));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		loginNameEdit.clearFocus();// 取消获取焦点。
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(loginNameEdit.getWindowToken(), 0);
		loginPwdEdit.clearFocus();// 取消获取焦点。
		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(loginPwdEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
}
