/*
 * Shows the entrusts of the current fund account as a list inside a TradeMainPage parent, which
 * every handler here casts getParent() to. Each onResume refreshes the parent's subtitle, sets
 * AppConfig.selectedIndex to 27 and calls tradeSession.requestShareholders(). Replies arrive later
 * as command codes in handleCommand, which binds tradeSession.entrusts to an EntrustAdapter or
 * shows the empty view. Opening TradeDetailPage goes through tradeSession.orderResult: the chosen
 * entrust map is stored there first, then the activity starts.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.trade.adapter.EntrustAdapter;
import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

import java.util.HashMap;

public class TradeEntrustPage extends BaseActivity {
	private TradeSession tradeSession = null;

	private ListView listView;
	private TextView noDataView;
	
	private EntrustAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);
		tradeSession = HomeFramework.instance.sessionState;
		listView = (ListView) findViewById(R.id.listview);
		noDataView = (TextView) findViewById(R.id.no_data);
	}

	@Override
	protected final void initTitleBar(ActivityInterface root) {
		setContentView(R.layout.activity_tradeweituo);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TradeMainPage)getParent()).subTitleView.setText(TradeSession.currentFundAccount+"("+((TradeMainPage)getParent()).getAccountTypeName()+")▼");
		AppConfig.selectedIndex = 27;
		tradeSession.requestShareholders();
	}

	@Override
	public final void handleCommand(int cmd) {
		switch (cmd) {
		case 34848: // connection needs to be re-established
			DialogHelper.showReconnectTradeDialog(this);
			break;
		case 34849: // account changed
			TradeMainPage parentView = (TradeMainPage)getParent();
			parentView.resetTradeData();
			break;
		case 6: // entrust list received
			noDataView.setVisibility(View.GONE);
			// The adapter is built only once; later replies swap its items reference and notify
			// it, so the ListView keeps the same adapter.
			if(adapter == null){
				adapter = new EntrustAdapter(tradeSession.entrusts, this);
				listView.setAdapter(adapter);
			} else {
				adapter.items = tradeSession.entrusts;
				adapter.notifyDataSetChanged();
			}
			break;
		case 14211: // no data
			noDataView.setVisibility(View.VISIBLE);
			tradeSession.entrusts = null;
			// The cleared list goes into a fresh adapter, so the next entrust reply finds adapter
			// non-null and takes the reuse branch.
			adapter = new EntrustAdapter(tradeSession.entrusts, this);
			listView.setAdapter(adapter);
			break;
		case 82: // show the first entrust in detail
			// This branch always opens the entry at index 0, so the list must hold at least one
			// entrust when this command arrives.
			tradeSession.orderResult = (HashMap) tradeSession.entrusts.get(0);
			Intent arg = new Intent(this,TradeDetailPage.class);
			startActivity(arg);
			break;
		case 34837: // server notice
			if(getParent()!=null){
				DialogHelper.showServerNotice(getParent(),messageText);	
			}else
				DialogHelper.showServerNotice(this,messageText);
			break;	
		}
	}

	@Override
	public final void onPushEvent(int evt, Object data) {
		String status="";
		switch (evt) {
		case 34849: // account changed
			((TradeMainPage)getParent()).resetTradeData();
			break;
		case 34841: // trade offline
			status = (String) data;
			((TradeMainPage)getParent()).showMessage(status);
			break;
		case 34881: // list item clicked, data is its position
			// The clicked position arrives as a String; for example, "3" selects
			// tradeSession.entrusts.get(3).
			int pos = Integer.parseInt((String)data);
			tradeSession.orderResult = (HashMap<String, String>) tradeSession.entrusts.get(pos);
			Intent arg = new Intent(this,TradeDetailPage.class);
			startActivity(arg);
			break;
		}
	}
	
}
