/*
 * Shows the details of one order taken from the trade session's orderResult map: code and name,
 * status, price, dealt and undealt amounts, average deal price, order time, order type and a buy
 * or sell badge. All views are filled once in onCreate, and nothing updates them later because
 * handleCommand is empty. The order-type labels come from one of two string arrays, chosen by
 * whether TradeSession.emptyText is "B". The same test selects how entrust_prop codes map to
 * positions in that array.
 */
package com.elsalix.trade;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.app.util.AppUtils;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

import java.util.HashMap;
import java.util.Locale;

public class TradeDetailPage extends BaseActivity {

	private MarketSession	dataManager;
	private TradeSession	pageData;

	private TextView		stockNameView;
	private TextView		stockStateView;
	private TextView		stockPriceView;
	private TextView		dealAmountView;
	private TextView		undealAmountView;
	private TextView		orderTypeView;
	private TextView		stockNumberView;
	private TextView		orderTimeView;
	private TextView		dealAvgPriceView;
	private Button			buyOrSellButton;
	private Button			leftButton;
	private Button			backButton;
	private String[]		orderTypeNames;
	private FrameLayout		backButtonLayout;

	private TextView		titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);

		dataManager = MarketSession.getInstance();
		pageData = HomeFramework.instance.sessionState;
		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText(getString(R.string.trade_xiadandetail));

		stockNameView = (TextView) findViewById(R.id.stock_name);
		stockStateView = (TextView) findViewById(R.id.stock_state);
		stockPriceView = (TextView) findViewById(R.id.stock_price);
		dealAmountView = (TextView) findViewById(R.id.stock_amount_deal);
		dealAvgPriceView = (TextView) findViewById(R.id.stock_deal_avgprice);
		undealAmountView = (TextView) findViewById(R.id.stock_amount_undeal);
		orderTypeView = (TextView) findViewById(R.id.stock_type);
		stockNumberView = (TextView) findViewById(R.id.stock_number);
		orderTimeView = (TextView) findViewById(R.id.stock_time);
		backButton = (Button) findViewById(R.id.back_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);

		buyOrSellButton = (Button) findViewById(R.id.buyorsell);
		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setVisibility(View.GONE);

		backButton.setOnClickListener(new BackClickListener(this));
		backButtonLayout.setOnClickListener(new CloseDetailClickListener(this));

		// The "B" array is indexed up to 3 below and the other array up to 4, so they need at
		// least 4 and 5 entries.
		if (TradeSession.emptyText.equals("B")) {
			orderTypeNames = getResources().getStringArray(R.array.trade_order_type_b);
		} else {
			orderTypeNames = getResources().getStringArray(R.array.trade_order_type_s);
		}

		// Map values are cast to String; entrust_bs and entrust_time must be present, because
		// toUpperCase and length are called on them with no null check.
		HashMap map = pageData.orderResult;
		String orderType = (String) map.get("entrust_bs");

		Configuration configuration = getResources().getConfiguration();
		String undealAmount = "";

		try {
			// Both amounts are truncated to int before subtracting: "1000" entrusted and "400.5"
			// dealt gives "600". If anything throws, the field keeps the empty text.
			undealAmount = "" + ((int) AppUtils.parseDoubleSafe((String) map.get("entrust_amount")) - (int) AppUtils.parseDoubleSafe((String) map.get("business_amount")));
		} catch (Exception e) {

		}

		// Any side other than "B", in either case, is shown as sell with the green background.
		if ("B".equals(orderType.toUpperCase())) {
			buyOrSellButton.setText(getString(R.string.mairu));
			buyOrSellButton.setBackgroundResource(R.drawable.stocklist_bg_red);
		} else {
			// sell
			buyOrSellButton.setText(getString(R.string.maichu));
			buyOrSellButton.setBackgroundResource(R.drawable.stocklist_bg_green);
		}

		// The displayed name is the stock code, a dot, the region derived from exchange_type, then
		// the name in brackets; a Taiwan locale uses the big5 name and any other locale uses the
		// gb name.
		String stockCode = (String) map.get("stock_code") + "." + AppUtils.getMarketRegion((String) map.get("exchange_type"));
		if (configuration.locale.equals(Locale.TAIWAN)) {
			stockNameView.setText(stockCode + "(" + (String) map.get("stock_namebig5") + ")");
		} else {
			stockNameView.setText(stockCode + "(" + (String) map.get("stock_namegb") + ")");
		}
		stockStateView.setText(AppUtils.getOrderStatusText((String) map.get("entrust_status")));

		stockPriceView.setText(AppUtils.formatDecimalString((String) map.get("entrust_price"), 3));
		// The dealt amount is shown truncated to a whole number.
		dealAmountView.setText("" + (int) AppUtils.parseDoubleSafe((String) map.get("business_amount")));
		undealAmountView.setText(undealAmount);
		stockNumberView.setText((CharSequence) map.get("entrust_no"));

		String time = (String) map.get("entrust_time");
		// Pads the time on the left with zeros to six digits: "93015" becomes "093015" and is
		// shown as "09:30:15". A time longer than six characters leaves the field empty.
		if (time.length() < 6) {
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < 6 - time.length(); i++) {
				stringBuffer.append("0");
			}
			time = stringBuffer.append(time).toString();
		}

		String timeResult = "";
		if (time.length() == 6) {
			timeResult = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
		}

		orderTimeView.setText(timeResult);
		try {
			double dealAmount = AppUtils.parseDoubleSafe((String) map.get("business_amount"));
			// The average price is business_balance divided by business_amount, so 4000 over 400
			// shows "10.0"; a zero amount shows "--".
			if (dealAmount != 0) {
				dealAvgPriceView.setText(AppUtils.parseDoubleSafe((String) map.get("business_balance")) / dealAmount + "");
			} else {
				dealAvgPriceView.setText("--");
			}
		} catch (Exception e) {
		}
		String orderTypeName = (String) map.get("entrust_prop");
		// Unlisted codes fall back to index 1 in the "B" case and index 2 otherwise. In the
		// non-"B" array, "d" takes position 0, and "g", "h", "e" and "j" each sit one place later
		// than in the "B" array.
		if (TradeSession.emptyText.equals("B")) {
			if ("g".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[0]);
			} else if ("h".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[1]);
			} else if ("e".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[2]);
			} else if ("j".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[3]);
			} else {
				orderTypeView.setText(orderTypeNames[1]);
			}
		} else {
			if ("d".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[0]);
			} else if ("g".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[1]);
			} else if ("h".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[2]);
			} else if ("e".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[3]);
			} else if ("j".equals(orderTypeName)) {
				orderTypeView.setText(orderTypeNames[4]);
			} else {
				orderTypeView.setText(orderTypeNames[2]);
			}
		}
	}

	@Override
	public final void handleCommand(int id) {

	}

	@Override
	protected final void initTitleBar(ActivityInterface mainFrame) {
		setContentView(R.layout.activity_tradedetail);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the page and still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
