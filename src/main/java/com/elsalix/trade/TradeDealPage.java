/*
 * Lists the current entrust records for the active fund account inside TradeMainPage. Each resume
 * updates the parent's subtitle and calls requestDeals on the shared trade session. The reply
 * reaches handleCommand, which loads pageData.entrustList into a DealListAdapter, or shows the
 * no-data text when the reply reports nothing. Pushed reset and message events are passed on to
 * the parent.
 */
package com.elsalix.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.trade.adapter.DealListAdapter;
import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;

public class TradeDealPage extends BaseActivity {
	private TradeSession	pageData	= null;
	MarketSession			dataManager;

	private ListView		listView;

	public ArrayList		deals;

	private DealListAdapter	adapter;
	private TextView		noDataView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);

		dataManager = MarketSession.getInstance();
		pageData = HomeFramework.instance.sessionState;

		// No layout is set in this method, so these lookups rely on initTitleBar having already
		// applied activity_tradedeal.
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new DealItemClickListener(this));

		noDataView = (TextView) findViewById(R.id.no_data);
	}

	@Override
	public final void handleCommand(int id) {
		switch (id) {
			case 34872:
				deals = pageData.entrustList;
				noDataView.setVisibility(View.GONE);
				// The adapter is created once; after that it is only given the new list and
				// refreshed.
				if (adapter == null) {
					adapter = new DealListAdapter(deals, this);
					listView.setAdapter(adapter);
				} else {
					adapter.items = deals;
					adapter.notifyDataSetChanged();
				}
				break;

			case 34849:
				((TradeMainPage) getParent()).resetTradeData();
				break;
			case 14211:
				noDataView.setVisibility(View.VISIBLE);
				deals = null;
				// A fresh adapter over null replaces the old one, clearing the rows shown.
				adapter = new DealListAdapter(deals, this);
				listView.setAdapter(adapter);
				break;
			case 34837: // 服务器错误信息
				if (getParent() != null) {

					DialogHelper.showServerNotice(this.getParent(), messageText);
				} else {
					DialogHelper.showServerNotice(this, messageText);
				}
				break;
			case 34848:
				DialogHelper.showReconnectTradeDialog(this);
				break;
		}
	}

	@Override
	public final void onPushEvent(int id, Object reserve) {
		switch (id) {
			case 34849:
				((TradeMainPage) getParent()).resetTradeData();
				break;

			case 34841:
				String message = (String) reserve;

				((TradeMainPage) getParent()).showMessage(message);
				break;
		}
	}

	@Override
	protected final void initTitleBar(ActivityInterface mainFrame) {
		setContentView(R.layout.activity_tradedeal);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TradeMainPage) getParent()).subTitleView.setText(TradeSession.currentFundAccount + "(" + ((TradeMainPage) getParent()).getAccountTypeName() + ")" + "▼");
		AppConfig.selectedIndex = 29;
		// Requesting on every resume refreshes the list each time the page comes back into view.
		pageData.requestDeals();
	}

}
