/*
 * Shows the session's fund accounts in a list so one can be chosen, with a title that depends on
 * whether the page was opened from the risk page. onCreate takes the account list and the current
 * account from the shared session state and wires the back controls. onResume builds a fresh
 * adapter over that same list each time and attaches the item click handler. Leaving through the
 * back controls opens TradeMainPage first when the "source" extra is "RiskPage".
 */
package com.elsalix.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.app.util.AppConfig;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;

/**
 * 账户切换
 */
public class TradeChangeAccountPage extends BaseActivity implements View.OnClickListener {
	private Button					backButton;
	private FrameLayout				backButtonLayout;
	ListView						accountList;
	TradeSession					pageData;
	ArrayList						accounts;
	private TextView				titleView;
	private String					source;

	private int						accountFlag	= 0;
	TradeChangeAccountPageAdapter	adapter;
	String							currentAccount;
	private int						selectedIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		noTitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_account);

		pageData = HomeFramework.instance.sessionState;
		// currentAccount is read once here from a static field, and accounts is the session's own
		// list object, which is later handed to the adapter.
		currentAccount = TradeSession.currentFundAccount;
		accounts = pageData.fundAccounts;

		backButton = (Button) findViewById(R.id.back_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText(getString(R.string.trade_set_zjzh));

		backButton.setOnClickListener(this);

		backButtonLayout.setOnClickListener(this);

		accountList = (ListView) findViewById(R.id.lv_fund_account);

		// accountFlag is 0 when the stored firstLoadTrade flag is set, otherwise 1. selectedIndex
		// starts from the same value.
		if (AppConfig.getStorage().settingsState.firstLoadTrade) {
			accountFlag = 0;
		} else {
			accountFlag = 1;
		}

		selectedIndex = accountFlag;

		// The title set above is replaced here: the "RiskPage" source gets the default-account
		// title, and any other value, including a missing extra, gets the plain one.
		source = getIntent().getStringExtra("source");
		if ("RiskPage".equals(source)) {
			titleView.setText(getString(R.string.trade_set_default_zjzh));
		} else {
			titleView.setText(getString(R.string.trade_set_zjzh));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so the list shows the session's accounts again after returning
		// from another page.
		adapter = new TradeChangeAccountPageAdapter(this, this, accounts);
		accountList.setAdapter(adapter);
		accountList.setOnItemClickListener(new FundAccountClickListener(this));
	}

	private Intent	intent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn_layout:
		case R.id.back_btn:
			// Only a "RiskPage" caller is sent on to TradeMainPage; any other caller just closes
			// the page.
			if ("RiskPage".equals(source)) {
				intent = new Intent(this, TradeMainPage.class);
				this.startActivity(intent);
			}
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes without the TradeMainPage step, and the event still goes
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
