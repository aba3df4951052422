/*
 * Shows market groups from the session's symbol entries as an expandable list, with a top bar for
 * the three index quotes HSCEI, HSI and HSCACI. onCreate builds three structures that share group
 * indices: marketItems, groupQuotes and expandedStates. requestMarketData asks the session for the
 * first 10 sorted quotes of selectedGroup. Reply 885 copies those quotes into that group's slot
 * and then requests index block 8001. That block's reply, 886, fills the top bar, and command
 * 14200 re-requests only the index block.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.PacketHead;
import com.garsanex.model.SymbolEntry;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 港股分市场
 */
public class HKMarketPage extends BaseActivity {
	private LinearLayout leftLayout, middleLayout;
	private LinearLayout rightLayout;
	/**
	 * The name, price, change and percent views form three top-bar columns: the shangzheng views
	 * show HSCEI, the shenzhen views show HSI and the chuangye views show HSCACI.
	 */
	private TextView shangzhengNameView, shenzhenNameView, chuangyeNameView, shangzhengPriceView, shenzhenPriceView, chuangyePriceView,
			shangzhengChangeView, shenzhenChangeView, chuangyeChangeView, shangzhengPercentView, shenzhenPercentView,
			chuangyePercentView;
	ExpandableListView marketListView;
	MarketExpandableAdapter adapter;
	/**
	 * Holds SymbolEntry groups; its indices line up with groupQuotes and expandedStates, which
	 * onCreate sizes to match.
	 */
	ArrayList marketItems;
	HashMap expandedStates;// group index -> expanded state
	/**
	 * One quote array per group, or null until that group's 885 reply arrives; the adapter reads
	 * it through setChildren.
	 */
	ArrayList groupQuotes;

	/**
	 * Group index used for both the request and where its reply is stored, so it must not change
	 * between the two.
	 */
	int selectedGroup = 0;
	PhoneSymInfoAndQuoteRes[] indexQuotes;
	/**
	 * Lets group 0 expand automatically once, on its first reply; after that its state follows the
	 * list view.
	 */
	private boolean firstExpand = true;
	MarketSession quoteService;
	boolean loadComplete = false;
	boolean refreshPending = false;
	/**
	 * Unless this equals 3, a list reply that contains an index code is dropped as belonging to
	 * the top bar.
	 */
	int marketType = 0;

	/**
	 * One listener is shared by all three top-bar columns.
	 */
	View.OnClickListener clickListener2 = new HKMarketTabClickListener(this);

	/**
	 * Does nothing when no groups exist. It asks for offset 0 and count 10 of the selected group,
	 * sorted with flags 1 and 1, and marks the session table as refreshing.
	 */
	public final void requestMarketData() {
		if (marketItems.size() > 0) {
			quoteService.priceTable2.isRefreshing = true;
			MarketSession.instance.requestSortedQuotes(
					(byte) ((SymbolEntry) marketItems.get(selectedGroup)).status,
					((SymbolEntry) marketItems.get(selectedGroup)).marketCode, (byte) 1, (byte) 1,
					0, 10, false);
			// Group 0 counts as expanded before its first reply (firstExpand) so that it opens by
			// default; other groups keep whatever state the list view shows.
			if (selectedGroup == 0 ? (firstExpand || marketListView
					.isGroupExpanded(selectedGroup)) : marketListView
					.isGroupExpanded(selectedGroup)) {
				expandedStates.put(selectedGroup, true);
			} else {
				expandedStates.put(selectedGroup, false);
			}
			// The adapter gets the same map object, and notifyDataSetChanged redraws the groups
			// with the new state.
			adapter.expandedGroups = expandedStates;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void handleCommand(int cmd) {
		super.handleCommand(cmd);
		switch (cmd) {
		case 885:
			// The rows are the session's shared table, which a later reply may replace, so they
			// are copied below.
			PhoneSymInfoAndQuoteRes[] marketQuotes = quoteService.priceTable2.rows;

			int size = marketQuotes.length;
			if (size > 0) {
				// A reply whose first row is in a block with level other than 2 is ignored; an
				// empty reply skips both checks and stores an empty array.
				CharacterData block = RangeCalculator.getInstance().findBlock(
						marketQuotes[0].symbolType);
				if (block != null && block.level != 2) {
					return;
				}

				// index quotes belong to the top bar, not to the list
				if (marketType != 3) {
					for (int i = 0; i < marketQuotes.length; i++) {
						if (marketQuotes[i] != null) {
							String signature = AppUtils
									.decodeUtf8(marketQuotes[i].signature);
							if ("HSCEI".equals(signature)
									|| "HSI".equals(signature)
									|| "HSCACI".equals(signature)) {
								return;
							}
						}
					}
				}
			}

			// The group stores a new array of new quote objects rather than the shared session
			// array, copied from the rows checked above (a later reply may already have replaced
			// the session's rows).
			PhoneSymInfoAndQuoteRes[] showedQuote = new PhoneSymInfoAndQuoteRes[size];
			for (int i = 0; i < size; i++) {
				PhoneSymInfoAndQuoteRes quote = marketQuotes[i];
				showedQuote[i] = new PhoneSymInfoAndQuoteRes();
				showedQuote[i].copyFrom(quote);
			}

			// ArrayList.set needs the slot to exist, which is why onCreate fills groupQuotes with
			// one null per group.
			groupQuotes.set(selectedGroup, showedQuote);
			adapter.setChildren(groupQuotes);

			if (selectedGroup == 0 && firstExpand) {
				marketListView.expandGroup(0);
				firstExpand = false;
			}
			AppLog.devLog.logDev("请求发送：JQuoteConst.MARKET_HK");
			// Each list reply chains a request for index block 8001, so the top bar refreshes
			// after every group update.
			quoteService.requestIndexBlock(8001);
			break;
		case 886:
			indexQuotes = quoteService.priceTable2.rawPrices;
			if (indexQuotes != null) {
				// If any non-null row has symbolType other than 2005, the whole reply is logged
				// and skipped, leaving the top bar unchanged.
				boolean isAbnormal = false;
				for (int i = 0; i < indexQuotes.length; i++) {
					if (indexQuotes[i] != null
							&& indexQuotes[i].symbolType != 2005) {
						isAbnormal = true;
					}
				}
				if (isAbnormal) {
					AppLog.debugLog.logError("港股更新顶部数据异常", "港股更新顶部数据异常");
					return;
				}

				for (int i = 0; i < indexQuotes.length; i++) {
					PhoneSymInfoAndQuoteRes quote = indexQuotes[i];
					if (quote != null) {
						String signature = AppUtils.decodeUtf8(
								quote.signature).trim();
						String name = AppUtils.decodeSwappedString(quote.getLocalizedBytes());
						byte digit = quote.quoteFlagByte;
						String change = AppUtils.formatChange(quote.bidPrice1,
								quote.askPrice3, digit);
						// Change is bidPrice1 minus askPrice3; for example 20100 and 20000 give
						// diff 100 and percent 100/20000*100 = 0.5, formatted as "0.50".
						float diff = quote.bidPrice1 - quote.askPrice3;
						String percent = AppUtils.formatFloatDigits(diff
								/ quote.askPrice3 * 100, 2);

						// rising values get an explicit plus sign
						String sign = "";
						String newChange;
						if ("HSCEI".equals(signature)) {
							shangzhengNameView.setText(name);

							newChange = applySignColorWithArrow(shangzhengPriceView, change);
							// The "+" prefix is added only when the formatted price starts with
							// the rising arrow; falling values carry their own minus from the
							// number.
							if (newChange.startsWith("▲")) {
								sign = "+";
							}
							shangzhengPriceView.setText(newChange);
							// A zero diff or a zero bidPrice1 shows fixed "0.00" and "0.00%"
							// instead of the computed values.
							if (diff != 0 && quote.bidPrice1 != 0) {
								shangzhengChangeView
										.setText(sign
												+ AppUtils
														.formatFloatDigits(
																diff, digit));
								shangzhengPercentView.setText(sign
										+ percent + "%");
							} else {
								shangzhengChangeView.setText("0.00");
								shangzhengPercentView.setText("0.00%");
							}
							// Change and percent take the colors that applySignColorWithArrow gave
							// the price view, so all three match.
							shangzhengChangeView
									.setTextColor(shangzhengPriceView
											.getTextColors());
							shangzhengPercentView
									.setTextColor(shangzhengPriceView
											.getTextColors());
						} else if ("HSI".equals(signature)) {

							shenzhenNameView.setText(name);

							newChange = applySignColorWithArrow(shenzhenPriceView, change);
							if (newChange.startsWith("▲")) {
								sign = "+";
							}
							shenzhenPriceView.setText(newChange);
							if (diff != 0 && quote.bidPrice1 != 0) {
								shenzhenChangeView.setText(sign
										+ AppUtils.formatFloatDigits(diff,
												digit));
								shenzhenPercentView.setText(sign + percent
										+ "%");
							} else {
								shenzhenChangeView.setText("0.00");
								shenzhenPercentView.setText("0.00%");
							}
							shenzhenChangeView.setTextColor(shenzhenPriceView
									.getTextColors());
							shenzhenPercentView.setTextColor(shenzhenPriceView
									.getTextColors());
						} else if ("HSCACI".equals(signature)) {

							chuangyeNameView.setText(name);

							newChange = applySignColorWithArrow(chuangyePriceView, change);
							if (newChange.startsWith("▲")) {
								sign = "+";
							}
							chuangyePriceView.setText(newChange);
							if (diff != 0 && quote.bidPrice1 != 0) {
								chuangyeChangeView.setText(sign
										+ AppUtils.formatFloatDigits(diff,
												digit));
								chuangyePercentView.setText(sign + percent
										+ "%");
							} else {
								chuangyeChangeView.setText("0.00");
								chuangyePercentView.setText("0.00%");
							}
							chuangyeChangeView.setTextColor(chuangyePriceView
									.getTextColors());
							chuangyePercentView.setTextColor(chuangyePriceView
									.getTextColors());
						}
					}
				}
			}
			break;
		// Command 14200 re-requests only the index block and leaves the group list as it is.
		case 14200:
			quoteService.requestIndexBlock(8001);
			break;
		}
	}

	@Override
	protected final void initTitleBar(ActivityInterface activity) {
		// This layout must provide every view id that onCreate looks up.
		setContentView(R.layout.hq_market_list);
	}

	public final void resetRefreshFlag() {
		refreshPending = false;
	}

	/**
	 * Called by the group click before the group's quotes are requested: flags the pending
	 * request the same way requestMarketData does.
	 */
	static void prepareGroup(HKMarketPage page) {
		page.quoteService.priceTable2.isRefreshing = true;
	}

	/**
	 * Shows the loading indicator for the group request; the list reply hides it (87).
	 */
	static void showGroupLoading(HKMarketPage page) {
		MessageSender.sendCode(86);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);

		quoteService = MarketSession.getInstance();

		if (marketItems == null) {
			marketItems = new ArrayList();
		}
		if (expandedStates == null) {
			expandedStates = new HashMap();
		}
		SymbolEntry[] symbols = MarketSession.getInstance().symbolEntries;
		if (symbols != null) {
			// stock markets only, without the connect channels
			for (SymbolEntry entry : symbols) {
				if (entry.categoryCode == 2
						&& !"沪股通".equals(entry.name)
						&& !"滬股通".equals(entry.name)
						&& !"深港通".equals(entry.name)) {
					marketItems.add(entry);
				}
			}
			// Every group starts collapsed; keys are the Integer indices into marketItems.
			for (int i = 0; i < marketItems.size(); i++) {
				expandedStates.put(i, false);
			}
		}

		// Placeholders keep groupQuotes the same length as marketItems; when no symbol entries
		// exist, both lists stay empty.
		if (groupQuotes == null) {
			groupQuotes = new ArrayList();
			for (int i = 0; i < marketItems.size(); i++) {
				groupQuotes.add(null);
			}
		}

		leftLayout = (LinearLayout) findViewById(R.id.layout_left);
		middleLayout = (LinearLayout) findViewById(R.id.layout_midel);
		rightLayout = (LinearLayout) findViewById(R.id.layout_right);
		leftLayout.setOnClickListener(clickListener2);
		middleLayout.setOnClickListener(clickListener2);
		rightLayout.setOnClickListener(clickListener2);

		shangzhengNameView = (TextView) findViewById(R.id.shangzheng_name);
		shenzhenNameView = (TextView) findViewById(R.id.shenzhen_name);
		chuangyeNameView = (TextView) findViewById(R.id.chuangye_name);

		shangzhengPriceView = (TextView) findViewById(R.id.shangzheng_price);
		shenzhenPriceView = (TextView) findViewById(R.id.shenzhen_price);
		chuangyePriceView = (TextView) findViewById(R.id.chuangye_price);

		shangzhengChangeView = (TextView) findViewById(R.id.shangzheng_zd);
		shenzhenChangeView = (TextView) findViewById(R.id.shenzhen_zd);
		chuangyeChangeView = (TextView) findViewById(R.id.chuangye_zd);

		shangzhengPercentView = (TextView) findViewById(R.id.shangzheng_zf);
		shenzhenPercentView = (TextView) findViewById(R.id.shenzhen_zf);
		chuangyePercentView = (TextView) findViewById(R.id.chuangye_zf);

		marketListView = (ExpandableListView) findViewById(R.id.market_list);

		// The adapter starts with no children; they arrive through setChildren on each 885 reply.
		adapter = new MarketExpandableAdapter(this, marketItems, null);
		adapter.expandedGroups = expandedStates;
		marketListView.setAdapter(adapter);
		marketListView
				.setOnGroupClickListener(new HKMarketGroupClickListener(this));
		marketListView
				.setOnGroupExpandListener(new HKMarketGroupExpandListener(this));
		marketListView
				.setOnChildClickListener(new HKMarketChildClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sends a null request head to the session when the page leaves the foreground.
		quoteService.sendQuoteRequest((PacketHead) null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		quoteService.viewMode = 34816;
		((QuotationMainPage) getParent()).stopRefresh();
		// When userId is "0", the list is requested once here; otherwise the parent's refresh
		// cycle takes over.
		if ("0".equals(com.elsalix.network.AppConfig.userId)) {
			requestMarketData();
		} else {
			((QuotationMainPage) getParent()).startRefresh();
		}
	}

}
