/*
 * Shows an expandable list built from the session's markets with categoryCode 2 and the name
 * "深港通", with per-group expanded flags kept in expandedStates, which the adapter shares. onCreate
 * builds the groups, a false flag and a null data slot per group, and the list listeners. onResume
 * either sends one quote request directly, when userId is "0", or restarts the parent's refresh
 * timer. handleCommand stores quote rows for code 885 when they pass a block check, keeps the raw
 * prices for 886, and asks for index block 8003 after 885 data and on 14200.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.PacketHead;
import com.garsanex.model.SymbolEntry;
import com.elsalix.network.AppConfig;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 深港通市场
 * */
public class SGTMarketPage extends BaseActivity {
	/** 市场统计数据 */
	PhoneSymInfoAndQuoteRes[] marketStats;
	private TextView northLimitText, southLimitText, northValueText,
			southValueText, northPercentText, southPercentText;

	/** 深港通市场ListView */
	ExpandableListView marketList;
	/** 深港通市场分组及数据 */
	ArrayList groups;
	ArrayList childData;
	HashMap expandedStates;
	/** 数据请求管理类 */
	MarketSession dataManager;
	/** ListView Adapter */
	MarketExpandableAdapter adapter;

	/** 刷新组号 */
	int currentGroup = 0;

	/**
	 * 发送行情
	 * */
	public final void acquireScreenWakeLock() {
		// Requests 10 rows for currentGroup, which is not reset here. Because && binds tighter
		// than ||, the flag is true when this is the first load of group 0, or when the group is
		// already expanded.
		if (this.groups.size() > 0) {
			this.dataManager.priceTable2.isRefreshing = true;
			MarketSession.instance.requestSortedQuotes(
					(byte) ((SymbolEntry) this.groups.get(this.currentGroup)).status,
					((SymbolEntry) this.groups.get(this.currentGroup)).marketCode,
					(byte) 1,
					(byte) 1,
					0,
					10,
					false);

			if ((this.currentGroup == 0) && this.firstLoad
					|| this.marketList.isGroupExpanded(this.currentGroup)) {
				this.expandedStates.put(this.currentGroup, true);
			} else {
				this.expandedStates.put(this.currentGroup, false);
			}
			// The same map object goes back to the adapter, followed by a redraw so the new flags
			// show.
			this.adapter.expandedGroups = this.expandedStates;
			this.adapter.notifyDataSetChanged();
		}
	}
	
	private boolean firstLoad = true;

	@Override
	public final void handleCommand(int cmd) {
		super.handleCommand(cmd);
		switch (cmd) {
			case 885:{
				int count = this.dataManager.priceTable2.rows.length;
	
				if (count > 0) {
					// The block is looked up from the first row's symbolType. If a block is found
					// whose level is not 2 or whose rank is not 2017, the whole response is
					// dropped and the list is left unchanged. For example, level 2 with rank 2016
					// returns here. A null block, or no rows at all, passes through.
					CharacterData sg = RangeCalculator.getInstance().findBlock(dataManager.priceTable2.rows[0].symbolType);
					if (sg!=null && (sg.level != 2 || sg.rank != 2017)) {
						
						return;
					}
				}
	
				// Rows are copied into fresh objects through copyFrom instead of keeping
				// priceTable2's array.
				PhoneSymInfoAndQuoteRes[] datas = new PhoneSymInfoAndQuoteRes[count];
	
				for (int i = 0; i < count; i++) {
					PhoneSymInfoAndQuoteRes item = this.dataManager.priceTable2.rows[i];
					datas[i] = new PhoneSymInfoAndQuoteRes();
					datas[i].copyFrom(item);
				}
	
				this.childData.set(this.currentGroup, datas);
				this.adapter.setChildren(this.childData);
	
				if ((this.currentGroup == 0) && this.firstLoad) {
					this.marketList.expandGroup(0);
					this.firstLoad = false;
				}
				// Each accepted 885 response is followed by a request for index block 8003.
				this.dataManager.requestIndexBlock(8003);
			}
			break;
			case 886: {
				// Keeps a reference to the session's rawPrices array; no copy is made.
				this.marketStats = this.dataManager.priceTable2.rawPrices;
			}
			break;
			case 14200: {
				this.dataManager.requestIndexBlock(8003);
			} break;
			default:
				break;
		}
	}

	@Override
	protected final void initTitleBar(ActivityInterface activity) {
		setContentView(R.layout.hq_market_hgt);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestNoTitle();
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);
		this.dataManager = MarketSession.getInstance();

		if (this.groups == null) {
			this.groups = new ArrayList();
		}

		if (this.expandedStates == null) {
			this.expandedStates = new HashMap();
		}

		SymbolEntry[] currentMarket = MarketSession.getInstance().symbolEntries;
		if (currentMarket != null) {
			for (SymbolEntry market : currentMarket) {
				if (market.categoryCode == 2 && "深港通".equals(market.name)) {
					this.groups.add(market);
				}
			}

			// Keys are the group indexes as Integer, the same keys acquireScreenWakeLock writes.
			for (int i = 0; i < this.groups.size(); i++) {
				this.expandedStates.put(i, false);
			}
		}

		if (this.childData == null) {
			this.childData = new ArrayList();

			// One null slot per group lets handleCommand call set at currentGroup without going
			// out of bounds.
			for (int i = 0; i < this.groups.size(); i++) {
				this.childData.add(null);
			}
		}

		findViewById(R.id.zs_bar).setVisibility(View.GONE);

		this.northLimitText = (TextView) findViewById(R.id.north_remain_limit);
		this.southLimitText = (TextView) findViewById(R.id.south_remain_limit);
		this.northValueText = (TextView) findViewById(R.id.north_value);
		this.northPercentText = (TextView) findViewById(R.id.north_percentage);
		this.southValueText = (TextView) findViewById(R.id.south_value);
		this.southPercentText = (TextView) findViewById(R.id.south_percentage);

		this.marketList = ((ExpandableListView) findViewById(R.id.market_list));
		this.adapter = new MarketExpandableAdapter(this, this.groups, null);
		// The adapter and this page share one map, so changes made through expandedStates reach
		// the adapter.
		this.adapter.expandedGroups = this.expandedStates;
		this.marketList.setAdapter(this.adapter);
		this.marketList.setOnGroupClickListener(new SGTMarketPageGroupClickListener(this));
		this.marketList.setOnGroupExpandListener(new SGTMarketPageGroupExpandListener(this));
		this.marketList.setOnChildClickListener(new SGTMarketPageChildClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.dataManager.sendQuoteRequest((PacketHead) null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.dataManager.viewMode = 34816;
		// The parent must be a QuotationMainPage. Its timer is stopped first; userId "0" then gets
		// a single request with no timer, and any other id restarts the timer with its first run
		// after 200 ms.
		QuotationMainPage parent = (QuotationMainPage) getParent();
		parent.stopRefresh();
		if ("0".equals(AppConfig.userId)) {
			acquireScreenWakeLock();
		} else {
			parent.startRefresh();
		}
	}
}
