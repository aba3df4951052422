/*
 * Shows the user's watch list of quotes in a RecyclerView, with column headers that sort by price,
 * absolute change or percent change. onResume reads settings, asks MarketSession for quotes and
 * copies the session's watch list into displayStocks. Command 881 makes refreshStockData check the
 * session's priceTable2 rows against displayStocks, store them in sortedStocks and rebuild the row
 * models. buildStockItems turns quote records into StockEntry rows in stockItems, then refills
 * displayItems, the list the adapter holds, putting HK or US rows first when grouping is on.
 * Header clicks update sortField and sortOrder, and loadStocks reorders the rows and requests
 * trend data for what is displayed.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.session.PriceTable2;
import com.app.session.ScreenParams;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.PacketHead;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.app.util.QuoteComparator;
import com.elsalix.network.AppConfig;
import com.elsalix.setting.MianZeActivity;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Runs inside HomeFramework: onCreate casts getParent() to it, so hosting this page anywhere else
 * fails with a ClassCastException.
 */
public class SelfSelectedStockPage extends ActivityInterface implements View.OnClickListener 
{
	private LinearLayout nameLayout;
	private LinearLayout priceLayout;
	private LinearLayout upsDownsLayout;
	private LinearLayout increaseLayout;
	private TextView priceSortArrow;
	private TextView upsDownsSortArrow;
	private TextView increaseSortArrow;
	private RelativeLayout ysLayout;
	private TextView loginButton;
	private TextView disclaimerButton;
	private TextView noticeView;
	public StockListAdapter stockAdapter;
	private RecyclerView stockList;

	
	/**
	 * Quotes whose updates this page expects; refreshStockData accepts a response only when its
	 * row count equals this length, and null (empty watch list) makes it ignore every response.
	 */
	private PhoneSymInfoAndQuoteRes[] displayStocks;
	/**
	 * Filled by refreshStockData in response order; a price or change column sort reorders this
	 * array rather than re-reading the watch list.
	 */
	private PhoneSymInfoAndQuoteRes[] sortedStocks;
	
	/**
	 * Points at the session's watchList itself, reassigned on each name-column load.
	 */
	private Vector allStocks = new Vector();

	// 0 = name, 1 = price, 2 = ups/downs, 3 = increase
	private int sortField = 0;		
	// 0 = unordered, 1 = descending, 2 = ascending
	private int sortOrder = 0;		 	
	
	/**
	 * Every built entry, with duplicates dropped, in record order.
	 */
	List stockItems = new ArrayList();
	/**
	 * The adapter receives this list in onCreate, so it is only cleared and refilled in place,
	 * never replaced.
	 */
	List displayItems = new ArrayList();
	/**
	 * Read from settings in onResume; when true, buildStockItems moves HK or US rows to the top
	 * depending on the time window.
	 */
	private boolean groupByMarket;				
	/**
	 * Compared as strings with a zero-padded four-digit hour-minute value, so they need the same
	 * form for the window tests to order correctly.
	 */
	private String tradeStartTime = "";
	private String tradeEndTime = "";
	
	/**
	 * Shared MarketSession singleton set in onCreate; source of watchList and priceTable2 and
	 * target of the quote and trend requests.
	 */
	MarketSession dataManager;			
	HomeFramework homeFramework;

	private DeleteCallback selectionListener = new SelfSelectedStockDeleteListener(
			this);
	private ItemClickCallback stockActionListener = new SelfSelectedStockItemClickListener(
			this);
	
	private RecyclerView.OnScrollListener scrollListener = new SelfSelectedStockScrollListener(this);
	
		
	
	/**
	 * Hides the three sort arrows and disables all four headers, used whenever there are no rows;
	 * buildStockItems turns them back on once rows exist.
	 */
	private void acquireScreenWakeLock() {
		priceSortArrow.setVisibility(View.GONE);
		upsDownsSortArrow.setVisibility(View.GONE);
		increaseSortArrow.setVisibility(View.GONE);
		nameLayout.setEnabled(false);
		priceLayout.setEnabled(false);
		upsDownsLayout.setEnabled(false);
		increaseLayout.setEnabled(false);
	}

	/**
	 * Type 0 rebuilds displayStocks from the watch list in its own order, with a fresh copyFrom
	 * object per entry, but builds no rows; the rows appear on the next refresh. Types 1 to 3
	 * reorder sortedStocks and rebuild the rows at once.
	 */
	private void loadStocks(int sortType, int order) {
		if (sortType == 0) {
			allStocks = dataManager.watchList;
			Vector vector = allStocks;
			final int size = vector.size();
			// An empty watch list leaves displayStocks null and returns before any trend request
			// is sent.
			if (size == 0) {
				displayStocks = null;
				return;
			} else {
				displayStocks = new PhoneSymInfoAndQuoteRes[size];
				for (int i = 0; i < size; i++) {
					PhoneSymInfoAndQuoteRes theStockQuote = (PhoneSymInfoAndQuoteRes) vector
							.elementAt(i);
					displayStocks[i] = new PhoneSymInfoAndQuoteRes();
					displayStocks[i].copyFrom(theStockQuote);
				}
			}
		} else {
			List tradeStocks = new ArrayList();
			List notTradeStocks = new ArrayList();
			if (sortedStocks != null) {
				for (int i = 0; i < sortedStocks.length; i++) {
					PhoneSymInfoAndQuoteRes theStock = sortedStocks[i];
					// A null entry abandons the whole sort, so order, rows and trend request stay
					// as they were.
					if (theStock == null) {
						return;
					}
					// Only market-accessible quotes are sorted; the rest keep their current order
					// and go after them.
					if (!AppUtils.isMarketAccessible(theStock)) {
						notTradeStocks.add(theStock);
					} else {
						tradeStocks.add(theStock);
					}
				}
			}

			QuoteComparator comparator = new QuoteComparator();
			// Exactly one of the three flags is set per column, choosing which value
			// QuoteComparator compares.
			switch (sortType) {
			case 1: // price column
				comparator.useRawValue = true;
				comparator.relative = false;
				comparator.absolute = false;
				break;
			case 2: // ups/downs column
				comparator.absolute = true;
				comparator.useRawValue = false;
				comparator.relative = false;
				break;
			case 3: // increase column
				comparator.relative = true;
				comparator.useRawValue = false;
				comparator.absolute = false;
				break;
			}

			// sortOrder 1 (down arrow) sorts descending and 2 (up arrow) ascending.
			if (order == 1) {
				comparator.ascending = false;
			} else if (order == 2) {
				comparator.ascending = true;
			}

			// Collections.sort is stable, so quotes with equal keys keep their previous relative
			// order.
			Collections.sort(tradeStocks, comparator);

			// stocks that cannot be traded are appended unsorted
			for (int i = 0; i < notTradeStocks.size(); i++) {
				tradeStocks.add(notTradeStocks.get(i));
			}
			stockItems.clear();
			sortedStocks = (PhoneSymInfoAndQuoteRes[]) tradeStocks
					.toArray(new PhoneSymInfoAndQuoteRes[tradeStocks.size()]);
			buildStockItems(sortedStocks);
			if (displayStocks != null) {
				displayStocks = null;
			}
			// From here displayStocks and sortedStocks are the same array, so the next refresh is
			// matched against the new order.
			displayStocks = sortedStocks;
		}

		// Push is requested unless userId is exactly "0".
		boolean sendPush = !"0".equals(AppConfig.userId);
		dataManager.sendTrendRequest(PriceTable2.toCps(displayStocks), 0, sendPush);
	}
	
	/**
	 * Resets all three arrows and then marks only the clicked column; null, used for the name
	 * column, leaves every arrow unordered.
	 */
	private void updateSortArrow(TextView item) 
	{
		priceSortArrow
				.setBackgroundResource(R.drawable.order_arrow_unordered);
		upsDownsSortArrow
				.setBackgroundResource(R.drawable.order_arrow_unordered);
		increaseSortArrow
				.setBackgroundResource(R.drawable.order_arrow_unordered);

		if (item == null) {
			return;
		}

		if (sortOrder == 0) {
			item.setBackgroundResource(R.drawable.order_arrow_unordered);
		} else if (sortOrder == 1) {
			item.setBackgroundResource(R.drawable.order_arrow_down);
		} else if (sortOrder == 2) {
			item.setBackgroundResource(R.drawable.order_arrow_up);
		}
	}

	/**
	 * For each record, fills a StockEntry with its code, name, quote and index. For
	 * market-accessible quotes with a known block, it also stores three display strings: formatted
	 * price, unsigned absolute change and signed percent change. Duplicate symbols are dropped,
	 * then displayItems is rebuilt and the adapter is notified.
	 */
	private void buildStockItems(PhoneSymInfoAndQuoteRes[] recordList) {
		stockItems.clear();
		for (int i = 0; i < recordList.length; i++) {
			StockEntry item = new StockEntry();

			PhoneSymInfoAndQuoteRes record = recordList[i];
			byte[] zoneId = record.signature;
			String localTime = AppUtils.decodeUtf8(zoneId);
			item.setCode(AppUtils.decodeSwappedString(record
					.getLocalizedBytes()));
			item.setName(localTime);
			item.setQuote(record);
			item.setIndex(i);

			if (AppUtils.isMarketAccessible(record)) {
				CharacterData product = RangeCalculator.getInstance()
						.findBlock(record.symbolInfo.market);

				if (product != null) {
					byte rateFlags = record.quoteFlagByte;
					float zb = 0f;
					// The reference price zb depends on the market grade: grade type 1 prefers
					// askPrice4 and falls back to askPrice3, other grades the reverse; zero counts
					// as missing.
					if (MarketSession.setSortType(product.grade) == 1) {
						zb = record.askPrice4;
						if (zb == 0) {
							zb = record.askPrice3;
						}
					} else {
						zb = record.askPrice3;
						if (zb == 0) {
							zb = record.askPrice4;
						}
					}

					StringBuffer sb = new StringBuffer("");
					sb.append(AppUtils.formatChange(record.bidPrice1, zb,
							rateFlags));

					// substring(1) drops the first character of formatChange's output, so that
					// output must be at least one character long.
					item.setMarket(sb.toString().substring(1));

					sb.delete(0, sb.length());
					// Absolute change, e.g. bid 10.50 against reference 10.00 gives 0.50.
					float i_Item = (record.bidPrice1 - zb);

					sb.append(AppUtils.formatChange(i_Item, 0, 2));

					// A change that is neither above nor below zero, which includes exactly zero
					// and NaN, is shown as "0.00".
					if (i_Item > 0 || i_Item < 0) {
					} else {
						sb.delete(0, sb.length());
						sb.insert(0, "0.00");
					}

					// A missing bid or reference price also forces "0.00", whatever the
					// subtraction gave.
					if (zb == 0 || record.bidPrice1 == 0) {
						sb.delete(0, sb.length());
						sb.insert(0, "0.00");
					}

					// A leading minus is removed, so this field holds only the size of the change;
					// the direction is carried by the percent string.
					if ("-".equals(sb.substring(0, 1))) {
						sb = sb.delete(0, 1);
					}

					item.setPinyin(sb.toString());

					sb.delete(0, sb.length());
					String s_Item = "0.00%";

					i_Item = (record.bidPrice1 - zb);
					// Worked case: bid 10.50 and reference 10.00 give i_Item 0.50 and s 0.05, so 5
					// is formatted to two digits and a "+" prefix and "%" suffix are added.
					if (record.bidPrice1 != 0 && zb != 0) {
						float s = i_Item / zb;
						s_Item = AppUtils.formatFloatDigits(s * 100, 2);
						sb.append(s_Item);
						s_Item = sb.toString();
						if (i_Item != 0) {
							// Drops the first character of the formatted negative value and puts
							// back a single "-", so the result carries exactly one minus sign.
							if (i_Item < 0) {
								sb.delete(0, 1);
								s_Item = "-" + sb.toString() + "%";
							} else if (i_Item > 0) {
								s_Item = "+" + sb.toString() + "%";
							}
						} else {
							sb.delete(0, sb.length());
							s_Item = "0.00%";
						}
					} else {
						sb.delete(0, sb.length());
						s_Item = "0.00%";
					}

					item.setType(s_Item);
				}
			}
			// A later record with the same code and symbol as an earlier one is skipped, so the
			// first occurrence wins.
			if (!containsStock(stockItems, item)) {
				stockItems.add(item);
			}
		}
		if (stockItems.size() > 0) {
			priceSortArrow.setVisibility(View.VISIBLE);
			upsDownsSortArrow.setVisibility(View.VISIBLE);
			increaseSortArrow.setVisibility(View.VISIBLE);
			nameLayout.setEnabled(true);
			priceLayout.setEnabled(true);
			upsDownsLayout.setEnabled(true);
			increaseLayout.setEnabled(true);
			List hkItems = new ArrayList();
			List usItems = new ArrayList();
			List otherItems = new ArrayList();
			displayItems.clear();
			// displayItems is rebuilt from stockItems each time, with HK or US entries first when
			// grouping is on.
			if (groupByMarket) {
				// inside the configured time window HK stocks come first, otherwise US stocks
				boolean timeBoolean = false;
				DosDateTime localTime = new DosDateTime();
				localTime.setFromTimeConfig();
				StringBuilder sb = new StringBuilder("");
				sb.append(DosDateTime.twoDigits(localTime.hour));
				sb.append(DosDateTime.twoDigits(localTime.minute));
				String currentTimeStr = sb.toString();
				// When start sorts before end, the window lies within one day and both ends are
				// excluded. Otherwise it wraps midnight with both ends included: with start "2200"
				// and end "0500", both "2330" and "0400" fall inside.
				if (tradeStartTime.compareTo(tradeEndTime) < 0) {
					if (currentTimeStr.compareTo(tradeStartTime) > 0
							&& currentTimeStr.compareTo(tradeEndTime) < 0) {
						timeBoolean = true;
					}
				} else {
					if (currentTimeStr.compareTo(tradeEndTime) <= 0
							|| currentTimeStr.compareTo(tradeStartTime) >= 0) {
						timeBoolean = true;
					}
				}
				// Inside the window HK rows lead, otherwise US rows; all other rows follow in
				// their built order.
				if (timeBoolean) {
					for (StockEntry stockEntry : (List<StockEntry>) stockItems) {
						String market = AppUtils.getMarketName(stockEntry
								.getQuote());
						if ("HK".equals(market)) {
							hkItems.add(stockEntry);
						} else {
							otherItems.add(stockEntry);
						}
					}
					displayItems.addAll(hkItems);
				} else {
					for (StockEntry stockEntry : (List<StockEntry>) stockItems) {
						String market = AppUtils.getMarketName(stockEntry
								.getQuote());
						if ("US".equals(market)) {
							usItems.add(stockEntry);
						} else {
							otherItems.add(stockEntry);
						}
					}
					displayItems.addAll(usItems);
				} 
				displayItems.addAll(otherItems);
			} else {
				displayItems.addAll(stockItems);
			}

			// While hasOpenedView() is true, displayItems still changes but the adapter is not
			// notified.
			if (stockAdapter != null) {
				if (!stockAdapter.hasOpenedView())
					stockAdapter.notifyDataSetChanged();
			}
		} else {
			acquireScreenWakeLock();
		}
	}

	/**
	 * Linear scan returning true when any entry has an equal code and a quote for which
	 * isSameSymbol holds, so de-duplicating n rows costs about n squared comparisons.
	 */
	private static boolean containsStock(List items, StockEntry stockItem) {
		boolean flag = false;
		int count = items.size();
		if (count > 0) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				StockEntry item = (StockEntry) it.next();
				if (stockItem.getCode().equals(item.getCode())) {
					PhoneSymInfoAndQuoteRes newQuote = stockItem
							.getQuote();
					PhoneSymInfoAndQuoteRes oldQuote = item.getQuote();
					if (newQuote.isSameSymbol(oldQuote)) {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	private void refreshStockData() {
		// An early return keeps the rows of the last refresh in sortedStocks, so a column sort
		// after an ignored response still sorts the rows on screen.
		if (displayStocks == null) {
			return;
		}
		// Rows are accepted only if their count equals displayStocks and every symbol in them is
		// found there; they are then copied in response order, not in the order last sorted.
		PhoneSymInfoAndQuoteRes[] quotes = dataManager.priceTable2.rows;
		int quoteSize = quotes.length;
		if (quoteSize != displayStocks.length) {
			return;
		}

		if (quoteSize > 0) {
			sortedStocks = new PhoneSymInfoAndQuoteRes[quoteSize];

			for (int i = 0; i < quoteSize; i++) {
				PhoneSymInfoAndQuoteRes quote = (PhoneSymInfoAndQuoteRes) quotes[i];
				boolean exsitFlag = false;
				for (int n = 0; n < displayStocks.length; n++) {
					PhoneSymInfoAndQuoteRes displayStock = displayStocks[n];
					if (displayStock != null && quote != null) {
						if (quote.symbolInfo
								.isSameSymbol(displayStock.symbolInfo)) {
							exsitFlag = true;
						}
					}
				}

				// One row that matches no displayed stock abandons the refresh before the rows and
				// title are rebuilt.
				if (!exsitFlag) {
					return;
				}

				sortedStocks[i] = new PhoneSymInfoAndQuoteRes();
				sortedStocks[i].copyFrom(quote);
			}
		}

		buildStockItems(sortedStocks);
		
		if(homeFramework!=null){
			String titleText = getString(R.string.title_btn_mystock);
			// The title gets the row range appended, e.g. "[1-5]" for five quotes.
			titleText = titleText + "[1-" + (quoteSize) + "]";
			homeFramework.titleView.setText(titleText);
		}
	}

	/**
	 * The name column always resets the order to 0. Other columns cycle 0 or 2 to 1, and 1 to 2.
	 * onClick zeroes the order on a column change, so the first click on a new column sorts
	 * descending.
	 */
	private void updateSortState(int itemId) 
	{
		if (itemId == R.id.ll_name) {
			sortOrder = 0;
		} else {
			if (sortOrder == 0 || sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
		}
	}

	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);
		switch (command) {
		// For userId "0" with a non-empty watch list, the subtitle shows the device clock as
		// HH:mm:ss at receipt; otherwise it is hidden. The rows are then refreshed either way.
		case 881:
			if ("0".equals(AppConfig.userId)
					&& dataManager.watchList.size() > 0) {
				Date curDate = new Date();
				SimpleDateFormat formatDate = new SimpleDateFormat(
						"HH:mm:ss");
				homeFramework.subTitleView.setVisibility(View.VISIBLE);
				homeFramework.subTitleView.setText(getString(R.string.hq_lasttime)
						+ formatDate.format(curDate));
			} else {
				homeFramework.subTitleView.setVisibility(View.GONE);
			}
			refreshStockData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.ll_name:
			// The name header brings back watch-list order with no arrow shown.
			sortField = 0;
			updateSortState(R.id.ll_name);
			updateSortArrow(null);
			loadStocks(sortField, sortOrder);
			break;
		case R.id.ll_price:
			// Switching column zeroes the order so updateSortState turns it into descending.
			if (sortField != 1) {
				sortField = 1;
				sortOrder = 0;
			}
			updateSortState(R.id.ll_price);
			updateSortArrow(priceSortArrow);
			loadStocks(sortField, sortOrder);
			break;
		case R.id.ll_ups_downs:
			if (sortField != 2) {
				sortField = 2;
				sortOrder = 0;
			}
			updateSortState(R.id.ll_ups_downs);
			updateSortArrow(upsDownsSortArrow);
			loadStocks(sortField, sortOrder);
			break;
		case R.id.ll_amount_of_increase:
			if (sortField != 3) {
				sortField = 3;
				sortOrder = 0;
			}
			updateSortState(R.id.ll_amount_of_increase);
			updateSortArrow(increaseSortArrow);
			loadStocks(sortField, sortOrder);
			break;
		case R.id.textview1:
			// In debug mode a two-button confirmation dialog is shown; otherwise the logout
			// listener is started at once through startActivityTask.
			if (AppConfig.isDebugMode) {
				final String strTip = getString(R.string.dialog_title_tip);
				final String strConfirm = getString(R.string.dialog_vmlow);

				final CustomAlertDialog alertDialog = new CustomAlertDialog(
						this);
				alertDialog.setTitleText(getString(R.string.system_notice));
				alertDialog.setContentText(getString(R.string.reloginnotice));
				alertDialog.setButtonListener(0,
						new SelfSelectedStockClickListener(this));
				alertDialog.setButtonListener(1,
						new SelfSelectedStockDialogDismissListener(this, alertDialog));
				alertDialog.show();
			} else {
				AppUtils.startActivityTask(this, new SelfSelectedStockLogoutListener(this));
			}
			break;
		case R.id.textview2:
			startActivity(new Intent(this, MianZeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_self_selected_stock);
		nameLayout = (LinearLayout) findViewById(R.id.ll_name);
		priceLayout = (LinearLayout) findViewById(R.id.ll_price);
		upsDownsLayout = (LinearLayout) findViewById(R.id.ll_ups_downs);
		increaseLayout = (LinearLayout) findViewById(R.id.ll_amount_of_increase);
		priceSortArrow = (TextView) findViewById(R.id.tv_order_tag1);
		upsDownsSortArrow = (TextView) this.findViewById(R.id.tv_order_tag2);
		increaseSortArrow = (TextView) findViewById(R.id.tv_order_tag3);
		ysLayout = (RelativeLayout) findViewById(R.id.layout_ys);
		loginButton = (TextView) findViewById(R.id.textview1);
		disclaimerButton = (TextView) findViewById(R.id.textview2);
		noticeView = (TextView) findViewById(R.id.notice);
		stockList = (RecyclerView) findViewById(R.id.lv_mystock);
		stockList.setLayoutManager(new LinearLayoutManager(this));
		stockList.addItemDecoration(new DividerItemDecoration(this));
		// The adapter is bound to displayItems, the same list buildStockItems refills.
		stockAdapter = new StockListAdapter(displayItems, this);
		stockList.setAdapter(stockAdapter);

		nameLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		upsDownsLayout.setOnClickListener(this);
		increaseLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		disclaimerButton.setOnClickListener(this);
		stockList.addOnScrollListener(scrollListener);
		stockAdapter.setItemClickListener(stockActionListener);
		stockAdapter.setDeleteListener(selectionListener);
		CrashApplication.getInstance().addActivity(
				this);
		dataManager = MarketSession.getInstance();
		
		homeFramework = (HomeFramework) getParent();
		if (AppConfig.isDebugMode) {
			loginButton.setText(getString(R.string.dengchu));
		} else {
			loginButton.setText(getString(R.string.denglu));
		}
		
		// userId "1" only changes the notice text; any other userId makes the ysLayout panel
		// visible.
		if ("1".equals(AppConfig.userId)) {
			noticeView.setText(getString(R.string.hq_ys_notice3));
		} else {
			ysLayout.setVisibility(View.VISIBLE);
		}

		// When JMain.instance is null, the stored screen parameters are loaded and copied into the
		// static TextMetrics sizes.
		if (JMain.instance == null) {
			ScreenParams screenParamsHolder = com.app.util.AppConfig.getStorage().noticeState;
			screenParamsHolder.load();

			TextMetrics.sizeN = screenParamsHolder.bottomListHeight;
			TextMetrics.sizeL = screenParamsHolder.btnHeight;
			TextMetrics.sizeM = screenParamsHolder.buttomPortDrawerHeight;
			TextMetrics.sizeJ = screenParamsHolder.contentViewHeight;
			TextMetrics.sizeH = screenParamsHolder.isPad;
			TextMetrics.sizeF = screenParamsHolder.screenHeight;
			TextMetrics.sizeE = screenParamsHolder.screenWidth;
			TextMetrics.sizeG = screenParamsHolder.statusBarHeight;
			TextMetrics.sizeI = screenParamsHolder.titleBarHeight;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the parent's exit dialog and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final String strTip = getString(R.string.dialog_title_tip);
			final String strConfirm = getString(R.string.dialog_confirm_exist);
			homeFramework.showExitDialog();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are loaded before their fields are read, so grouping and the time window
		// reflect the latest saved values.
		com.app.util.AppConfig.getStorage().settingsState.load();
		tradeStartTime = com.app.util.AppConfig.getStorage().settingsState.hkTime;
		tradeEndTime = com.app.util.AppConfig.getStorage().settingsState.usaTime;
		groupByMarket = com.app.util.AppConfig.getStorage().settingsState.marketOpen;

		// Stops QuotationMainPage refreshing while this page is shown.
		if (QuotationMainPage.instance != null) {
			QuotationMainPage.instance.stopRefresh();
		}

		dataManager.sendQuoteRequest((PacketHead) null);
		// An empty or null watch list resets the title, disables the headers and clears both row
		// lists. Otherwise the last chosen column and order are applied again.
		if (dataManager.watchList == null
				|| dataManager.watchList.size() == 0) {
			if(homeFramework!=null){
				TextView title_tv = homeFramework.titleView;
				if (title_tv != null) {
					title_tv.setText(this.getString(R.string.title_btn_mystock));
				}
			}
			acquireScreenWakeLock();
			stockItems.clear();
			displayItems.clear();
			if (stockAdapter != null) {
				stockAdapter.notifyDataSetChanged();
			}
		} else {
			loadStocks(sortField, sortOrder);
		}

		dataManager.viewMode = 28672;
		dataManager.priceTable2.setPriceType(8888);
	}
}
