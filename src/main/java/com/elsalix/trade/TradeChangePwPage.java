/*
 * Collects the old, new and confirmation passwords, checks them locally and asks the trade session
 * to change the password. Results arrive later as numeric ids. handleCommand shows rejections and
 * server messages, and on success sets result code 100 for the caller and closes the page.
 * onPushEvent shows pushed messages, one of them in a dialog that keeps only its OK button and
 * registers ChangePwdSuccessClickListener. The title text is set in onResume, not in onCreate.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.CustomAlertDialog;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

public class TradeChangePwPage extends ActivityInterface implements View.OnClickListener {
	private Button			leftButton;
	private Button			okButton;
	private Button			searchButton;
	private Button			backButton;
	private FrameLayout		backButtonLayout;
	private TextView		titleView;
	/**
	 * Holds the most recent dialog built in onPushEvent.
	 */
	CustomAlertDialog		dialog;

	private EditText		oldPasswordInput		= null;
	private EditText		newPasswordInput		= null;
	private EditText		confirmPasswordInput	= null;
	private TradeSession	pageData;
	private String			password				= null;

	String					message					= null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);

		pageData = HomeFramework.instance.sessionState;
		setContentView(R.layout.activity_trade_changepassword);

		titleView = (TextView) findViewById(R.id.title_view);
		oldPasswordInput = (EditText) findViewById(R.id.edittext1);
		newPasswordInput = (EditText) findViewById(R.id.edittext2);
		confirmPasswordInput = (EditText) findViewById(R.id.edittext3);
		okButton = (Button) findViewById(R.id.btnok);

		leftButton = (Button) findViewById(R.id.left_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);

		leftButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);

		backButtonLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnok:
			// The transition runs before validation, so it also runs when a check below fails.
			slideInTransition();
			String oldPassword = oldPasswordInput.getText().toString().trim();
			String newPassword = newPasswordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString().trim();

			// Fields are compared after trimming, so an input of only spaces counts as empty.
			if ("".equals(oldPassword) || "".equals(newPassword) || "".equals(confirmPassword)) {
				Toast.makeText(this, getString(R.string.trade_psw_notnull), Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Checks run in order: match, then length, then character rules, and only the
				// first failure is shown. Example: new and confirm both "abc1234" pass the match
				// but fail the length check (7, not 8), so isValidPassword is never reached.
				if (!confirmPassword.equals(newPassword)) {
					Toast.makeText(this, getString(R.string.trade_psw_same), Toast.LENGTH_SHORT).show();
				} else {
					if (newPassword.length() != 8) {
						Toast.makeText(this, getString(R.string.trade_changeerrorlength), Toast.LENGTH_SHORT).show();
					} else if (!AppUtils.isValidPassword(newPassword)) {
						Toast.makeText(this, getString(R.string.trade_changeerror), Toast.LENGTH_SHORT).show();
					} else {
						// The request is asynchronous; its outcome comes back through
						// handleCommand or onPushEvent.
						pageData.changePassword(oldPassword, newPassword);
					}
				}
			}

			break;
		case R.id.back_btn_layout:
		case R.id.back_btn:
			slideInTransition();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public final void handleCommand(int id) {
		switch (id) {
			case 112120:
				DialogHelper.showNotice(this, getString(R.string.warn_new_pwd_in_recent_5));
				break;

			case 34849:
				Intent intent = new Intent(this, TradeMorePage.class);
				// The caller receives result code 100, with the same value in the "setResult"
				// extra.
				intent.putExtra("setResult", 100);
				setResult(100, intent);
				finish();
				break;

			case 34837: // 服务器错误信息
				// messageText is the inherited text carried with the server error.
				DialogHelper.showServerNotice(this, messageText);
				break;

			case 1876:// 密码不符合新密码策略
				DialogHelper.showNotice(this, getString(R.string.warn_new_pwd_not_follow_policy));
				break;
		}

	}

	@Override
	public final void onPushEvent(int id, Object reserve) {
		switch (id) {
			case 34896:
				String message = (String) reserve;
				dialog = new CustomAlertDialog(this);
				dialog.setTitleText(getString(R.string.trade_tishi));
				dialog.setContentText(message);
				// The cancel and confirm buttons are hidden, leaving okButton;
				// ChangePwdSuccessClickListener is registered under index 2.
				dialog.cancelButton.setVisibility(View.GONE);
				dialog.confirmButton.setVisibility(View.GONE);
				dialog.okButton.setVisibility(View.VISIBLE);
				dialog.setButtonListener(2, new ChangePwdSuccessClickListener(this));
				dialog.show();
				break;

			case 34841:
				DialogHelper.showNotice(this, (String) reserve);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key after finishing, so the superclass never sees it; the on-screen
		// back button also runs slideInTransition, but this path does not.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleView.setText(getString(R.string.trade_set_xgmm));
	}
}
