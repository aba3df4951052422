/*
 * Runs the verification-code screen. The send_way extra picks which session contacts (phones,
 * emails or all of them) fill a picker, and the user enters a six-digit code across six single
 * boxes. The static helpers take the page as an argument and act on its package-visible fields:
 * they move focus, handle delete, mark a code as sent and start the resend countdown. onResume
 * reads a send time from shared preferences so a partly run 60-second wait continues after the
 * screen returns. Command and push codes from the framework drive lock notices, error toasts and
 * the password-change dialog.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.CustomAlertDialog;
import com.elsalix.widget.SpannedAlertDialog;
import com.gz.dialog.ChangePasswordDialog;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TradeVerifyPage extends ActivityInterface {

	/**
	 * Length of the resend wait. It sets fresh countdowns and, in onResume, decides whether a
	 * stored send time is still inside the wait.
	 */
	public static final int REQUIRED_VERIFY_TIME_SECONDS = 60;
	/**
	 * Preference key and file that getRegisterMillis reads the last send time from.
	 */
	public static final String REGIST_TIME_FLAG = "regist_millis";
	public static final String COUNT_DOWN_SP = "count_down_sp";

	TradeSession tradeData;

	/**
	 * Value of the send_way extra: "S" and "E" pick their own branch in updateSendWay, and
	 * anything else, including unknown values, merges every contact.
	 */
	String sendWay;
	private TextView titleView;
	TextView sendWayView;
	private TextView headSendWayView;
	private TextView headInputCodeView;
	ImageView dropDownIcon;

	Button requestCodeButton;
	Button continueButton;

	private EditText codeEdit1;
	private EditText codeEdit2;
	private EditText codeEdit3;
	private EditText codeEdit4;
	private EditText codeEdit5;
	private EditText codeEdit6;

	/**
	 * The six boxes in on-screen order. Index order drives focus movement, delete handling and the
	 * joined code string.
	 */
	ArrayList codeEdits = new ArrayList();

	/**
	 * Filled by updateSendWay only while it is empty, so repeated calls keep the first list; entry
	 * 0 is shown by default.
	 */
	List sendWayOptions = new ArrayList();

	/**
	 * The continue button needs this flag as well as a six-character code. It is cleared again
	 * only on the command path where pendingState is 1.
	 */
	boolean verifyReady = false; // 是否已发送验证码
	/**
	 * Only the value 1 is checked here: on the timer-reset command it also clears verifyReady.
	 */
	int pendingState = 0;

	ChangePasswordDialog verifyDialog;
	private CountDownTimer countDownTimer;
	/**
	 * When false, the next delete only clears the focused box. Every path through handleDeleteKey
	 * past the first box sets it back to true.
	 */
	boolean backspaceFirst = true;

	View.OnClickListener clickListener = new VerifyPageClickListener(this);

	TextWatcher codeTextWatcher = new VerifyCodeTextWatcher(this);
	View.OnKeyListener codeKeyListener = new DeleteKeyListener(this);
	View.OnFocusChangeListener codeFocusListener = new VerifyPageFocusListener(
			this);

	/**
	 * Returns -1 when no send time has been stored, which onResume treats as no recent send.
	 */
	private long getRegisterMillis() {
		return getSharedPreferences(COUNT_DOWN_SP, 0).getLong(
				REGIST_TIME_FLAG, -1);
	}

	private void showTipDialog(Spanned msg) {
		SpannedAlertDialog dialog = new SpannedAlertDialog(this);
		dialog.setTitleText(getString(R.string.trade_tishi));
		dialog.setSpannedContent(msg);
		dialog.cancelButton.setVisibility(View.GONE);
		dialog.confirmButton.setVisibility(View.GONE);
		dialog.okButton.setVisibility(View.VISIBLE);
		dialog.configureButton(2, null,
				new DialogConfirmExitListener(this));
		dialog.enablePhoneCall();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Joins the six boxes' text in order: for example, "1","2","","4","","" gives "124", so a
	 * length of 6 is reached when each box holds one character.
	 */
	final String acquireScreenWakeLock() {
		StringBuilder builder = new StringBuilder();
		for (EditText item : (ArrayList<EditText>) codeEdits) {
			builder.append(item.getText().toString());
		}
		return builder.toString();
	}

	/**
	 * Each value is truncated to whole seconds before subtracting: 10999 and 10001 ms give 0,
	 * while 12000 and 10999 ms give 2.
	 */
	private static int secondsBetween(long a, long b) {
		return (int) (a / 1000 - b / 1000);
	}

	private void startCountDown(int time) {
		// Cancelling the old timer first keeps a single countdown ticking; the argument is in
		// seconds and is converted to milliseconds below.
		if (countDownTimer != null)
			countDownTimer.cancel();
		countDownTimer = new VerifyCodeCountDownTimer(this, time * 1000);
		countDownTimer.start();
	}

	@SuppressWarnings("unchecked")
	private void updateSendWay(final String sendWay) {
		// On null the buttons keep the disabled state onCreate gave them.
		if (sendWay == null)
			return;

		if (sendWay.equals("S")) {
			titleView.setText(getString(R.string.title_sms_verify));
			headSendWayView.setText(getString(R.string.select_mobile));
			headInputCodeView
					.setText(getString(R.string.input_sms_verify_code));
			if (sendWayOptions.isEmpty()) {
				// The set tracks contacts not yet added. Walking each list in order and removing a
				// contact once added keeps first-seen order and drops duplicates: mobiles [A,B]
				// and phone codes [B,C] give [A,B,C].
				HashSet mobiles = new HashSet();
				mobiles.addAll(tradeData.mobileNumbers);
				mobiles.addAll(tradeData.phoneCodes);

				for (String mobile : (ArrayList<String>) tradeData.mobileNumbers) {
					if (mobiles.contains(mobile)) {
						sendWayOptions.add(mobile);
						mobiles.remove(mobile);
					}
				}
				for (String phoneCode : (ArrayList<String>) tradeData.phoneCodes) {
					if (mobiles.contains(phoneCode)) {
						sendWayOptions.add(phoneCode);
						mobiles.remove(phoneCode);
					}
				}
			}
		} else if (sendWay.equals("E")) {
			titleView.setText(getString(R.string.title_email_verify));
			headSendWayView.setText(getString(R.string.select_email));
			headInputCodeView
					.setText(getString(R.string.input_email_verify_code));
			if (sendWayOptions.isEmpty()) {
				sendWayOptions.addAll(tradeData.emailAddresses);
			}
		} else {
			titleView.setText(getString(R.string.title_sms_verify));
			headSendWayView.setText(getString(R.string.select_mobile));
			headInputCodeView
					.setText(getString(R.string.input_sms_verify_code));
			if (sendWayOptions.isEmpty()) {
				// This branch dedups all three lists through a HashSet, so the option order
				// follows the set's iteration, not the session lists.
				HashSet sendWayArray = new HashSet();
				sendWayArray.addAll(tradeData.mobileNumbers);
				sendWayArray.addAll(tradeData.phoneCodes);
				sendWayArray.addAll(tradeData.emailAddresses);

				sendWayOptions.addAll(sendWayArray);
			}
		}
		// With no options nothing is shown and both buttons stay disabled.
		if (!sendWayOptions.isEmpty()) {
			sendWayView.setText((CharSequence) sendWayOptions.get(0));
			sendWayView.setTextColor(getResources().getColor(R.color.white));
			requestCodeButton.setEnabled(true);
			// Continue is enabled only when the joined code has six characters and a code has been
			// sent.
			continueButton
					.setEnabled(acquireScreenWakeLock().length() == 6
							&& verifyReady);
			// The drop-down arrow is hidden when there is no choice to make.
			if (sendWayOptions.size() <= 1)
				dropDownIcon.setVisibility(View.GONE);
		}
	}

	static void applySendWay(TradeVerifyPage page, String sendWay) {
		page.updateSendWay(sendWay);
	}

	// 在发送方式下方弹出可选的手机号/邮箱列表
	static void showSendWayPopup(TradeVerifyPage page, List list) {
		// The popup matches the send-way view's width and its height is one item height per
		// option: three options at 48 px give 144 px. It is created focusable, and the arrow
		// switches to the up icon while it is open.
		View view = LayoutInflater.from(page.getApplicationContext())
				.inflate(R.layout.layout_popup_drop_down, null);
		int width = page.sendWayView.getWidth();
		int height = (int) page.getResources().getDimension(R.dimen.height_item_verify_way)
				* list.size();
		PopupWindow window = new PopupWindow(view, width, height, true);
		window.setContentView(view);
		window.setBackgroundDrawable(new BitmapDrawable(page.getResources()));
		window.showAsDropDown(page.sendWayView, 0, 0);
		window.setOnDismissListener(new VerifyPageDismissListener(page));
		ListView listView = (ListView) view.findViewById(R.id.drop_down_list);
		listView.setAdapter(new DropDownAdapter(page, page, list));
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new VerifyPageItemClickListener(page, list, window));
		page.dropDownIcon.setBackgroundResource(R.drawable.trade_up);
	}

	static boolean isEmailAddress(String sendWay) {
		// The only test separating an email from a phone number is whether the string contains
		// "@".
		return sendWay.contains("@");
	}

	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markVerifyReady(TradeVerifyPage page) {
		page.verifyReady = true;
		return true;
	}

	static void startDefaultCountDown(TradeVerifyPage page) {
		page.startCountDown(REQUIRED_VERIFY_TIME_SECONDS);
	}

	static void saveRegisterTime(TradeVerifyPage page) {
		// The saver runs through AppUtils.runInBackground rather than inline.
		AppUtils.runInBackground(new RegisterTimeSaver(page));
	}

	/**
	 * Empties all six boxes and puts focus back on the first.
	 */
	static void clearCodeEdits(TradeVerifyPage page) {
		int size = page.codeEdits.size();
		for (int index = 0; index < size; index++) {
			EditText item = (EditText) page.codeEdits.get(index);
			item.setText("");
			if (index == 0) {
				item.requestFocus();
			}
		}
	}

	// 当前输入框已有内容时，焦点移到下一个输入框
	static void moveFocusToNext(TradeVerifyPage page) {
		int size = page.codeEdits.size();
		for (int index = 0; index < size; index++) {
			EditText item = (EditText) page.codeEdits.get(index);
			if (item.isFocused() && index < size - 1) {
				if (item.getText().toString().equals("")) {
					return;
				}
				EditText next = (EditText) page.codeEdits.get(index + 1);
				next.requestFocus();
				if (next.getText().toString().equals("")) {
					return;
				}
			}
		}
	}

	static boolean hasSelectedSendWay(TradeVerifyPage page) {
		return !page.sendWayView.getText().toString().equals(page.getString(R.string.please_select));
	}

	// 删除键：清空当前输入框，或回退到前一个输入框并清空
	static void handleDeleteKey(TradeVerifyPage page) {
		// The last focused index wins. If no box is focused, focused stays 0, so both that case
		// and focus on the first box do nothing.
		while (true) {
			int size = page.codeEdits.size();
			int focused = 0;
			for (int index = 0; index < size; index++) {
				if (((EditText) page.codeEdits.get(index)).isFocused()) {
					focused = index;
				}
			}
			if (focused <= 0) {
				return;
			}
			EditText current = (EditText) page.codeEdits.get(focused);
			// The reduced mode clears only the current box and then restores the default.
			if (!page.backspaceFirst) {
				if (!current.getText().toString().equals("")) {
					current.setText("");
				}
				page.backspaceFirst = true;
				return;
			}
			// In the default mode the current box is cleared if it has text; otherwise focus steps
			// back, and the loop re-reads focus to skip empty boxes. With "1","2","","" and focus
			// on box 4, focus passes box 3 and box 2 is cleared.
			ArrayList edits = page.codeEdits;
			focused--;
			EditText previous = (EditText) edits.get(focused);
			if (!current.getText().toString().equals("")) {
				current.setText("");
				break;
			}
			previous.requestFocus();
			if (!previous.getText().toString().equals("")) {
				previous.setText("");
				break;
			}
		}
		page.backspaceFirst = true;
	}

	@Override
	public final void handleCommand(int command) {
		switch (command) {
		case 14224:
			showTipDialog(Html.fromHtml(getString(R.string.tips_max_verify_times_lock) +
					"<font color='#0cccff'>40012-34567</font>"));
			return;
		case 14215:
			showTipDialog(Html.fromHtml(getString(R.string.tips_account_lock) +
					"<font color='#0cccff'>40012-34567</font>"));
			return;
		case 14216:
			showTipDialog(Html.fromHtml(getString(R.string.tips_no_remain_times_lock) +
					"<font color='#0cccff'>40012-34567</font>"));
			return;
		case 14214:
			// Stops a running countdown, resets the stored send time in the background and lets
			// the user request a code again with the original button label.
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
				AppUtils.runInBackground(new RegisterTimeResetter(this));
				requestCodeButton.setEnabled(true);
				requestCodeButton
						.setText(getString(R.string.send_verify_code));
			}
			// verifyReady is cleared only when pendingState is 1, so a code already marked as sent
			// otherwise stays valid.
			if (pendingState != 1)
				break;
			pendingState = 0;
			verifyReady = false;
			break;
		case 14217:
			showTipDialog(Html.fromHtml(getString(R.string.tips_max_sms_times_lock) +
					"<font color='#0cccff'>40012-34567</font>"));
			return;
		case 34821:
			// Sends the action.to_order_page broadcast before closing this screen.
			sendBroadcast(new Intent("action.to_order_page"));
			finish();
			return;
		case 14225:
			DialogHelper.showNoticeDialog(this, messageText,
					new VerifyActionClickListener(this));
			return;
		case 1876:
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this,
					getString(R.string.warn_new_pwd_not_follow_policy), 0)
					.show();
			break;
		case 112120:
			Toast.makeText(this,
					getString(R.string.warn_new_pwd_in_recent_5), 0).show();
			break;
		case 34837:
			DialogHelper.showNoticeDialog(this, messageText,
					new ExitTradeClickListener(this));
			break;
		}
	}

	@Override
	public final void onPushEvent(int event, Object parameter) {
		String errorMessage;
		switch (event) {
		// Any open password dialog is dismissed first, so the notice is the only dialog left
		// showing.
		case 34896:
			if (verifyDialog != null)
				verifyDialog.dismiss();
			final CustomAlertDialog dialog = new CustomAlertDialog(this);
			dialog.setTitleText(getString(R.string.trade_tishi));
			dialog.setContentText(messageText);
			dialog.cancelButton.setVisibility(View.GONE);
			dialog.confirmButton.setVisibility(View.GONE);
			dialog.okButton.setVisibility(View.VISIBLE);
			dialog.setButtonListener(2,
					new PwdChangedDialogListener(this, dialog));
			dialog.show();
			return;
		case 34841:
			errorMessage = (String) parameter;
			// The session codec's error number picks the reaction; the pushed message text is used
			// only by the last two branches.
			String errorCode = tradeData.codec.errorNo;
			if (errorCode.equals("610547") || errorCode.equals("610548")) {
				// Each time, a new dialog replaces the one held in the field; it cannot be
				// cancelled, so the yes or cancel buttons must close it.
				verifyDialog = new ChangePasswordDialog(this);
				verifyDialog.setTitleText(getString(R.string.trade_set_xgmm));
				verifyDialog.setActionButton(0,
						getString(R.string.dialog_yes),
						new TradePwdChangeSubmitListener(this));
				verifyDialog.setActionButton(1,
						getString(R.string.dialog_cancel),
						new CloseDialogClickListener(this));
				verifyDialog.show();
				verifyDialog.setCancelable(false);
			} else if (errorCode.equals("112004")) {
				Toast.makeText(this,
						getString(R.string.warn_original_pwd_error), 0).show();
			} else if (verifyDialog == null || !verifyDialog.isShowing()) {
				DialogHelper.showNotice(this, errorMessage);
			} else {
				Toast.makeText(this, errorMessage, 0).show();
			}
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views and the code-box list are set up before updateSendWay, because it writes to those
		// views and, through acquireScreenWakeLock, reads the boxes.
		requestNoTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_verify);
		tradeData = HomeFramework.instance.sessionState;

		this.titleView = (TextView) this.findViewById(R.id.title_view);
		this.sendWayView = (TextView) this
				.findViewById(R.id.tv_verify_send_way);
		this.headSendWayView = (TextView) this
				.findViewById(R.id.tv_head_send_way);
		this.headInputCodeView = (TextView) this
				.findViewById(R.id.tv_head_input_verify_code);
		this.dropDownIcon = (ImageView) this.findViewById(R.id.iv_drop_down);
		this.requestCodeButton = (Button) this
				.findViewById(R.id.btn_request_code);
		this.continueButton = (Button) this
				.findViewById(R.id.btn_continue_login);

		this.codeEdit1 = (EditText) this.findViewById(R.id.et_code_1);
		this.codeEdit2 = (EditText) this.findViewById(R.id.et_code_2);
		this.codeEdit3 = (EditText) this.findViewById(R.id.et_code_3);
		this.codeEdit4 = (EditText) this.findViewById(R.id.et_code_4);
		this.codeEdit5 = (EditText) this.findViewById(R.id.et_code_5);
		this.codeEdit6 = (EditText) this.findViewById(R.id.et_code_6);

		this.codeEdits.add(codeEdit1);
		this.codeEdits.add(codeEdit2);
		this.codeEdits.add(codeEdit3);
		this.codeEdits.add(codeEdit4);
		this.codeEdits.add(codeEdit5);
		this.codeEdits.add(codeEdit6);

		// Both buttons start disabled and updateSendWay enables them only when options exist.
		this.requestCodeButton.setEnabled(false);
		this.continueButton.setEnabled(false);

		sendWay = getIntent().getStringExtra("send_way");
		updateSendWay(sendWay);

		findViewById(R.id.left_layout).setVisibility(View.GONE);
		findViewById(R.id.right_layout).setVisibility(View.GONE);
		// One click listener is shared by both back controls, the send-way view and the two
		// buttons.
		findViewById(R.id.back_btn_layout).setOnClickListener(clickListener);
		findViewById(R.id.back_btn).setOnClickListener(clickListener);
		sendWayView.setOnClickListener(clickListener);

		requestCodeButton.setOnClickListener(clickListener);
		continueButton.setOnClickListener(clickListener);

		// All six boxes share the same watcher, key and focus listeners, which act on the box that
		// is focused.
		codeEdit1.addTextChangedListener(codeTextWatcher);
		codeEdit2.addTextChangedListener(codeTextWatcher);
		codeEdit3.addTextChangedListener(codeTextWatcher);
		codeEdit4.addTextChangedListener(codeTextWatcher);
		codeEdit5.addTextChangedListener(codeTextWatcher);
		codeEdit6.addTextChangedListener(codeTextWatcher);

		codeEdit1.setOnKeyListener(codeKeyListener);
		codeEdit2.setOnKeyListener(codeKeyListener);
		codeEdit3.setOnKeyListener(codeKeyListener);
		codeEdit4.setOnKeyListener(codeKeyListener);
		codeEdit5.setOnKeyListener(codeKeyListener);
		codeEdit6.setOnKeyListener(codeKeyListener);

		codeEdit1.setOnFocusChangeListener(codeFocusListener);
		codeEdit2.setOnFocusChangeListener(codeFocusListener);
		codeEdit3.setOnFocusChangeListener(codeFocusListener);
		codeEdit4.setOnFocusChangeListener(codeFocusListener);
		codeEdit5.setOnFocusChangeListener(codeFocusListener);
		codeEdit6.setOnFocusChangeListener(codeFocusListener);

	}

	@Override
	public boolean onKeyDown(int epressed, KeyEvent earg) {
		// Key code 4 is KeyEvent.KEYCODE_BACK: the session is marked logged out before normal back
		// handling.
		if (epressed == 4)
			HomeFramework.instance.sessionState.loggedIn = false;
		return super.onKeyDown(epressed, earg);
	}

	@Override
	protected void onResume() {
		super.onResume();

		long now = System.currentTimeMillis();
		long lastSend = getRegisterMillis();
		// A stored send time inside the wait resumes the countdown with the seconds left: a send
		// 45 s ago gives 60 − 45 = 15 s.
		boolean justSendVerifyCode = lastSend != -1
				&& secondsBetween(now, lastSend) < REQUIRED_VERIFY_TIME_SECONDS;

		if (justSendVerifyCode) {
			startCountDown(REQUIRED_VERIFY_TIME_SECONDS
					- secondsBetween(System.currentTimeMillis(),
							getRegisterMillis()));
		}
	}
}
