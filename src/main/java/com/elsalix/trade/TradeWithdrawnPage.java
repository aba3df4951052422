/*
 * Lists the session's open orders and lets the user withdraw one. onResume updates the parent's
 * subtitle and asks the session for the order list. handleCommand binds tradeData.entrusts to the
 * adapter or shows the empty view and notices. onPushEvent handles row actions: opening the detail
 * page, confirming a withdrawal, or switching the parent pager to the order page with the chosen
 * order. Several paths cast getParent() to TradeMainPage, so the page runs hosted inside it.
 */
package com.elsalix.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.session.TradeSession;
import com.app.session.MarketSession;
import com.app.session.TradeConstants;
import com.garsanex.model.PacketHead;
import com.elsalix.framework.HomeFramework;
import com.elsalix.trade.adapter.WithdrawnAdapter;
import com.elsalix.widget.CustomAlertDialog;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeWithdrawnPage extends BaseActivity {

	TradeSession tradeData = null;
	private MarketSession tradeService;
	private ListView orderListView;
	/**
	 * After the list command, this points at tradeData.entrusts itself, so it and the adapter's
	 * items share one list.
	 */
	public ArrayList orderList;
	private WithdrawnAdapter orderAdapter;

	private TextView noDataView;

	CustomAlertDialog dialog;

	/**
	 * The order picked for withdrawal; it is also copied to tradeData.orderResult for the confirm
	 * step.
	 */
	HashMap selectedOrder;

	@Override
	protected final void initTitleBar(ActivityInterface ted) {
		setContentView(R.layout.activity_tradewithdrawn);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);
		tradeService = MarketSession.getInstance();
		tradeData = HomeFramework.instance.sessionState;
		orderListView = (ListView) findViewById(R.id.listview);
		orderListView.setOnItemClickListener(new WithdrawnItemClickListener(this));
		noDataView = (TextView) findViewById(R.id.no_data);
	}

	@Override
	public final void handleCommand(int things) {
		switch (things) {
		case 34837:
			// Dialogs use the host activity as their context when one exists.
			if (getParent() != null) {
				DialogHelper.showServerNotice(getParent(), messageText);
			} else {
				DialogHelper.showServerNotice(this, messageText);
			}
			break;
		case 14211:
			// With no data the empty view is shown and the adapter is rebuilt over a null list.
			noDataView.setVisibility(View.VISIBLE);
			orderList = null;
			orderAdapter = new WithdrawnAdapter(orderList, this);
			orderListView.setAdapter(orderAdapter);
			break;
		case 34849:
			((TradeMainPage) getParent()).resetTradeData();
			break;
		case 34848:
			DialogHelper.showReconnectTradeDialog(this);
			break;
		case 34833:
			// The result text is a resource prefix, the server message, a second resource and a
			// newline.
			String msg = getString(R.string.trade_wth);
			msg += messageText + getString(R.string.trade_cdtj) + "\n";

			if (getParent() != null) {
				showWithdrawDialog(msg, getParent());
			} else {
				showWithdrawDialog(msg, this);
			}
			break;
		case 34856:
			noDataView.setVisibility(View.GONE);
			orderList = tradeData.entrusts;
			// The first load creates the adapter; later loads swap its items and notify it,
			// keeping scroll state.
			if (orderAdapter == null) {
				orderAdapter = new WithdrawnAdapter(orderList, this);
				orderListView.setAdapter(orderAdapter);
			} else {
				orderAdapter.items = orderList;
				orderAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private void showWithdrawDialog(String msg, Context c) {
		dialog = new CustomAlertDialog(c);
		dialog.setTitleText(c.getString(R.string.trade_cdjg));
		dialog.setContentText(msg);
		dialog.cancelButton.setVisibility(View.GONE);
		dialog.confirmButton.setVisibility(View.GONE);
		dialog.okButton.setVisibility(View.VISIBLE);
		dialog.setButtonListener(2, new CancelWithdrawDialogListener(this));
		dialog.show();
	}

	@Override
	public final void onPushEvent(int command, Object evtObj) {
		String message;
		
		switch (command) {
		case 34881:
			// The event carries the row index as a string; it selects from tradeData.entrusts
			// before the detail page opens.
			int index = Integer.parseInt((String) evtObj);
			tradeData.orderResult = (HashMap) tradeData.entrusts
					.get(index);

			Intent intent = new Intent(this, TradeDetailPage.class);
			startActivity(intent);
			break;
		case 34854:
			selectedOrder = (HashMap) evtObj;
			tradeData.orderResult = selectedOrder;

			final String title = getString(R.string.trade_withdraw_confrim);
			StringBuffer buffer = new StringBuffer();
			buffer.append("股票代码:").append((String) selectedOrder.get("stock_code") + "\n");

			String orderType = getString(R.string.maichu);
			// The direction is lowercased, so "B" or "b" shows the buy label and any other value
			// keeps the sell default.
			String direction = ((String) selectedOrder.get("entrust_bs"))
					.toLowerCase();
			// 委托类型
			if ("b".equals(direction)) {
				orderType = getString(R.string.mairu);
			}
			String verifyCode = "";
			buffer.append(getString(R.string.trade_order_fangxiang))
					.append(orderType).append("\t\t").append(verifyCode)
					.append("\n");
			// The amount is formatted with 0 decimals. The price goes through parseDoubleSafe and
			// String.valueOf, so "10" shows as "10.0".
			buffer.append(getString(R.string.trade_order_shuliang))
					.append(AppUtils.formatDecimalString((String) selectedOrder
							.get("entrust_amount"), 0)).append("\n");
			buffer.append(getString(R.string.trade_order_jiage)).append(
					String.valueOf(AppUtils
							.parseDoubleSafe((String) selectedOrder
									.get("entrust_price")))).append("\n");
			buffer.append(getString(R.string.trade_bjfs)).append(
					AppUtils.getTradeOrderTypeName(
							(String) selectedOrder.get("entrust_prop"), this))
					.append("\n");
			buffer.append(getString(R.string.trade_withdraw_con));

			message = buffer.toString();
			// The confirm dialog is built on the parent activity. Button 0 confirms the withdrawal
			// and button 1 dismisses the dialog.
			dialog = new CustomAlertDialog(getParent());
			dialog.setTitleText(title);
			dialog.setContentText(message);
			dialog.setButtonListener(0, new ConfirmWithdrawClickListener(this));
			dialog.setButtonListener(1,
					new DismissDialogClickListener(this));
			dialog.show();
			break;
		case 34855:
			// 带着所选委托切换到下单页
			TradeConstants.isHoldPushed = false;
			TradeConstants.isOrderPushed = true;
			tradeData.orderResult = (HashMap) evtObj;
			tradeService.setSymbol((PacketHead) null);
			TradeSession.emptyText = ((String) tradeData.orderResult.get("entrust_bs")).toUpperCase();
			((TradeMainPage) getParent()).viewPager.setCurrentItem(2);
			break;
		case 34841:
			message = (String) evtObj;
			((TradeMainPage) getParent()).showMessage(message);
			break;
		case 34849:
			((TradeMainPage) getParent()).resetTradeData();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((TradeMainPage) getParent()).subTitleView
		.setText(TradeSession.currentFundAccount + "(" + ((TradeMainPage) getParent()).getAccountTypeName() + ")" + "▼");
		AppConfig.selectedIndex = 31;
		// The list is requested again on every resume, so returning to the page refreshes it.
		tradeData.requestEntrustList();
	}
}
