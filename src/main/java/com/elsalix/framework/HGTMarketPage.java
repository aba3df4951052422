/*
 * Shows a set of market groups in an expandable list, plus north and south value and percentage
 * fields. onCreate puts SymbolEntry items with categoryCode 2 and one of two names into groups.
 * expandStates and groupQuotes run parallel to groups and are indexed by position. onResume calls
 * acquireScreenWakeLock for userId "0" and otherwise starts the parent's refresh.
 * acquireScreenWakeLock asks for sorted quotes for selectedGroup, and reply 885 stores them before
 * requesting index block 8003, whose reply 886 fills the text fields.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.app.util.ThemeResources;
import com.elsalix.network.AppConfig;
import com.app.session.MarketSession;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.SymbolEntry;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HGTMarketPage extends BaseActivity {

	MarketSession dataManager;
	
	ArrayList groups;
	HashMap expandStates;
	ArrayList groupQuotes;
	ExpandableListView marketList;
	MarketExpandableAdapter adapter;
	int selectedGroup = 0;
	/**
	 * Makes group 0 expand automatically, once, on the first 885 reply.
	 */
	private boolean firstExpand = true;
	
	PhoneSymInfoAndQuoteRes[] hgtQuotes;
	private TextView northRemainLimit,southRemainLimit;
	private TextView northValue,northPercentage;
	private TextView southValue,southPercentage;
	
	boolean dataReceived = false;
	boolean requesting = false;
	
	@Override
	protected final void initTitleBar (final ActivityInterface activity) {
		setContentView(R.layout.hq_market_hgt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);
		dataManager = MarketSession.getInstance();
		
		if (groups == null) {
			groups = new ArrayList();
		}
		if (expandStates == null) {
			expandStates = new HashMap();
		}
	
		SymbolEntry[] sse = MarketSession.getInstance().symbolEntries; 
		if (sse != null){
			for (int i = 0; i < sse.length; i++) {
				SymbolEntry se = sse[i];
				if (se.categoryCode == 2 && ("沪股通".equals(se.name) || "滬股通".equals(se.name))) {
					groups.add(sse[i]);
				}
			}
			// Keys are boxed positions, all collapsed at first. groupQuotes gets one null slot per
			// group, so set(selectedGroup) in handleCommand has a slot to replace.
			for (int i = 0; i < groups.size(); i++) {
				expandStates.put(i, false);
			}
		}
		
		// Built only once, sized to the groups found at that point.
		if (groupQuotes == null) {
			groupQuotes = new ArrayList();
			for (int i = 0; i < groups.size(); i++) {
				groupQuotes.add(null);
			}
		}
		
		northRemainLimit = (TextView)findViewById(R.id.north_remain_limit);
		southRemainLimit = (TextView)findViewById(R.id.south_remain_limit);
		northValue = (TextView)findViewById(R.id.north_value);
		northPercentage = (TextView)findViewById(R.id.north_percentage);
		southValue = (TextView)findViewById(R.id.south_value);
		southPercentage = (TextView)findViewById(R.id.south_percentage);
		
		marketList = (ExpandableListView)findViewById(R.id.market_list);
		
		adapter = new MarketExpandableAdapter(this, groups, null);
		adapter.expandedGroups = expandStates;
		marketList.setAdapter(adapter);
		
		marketList.setOnGroupClickListener(new HGTMarketGroupClickListener(this));
		marketList.setOnGroupExpandListener(new HGTMarketGroupExpandListener(this));
		marketList.setOnChildClickListener(new HGTMarketChildClickListener(this));
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		dataManager.sendQuoteRequest(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dataManager.viewMode = 34816;
		((QuotationMainPage)getParent()).stopRefresh();
		if("0".equals(AppConfig.userId)){
			acquireScreenWakeLock();
		}else{
			((QuotationMainPage)getParent()).startRefresh();
		}
	}
	
	public final void acquireScreenWakeLock () {
		// Nothing is requested when no group matched. The group stays marked expanded if it is
		// group 0 before the first reply or is already expanded in the list.
		if (groups.size() > 0) {
			dataManager.priceTable2.isRefreshing = true;
			MarketSession.instance.requestSortedQuotes((byte)(((SymbolEntry)groups.get(selectedGroup)).status), ((SymbolEntry)groups.get(selectedGroup)).marketCode, (byte) 1, (byte) 1, 0, 10, false);
			
			if ((selectedGroup == 0 && firstExpand) || marketList.isGroupExpanded(selectedGroup)) {
				expandStates.put(selectedGroup, true);
			} else {
				expandStates.put(selectedGroup, false);
			}
			adapter.expandedGroups = expandStates;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called by the group click before the group's quotes are requested: flags the request the
	 * same way acquireScreenWakeLock does.
	 */
	static void prepareGroup(HGTMarketPage page) {
		page.dataManager.priceTable2.isRefreshing = true;
	}

	/**
	 * Shows the loading indicator for the group request; the list reply hides it (87).
	 */
	static void showGroupLoading(HGTMarketPage page) {
		MessageSender.sendCode(86);
	}

	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);
		
		PhoneSymInfoAndQuoteRes[] currentChildren;
		
		switch (command) {
			case 885 :
				
				int validRows = dataManager.priceTable2.rows.length;
				// With at least one row, the block of the first row's symbolType is looked up. If
				// a block is found and is not level 2 with rank 2016, the reply is ignored. An
				// empty reply stores an empty array.
				if(validRows>0){
					CharacterData block = RangeCalculator.getInstance().findBlock(dataManager.priceTable2.rows[0].symbolType);
					if (null != block && (block.level != 2 || block.rank != 2016)){
						return;
					}
				}
				currentChildren = new PhoneSymInfoAndQuoteRes[validRows];
				for (int i = 0; i < validRows; i++) {
					PhoneSymInfoAndQuoteRes current = dataManager.priceTable2.rows[i];
					
					currentChildren[i] = new PhoneSymInfoAndQuoteRes();
					currentChildren[i].copyFrom(current);
				}
				// Only the selected group's slot is replaced, but the adapter receives the whole
				// list.
				groupQuotes.set(selectedGroup, currentChildren);
				adapter.setChildren(groupQuotes);
				if (selectedGroup == 0 && firstExpand) {
					marketList.expandGroup(0);
					firstExpand = false;
				}
				dataManager.requestIndexBlock(8003);
				break;
				
			case 886 :
				hgtQuotes = dataManager.priceTable2.rawPrices;
				if(hgtQuotes!=null){
					byte allHGTs = 1;
					// If any quote's symbolType is not 2005, none of the fields are updated.
					for (int i = 0; i < hgtQuotes.length; i++) {
						if (hgtQuotes[i].symbolType != 2005) {
							allHGTs = 0;
						}
					}
					if (allHGTs == 1){
						for (int i = 0; i < hgtQuotes.length; i++) {
							PhoneSymInfoAndQuoteRes quote = hgtQuotes[i];
							if (quote != null) {
								// Example: a bidPrice1 of 5250 is divided by 100 to give 52.5
								// before formatting. For signature SHHK04 the percentage is
								// 5250/10500*100 = 50. For CSCSHQ a value of 6500 gives
								// 6500/13000*100 = 50. Other signatures leave the text unchanged,
								// but both colors are still set.
								String value = AppUtils.formatFloatDigits(quote.bidPrice1 / 100f,1);
								String signature = AppUtils.bytesToString(quote.signature).trim();
								if ("SHHK04".equals(signature)){
									southValue.setText(value+getResources().getString(R.string.unit_hundred_million));
									
									String viewUseHGT = AppUtils.formatFloatDigits(quote.bidPrice1 / 10500f * 100, 2);
									southPercentage.setText(viewUseHGT+"%");
								}else if ("CSCSHQ".equals(signature)){
									northValue.setText(value+getResources().getString(R.string.unit_hundred_million));
									
									String viewUseHGT = AppUtils.formatFloatDigits(quote.bidPrice1 / 13000f * 100, 2);
									northPercentage.setText(viewUseHGT+"%");
								}
								northValue.setTextColor(ThemeResources.padding);
								southValue.setTextColor(ThemeResources.padding);
							}
						}
					}
				}
				break;
				
			case 14200:
				dataManager.requestIndexBlock(8003);
				break;
	    }		
	}

}
