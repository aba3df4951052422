/*
 * Lets the user choose and reorder the columns of a quote grid for one of five tabs, then stores
 * the result. onCreate reads the tab index from the intent and calls selectTab. selectTab ticks
 * the matching radio button, sets the title, loads that tab's full column order and chosen subset
 * (from storage, or from TradeConstants defaults when nothing is stored) and binds a fresh
 * SetupBlockAdapter. moveUp and moveDown swap the clicked column within currentOrder and redraw
 * the list. saveTaxiTitle writes both arrays to the tab's storage slot, rebuilds the shared price
 * table and closes the screen.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.app.session.MarketSession;
import com.app.session.TradeConstants;
import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

public class JQuoteTaxisTitleSetUp extends ActivityInterface {
	private RadioButton selTaxi;
	private RadioButton futureTaxi;
	private RadioButton stockTaxi;
	private RadioButton forexTaxi;
	private RadioButton indexTaxi;
	/**
	 * Static reference to the live screen, set in onCreate before selectTab runs, because
	 * selectTab hands it to the new adapter.
	 */
	public static JQuoteTaxisTitleSetUp instance;

	/*How much changes has been made.*/
	int changeCount;
	SetupBlockAdapter adapter=null;
	private ListView listView = null;

	/**
	 * Assigned from TradeConstants.quoteColumnTitles in onCreate; the column moves and saving work
	 * only on currentOrder and selectedCodes.
	 */
	int[] defaultOrder = null;
	/**
	 * Every column id of the active tab in display order. It is the same array object as the
	 * storage field it was loaded from, so swaps change that field in memory even before save()
	 * runs.
	 */
	byte[] currentOrder = null;
	/**
	 * Ids of the columns chosen for display, in no required order; saveTaxiTitle reorders them to
	 * follow currentOrder.
	 */
	byte[] selectedCodes = null;

	/**
	 * The row view whose id acquireScreenWakeLock looks up, so it must be set before moveUp or
	 * moveDown is called.
	 */
	View clickedView;
	int type;

	/**
	 * Returns the index in currentOrder of the byte equal to clickedView's id, using a linear scan
	 * in which the first match wins.
	 */
	final int acquireScreenWakeLock()
	{
		int id = clickedView.getId();


		int len = currentOrder.length;
		for(int i=0; i<len; i++)
			if(currentOrder[i] == id)
				return i;

		// An id that is not found yields 0, which moveUp and moveDown both refuse as a fixed
		// position, so no swap happens.
		return 0;
	}

	/* Keeps the selected columns in the current order, stores them for the given tab and closes the screen. */
	void saveTaxiTitle(int index, String message)
	{
		// The output array has one slot per selected code; slots past count stay zero.
		int selLen = selectedCodes.length;
		int orderLen = currentOrder.length;
		byte[] selected = new byte[selLen];
		int count = 0;
		// The outer loop runs over currentOrder, so selected follows display order. With
		// currentOrder {3,1,2} and selectedCodes {2,3}, selected becomes {3,2,0}: 3 is found
		// first, then 2.
		for(int i=0; i<orderLen; i++)
			for(int j=0; j<selLen; j++)
				if(currentOrder[i] == selectedCodes[j]) {
					selected[count] = currentOrder[i];
					count++;
				}

		// Each tab index 0 to 4 has its own storage object and field names; any other index stores
		// nothing but still refreshes the grid and closes.
		switch(index)
		{
			case 0:
				DialogHelper.showToastTop(getBaseContext(),
						getString(R.string.title_setup_mystock_title) + message);
				AppConfig.getStorage().trafficState.allData = currentOrder;
				AppConfig.getStorage().trafficState.focuData = selected;
				AppConfig.getStorage().trafficState.save();
				break;

			case 1:
				DialogHelper.showToastTop(getBaseContext(), "\u671f\u8ca8\u62ac\u982d" + message);
				AppConfig.getStorage().onlineState.allLoad = currentOrder;
				AppConfig.getStorage().onlineState.focu = selected;
				AppConfig.getStorage().onlineState.save();
				break;

			case 2:
				DialogHelper.showToastTop(getBaseContext(), "\u80a1\u7968\u62ac\u982d" + message);
				AppConfig.getStorage().lockState.allData = currentOrder;
				AppConfig.getStorage().lockState.focuData = selected;
				AppConfig.getStorage().lockState.save();
				break;

			case 3:
				DialogHelper.showToastTop(getBaseContext(), "\u5916\u532f\u62ac\u982d" + message);
				AppConfig.getStorage().foreignTaxis.allLoadData = currentOrder;
				AppConfig.getStorage().foreignTaxis.focusData = selected;
				AppConfig.getStorage().foreignTaxis.save();
				break;

			case 4:
				DialogHelper.showToastTop(getBaseContext(), "\u6307\u6578\u62ac\u982d" + message);
				AppConfig.getStorage().taxisStore.allLoadData = currentOrder;
				AppConfig.getStorage().taxisStore.focusData = selected;
				AppConfig.getStorage().taxisStore.save();
				break;
			default:
				break;
		}

		// The shared price table is cleared, given its own price type again and redrawn, so the
		// new column layout is used at once.
		MarketSession.getInstance().priceTable2.clearGrid();
		MarketSession.getInstance().priceTable2.setPriceType(MarketSession.getInstance().priceTable2.priceType);
		MarketSession.getInstance().priceTable2.refreshGrid();
		finish();
	}

	/**
	 * Must run after the radio buttons and listView are found, since it dereferences them all; tab
	 * clicks call it again to switch tabs.
	 */
	final void selectTab(int index)
	{
		String title = null;

		switch (index) {
			// 自選股
			case 0:
				selTaxi.setChecked(true);
				futureTaxi.setChecked(false);
				stockTaxi.setChecked(false);
				forexTaxi.setChecked(false);
				indexTaxi.setChecked(false);

				title = getString(R.string.title_setup_mystock_config);
				break;
			// 期貨抬頭設置
			case 1:
				selTaxi.setChecked(false);
				futureTaxi.setChecked(true);
				stockTaxi.setChecked(false);
				forexTaxi.setChecked(false);
				indexTaxi.setChecked(false);

				title = "\u671f\u8ca8\u62ac\u982d\u8a2d\u7f6e";
				//Future Taxi
				break;

			// 股票抬頭設置
			case 2:
				selTaxi.setChecked(false);
				futureTaxi.setChecked(false);
				stockTaxi.setChecked(true);
				forexTaxi.setChecked(false);
				indexTaxi.setChecked(false);

				title = "\u80a1\u7968\u62ac\u982d\u8a2d\u7f6e";
				//Stock Taxi
				break;

			// 外匯抬頭設置
			case 3:
				selTaxi.setChecked(false);
				futureTaxi.setChecked(false);
				stockTaxi.setChecked(false);
				forexTaxi.setChecked(true);
				indexTaxi.setChecked(false);

				title = "\u5916\u532f\u62ac\u982d\u8a2d\u7f6e";
				break;
			// 指數抬頭設置
			case 4:
				selTaxi.setChecked(false);
				futureTaxi.setChecked(false);
				stockTaxi.setChecked(false);
				forexTaxi.setChecked(false);
				indexTaxi.setChecked(true);

				title = "\u6307\u6578\u62ac\u982d\u8a2d\u7f6e";
				break;

			default:
				selTaxi.setChecked(false);
				futureTaxi.setChecked(false);
				stockTaxi.setChecked(false);
				forexTaxi.setChecked(false);
				indexTaxi.setChecked(false);

				title = getString(R.string.pop_title_config);
				break;
		}

		setTitle(title);

		// Only the full-order field is tested for null. When it is set, the chosen subset is taken
		// from storage as it is, with no separate check.
		switch(index)
		{
			case 0:
				if(AppConfig.getStorage().trafficState.allData==null){
					currentOrder = TradeConstants.getTradeFieldIds();
					selectedCodes = TradeConstants.getBasicFieldIds();
				}else{
					currentOrder = AppConfig.getStorage().trafficState.allData;
					selectedCodes = AppConfig.getStorage().trafficState.focuData;
				}
				break;

			case 1:
				if(AppConfig.getStorage().onlineState.allLoad==null){
					currentOrder = TradeConstants.getExtendedFieldIds();
					selectedCodes = TradeConstants.getFullFieldIds();
				}else{
					currentOrder = AppConfig.getStorage().onlineState.allLoad;
					selectedCodes = AppConfig.getStorage().onlineState.focu;
				}
				break;

			case 2:
				if(AppConfig.getStorage().lockState.allData==null){
					currentOrder = TradeConstants.getOrderFieldIds();
					selectedCodes = TradeConstants.getCommonFieldIds();
				}else{
					currentOrder = AppConfig.getStorage().lockState.allData;
					selectedCodes = AppConfig.getStorage().lockState.focuData;
				}
				break;

			case 3:
				if(AppConfig.getStorage().foreignTaxis.allLoadData==null){
					currentOrder = TradeConstants.getAltPushFieldIds();
					selectedCodes = TradeConstants.getHoldFieldIds();
				}else{
					currentOrder = AppConfig.getStorage().foreignTaxis.allLoadData;
					selectedCodes = AppConfig.getStorage().foreignTaxis.focusData;
				}
				break;

			case 4:
				if(AppConfig.getStorage().taxisStore.allLoadData==null){
					currentOrder = TradeConstants.getPushFieldIds();
					selectedCodes = TradeConstants.getShortFieldIds();
				}else{
					currentOrder = AppConfig.getStorage().taxisStore.allLoadData;
					selectedCodes = AppConfig.getStorage().taxisStore.focusData;
				}
				break;
			default:
				break;
		}

		// A new adapter is built on each tab switch so the list reads the freshly loaded arrays.
		adapter=new SetupBlockAdapter(this,JQuoteTaxisTitleSetUp.instance);
		listView.setAdapter(adapter);
	}

	/* Moves the clicked column one place up; the first two places cannot be changed this way. */
	void moveUp()
	{
		// Counted on every attempt, including refused ones.
		changeCount++;
		int pos = acquireScreenWakeLock();
		// Index 0 cannot move, and index 1 would swap into index 0, so both are refused; for
		// example, pos 3 swaps with pos 2.
		if(pos <= 1){
			DialogHelper.showToastTop(getBaseContext(), "\u540d\u7a31\u4e0d\u63d0\u4f9b\u8a2d\u7f6e\uff01");
			return;
		}
		byte moved = currentOrder[pos];
		byte other = currentOrder[pos - 1];
		currentOrder[pos - 1] = moved;
		currentOrder[pos] = other;
		adapter.notifyDataSetChanged();
	}

	/* Moves the clicked column one place down; the first place and the last place cannot be moved down. */
	void moveDown()
	{
		changeCount++;
		int pos = acquireScreenWakeLock();
		int len = currentOrder.length;
		// Position 0 stays fixed here as well, which matches moveUp.
		if(pos <= 0){
			DialogHelper.showToastTop(getBaseContext(), "\u540d\u7a31\u4e0d\u63d0\u4f9b\u8a2d\u7f6e\uff01");
			return;
		}
		// The last index has no neighbour below it; for example, with length 6, pos 5 is refused
		// and pos 4 swaps with 5.
		if(pos >= len - 1){
			DialogHelper.showToastTop(getBaseContext(), getString(R.string.taxtsetup_last));
			return;
		}
		byte moved = currentOrder[pos];
		byte other = currentOrder[pos + 1];
		currentOrder[pos] = other;
		currentOrder[pos + 1] = moved;
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void handleCommand(int type){
		// Only command 80 is handled, by showing the kick-out dialog; other types are ignored.
		switch(type)
		{
			/*踢出当前用户*/
			case 80:
				DialogHelper.showKickOutDialog(JQuoteTaxisTitleSetUp.this);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		changeCount = 0;
		AppConfig.selectedIndex=8;
		// Set before selectTab, which passes instance to the adapter.
		instance = this;

		listView = (ListView) findViewById(R.id.listtaxissetup);
		selTaxi= (RadioButton)findViewById(R.id.seltaxi);
		futureTaxi= (RadioButton)findViewById(R.id.furturetaxi);
		stockTaxi= (RadioButton)findViewById(R.id.stocktaxi);
		forexTaxi= (RadioButton)findViewById(R.id.forextaxi);
		indexTaxi= (RadioButton)findViewById(R.id.indextaxi);


		defaultOrder = TradeConstants.quoteColumnTitles;


		Bundle bundle = getIntent().getExtras();
		// The tab to open first comes from the "iType" extra; getExtras() must not be null.
		type = bundle.getInt("iType");
		selectTab(type);

		// Back.
		((Button)findViewById(R.id.btntaxissetupback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		selTaxi.setOnClickListener(
				new TaxiTitleTab0Listener(
						JQuoteTaxisTitleSetUp.this));

		futureTaxi.setOnClickListener(
				new TaxiTitleTab1Listener(
						JQuoteTaxisTitleSetUp.this));

		stockTaxi.setOnClickListener(
				new TaxiTitleTab2Listener(
						JQuoteTaxisTitleSetUp.this));

		forexTaxi.setOnClickListener(
				new TaxiTitleTab3Listener(
						JQuoteTaxisTitleSetUp.this));

		indexTaxi.setOnClickListener(
				new TaxiTitleTab4Listener(
						JQuoteTaxisTitleSetUp.this));

		// Save
		((Button)findViewById(R.id.btntaxissetupsave)).setOnClickListener(
				new TaxiTitleSaveClickListener(
						JQuoteTaxisTitleSetUp.this));

		// 自選股抬頭設置
		getString(R.string.title_setup_mystock_config);
	}

	@Override
	protected final void initTitleBar(ActivityInterface sls)
	{
		super.initTitleBar(sls);
		
		// The layout is set after the superclass title-bar setup.
		this.setContentView(R.layout.layout_quotetaxistitlesetup);
	}
}
