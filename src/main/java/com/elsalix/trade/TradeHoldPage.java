/*
 * Lists the positions held by the current fund account and turns a chosen position into a buy or
 * sell order on a sibling page. Each onResume refreshes the TradeMainPage parent's subtitle, sets
 * AppConfig.selectedIndex to 28 and calls tradeSession.requestPositions with two empty strings.
 * The positions reply in handleCommand copies tradeSession.positions into the public positions
 * field and binds that field to a HoldingAdapter. Push events 34882 and 34873 store the chosen
 * position map in tradeSession.orderResult, send a quote request and switch the parent's pager to
 * page 2.
 */
package com.elsalix.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.session.TradeConstants;
import com.garsanex.model.PacketHead;
import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.trade.adapter.HoldingAdapter;
import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeHoldPage extends BaseActivity {
	private TradeSession tradeSession = null;
	
	private ListView listView;
	private TextView noDataView;

	private HoldingAdapter adapter;
	
	/**
	 * This is a snapshot of tradeSession.positions, taken when the positions reply arrives and set
	 * to null when the server reports no data.
	 */
	public ArrayList positions;
	
	MarketSession marketSession;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);
		marketSession = MarketSession.getInstance();
		tradeSession = HomeFramework.instance.sessionState;
		listView = (ListView) findViewById(R.id.listview);
		HoldItemClickListener listener = new HoldItemClickListener(this);
		listView.setOnItemClickListener(listener);
		noDataView = (TextView) findViewById(R.id.no_data);
	}

	@Override
	protected final void initTitleBar(ActivityInterface root) {
		setContentView(R.layout.activity_tradehold);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TradeMainPage)getParent()).subTitleView.setText(TradeSession.currentFundAccount+"("+((TradeMainPage)getParent()).getAccountTypeName()+")▼");
		AppConfig.selectedIndex = 28;
		tradeSession.requestPositions("","");
	}

	@Override
	public final void handleCommand(int cmd) {
		switch (cmd) {
		case 34848: // connection needs to be re-established
			DialogHelper.showReconnectTradeDialog(this);
			break;
		case 34849: // account changed
			TradeMainPage parentPage = (TradeMainPage)getParent();
			parentPage.resetTradeData();
			break;
		case 34868: // positions received
			positions = tradeSession.positions;
			noDataView.setVisibility(View.GONE);
			// The adapter is built only once; later replies replace its items and call
			// notifyDataSetChanged.
			if(adapter == null){
				adapter = new HoldingAdapter(positions, this);
				listView.setAdapter(adapter);
			} else {
				adapter.items = positions;
				adapter.notifyDataSetChanged();
			}
			break;
		case 14211: // no data
			noDataView.setVisibility(View.VISIBLE);
			positions = null;
			// A new adapter over the null list replaces the old one, so the next positions reply
			// updates that adapter instead of creating another.
			adapter = new HoldingAdapter(positions, this);
			listView.setAdapter(adapter);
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
		case 34882: // sell the selected position
			// The sell and buy branches set isOrderPushed to false and isHoldPushed to true alike.
			// They differ only in the emptyText letter and in whether orderResult is set before or
			// after the quote request.
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = true;
			tradeSession.orderResult = (HashMap<String, String>) data;
			marketSession.sendQuoteRequest((PacketHead) null);
			// "S" goes with this sell case; the buy case below sets "B".
			TradeSession.emptyText = "S";
			((TradeMainPage)getParent()).viewPager.setCurrentItem(2);
			break;
		case 34873: // buy for the selected position
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = true;
			marketSession.sendQuoteRequest((PacketHead) null);
			tradeSession.orderResult = (HashMap<String, String>) data;
			TradeSession.emptyText = "B"; 
			((TradeMainPage)getParent()).viewPager.setCurrentItem(2);
			break;
		}
	}
	
}
