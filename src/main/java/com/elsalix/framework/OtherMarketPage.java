/*
 * Shows an expandable list of the markets from the shared MarketSession whose categoryCode is not
 * 2, 20 or 40, with one group per market. onCreate builds the groups and the adapter. On the first
 * onResume, groupData gets one null slot per group and acquireScreenWakeLock sends the first quote
 * request. handleCommand 885 copies the session's priceTable2 rows into the slot at currentGroup
 * and hands every slot to the adapter.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.app.session.MarketSession;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.SymbolEntry;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;

public class OtherMarketPage extends ActivityInterface {
	/** 其他市场ListView */
	ExpandableListView marketList;
	/** 其他市场分组 */
	ArrayList marketItems;
	/** 各分组的行情数据 */
	ArrayList groupData;
	/** 数据请求管理类 */
	MarketSession dataManager;
	/** ListView Adapter */
	private MarketExpandableAdapter adapter;
	/** 刷新组号 */
	int currentGroup = 0;
	/** ListView第一次加载 */
	private boolean firstLoad=true;

	/**
	 * 发送行情
	 * */
	public final void acquireScreenWakeLock() {
		// Resets currentGroup to 0 each time, so a refresh asks for the first group's quotes,
		// starting at 0 and asking for 5. An empty market list sends nothing.
		if (marketItems.size() > 0) {
			dataManager.priceTable2.isRefreshing = true;
			currentGroup = 0;
			MarketSession.instance.requestSortedQuotes(
					(byte) ((SymbolEntry) marketItems.get(currentGroup)).status,
					((SymbolEntry) marketItems.get(currentGroup)).marketCode,
					(byte) 1,
					(byte) 1,
					0,
					5,
					false);
		}
	}

	@Override
	public final void handleCommand(int cmd) {
		super.handleCommand(cmd);
		switch (cmd) {
			case 885:{
				// Each row goes into a fresh object through copyFrom, so the adapter is not given
				// priceTable2's own array.
				int count = this.dataManager.priceTable2.rows.length;
				PhoneSymInfoAndQuoteRes[] datas = new PhoneSymInfoAndQuoteRes[count];

				for (int i = 0; i < count; i++) {
					PhoneSymInfoAndQuoteRes item = this.dataManager.priceTable2.rows[i];
					datas[i] = new PhoneSymInfoAndQuoteRes();
					datas[i].copyFrom(item);
				}
				
				// This needs groupData to hold a slot at currentGroup already; onResume fills one
				// null per group before the first request.
				this.groupData.set(currentGroup, datas);
				
				adapter.setChildren(groupData);
				// firstLoad makes sure group 0 is expanded automatically only on the first data
				// that arrives.
				if(currentGroup == 0 && firstLoad){//第一组数据加载
					marketList.expandGroup(0);
					firstLoad=false;
				}
			}
			break;
		}
	}

	@Override
	protected final void initTitleBar(ActivityInterface activity) {
		setContentView(R.layout.hq_market_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);
		this.dataManager = MarketSession.getInstance();

		if (this.marketItems == null) {
			this.marketItems = new ArrayList();
		}

		SymbolEntry[] currentMarket = ((MarketSession) MarketSession.getInstance()).symbolEntries;
		if (currentMarket != null) {
			for (int i = 0; i < currentMarket.length; i++) {
				// Markets in categories 2, 20 and 40 are left out here; SGTMarketPage picks its
				// own group from category 2.
				if (currentMarket[i].categoryCode != 2 && currentMarket[i].categoryCode != 20 && currentMarket[i].categoryCode != 40) {
					this.marketItems.add(currentMarket[i]);
				}
			}
		}
		
		findViewById(R.id.zs_bar).setVisibility(View.GONE);

		this.marketList = ((ExpandableListView) findViewById(R.id.market_list));
		this.adapter = new MarketExpandableAdapter(this, this.marketItems, null);
		this.marketList.setAdapter(this.adapter);
		this.marketList.setOnGroupClickListener(new GroupClickListener(this));
		this.marketList.setOnChildClickListener(new ChildClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.dataManager.viewMode = 34816;
		// groupData is built only once, so only the first resume sends a request from here; later
		// refreshes come through acquireScreenWakeLock.
		if (this.groupData == null) {
			this.groupData = new ArrayList();

			for (int i = 0; i < this.marketItems.size(); i++) {
				this.groupData.add(null);
			}

			acquireScreenWakeLock();
		}

	}
}
