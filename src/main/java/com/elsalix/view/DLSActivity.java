/*
 * Shows one instrument's quote screen: ten bid and ask levels split into four five-row lists, two
 * grids of trade rows, a tick detail list and a panel of price figures. onCreate binds the views,
 * builds the four list adapters over fixed arrays that splitQuotes refills in place, and registers
 * the activity with ListenerHub; onDestroy removes it. handleCommand reacts to numeric message
 * codes by copying data from the MarketSession singleton into those views. While pendingState, set
 * through onPositionChanged, is non-zero, the grid, tick and quote refreshes are skipped.
 */
package com.elsalix.view;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.app.util.ListenerHub;
import com.app.util.ThemeResources;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.TickData;
import com.garsanex.model.TimedValue;
import com.elsalix.framework.HomeFramework;
import com.jess.ui.TwoWayGridView;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;

public class DLSActivity extends BaseActivity implements ScrollPositionListener {
    /**
     * Set to "name" or "code" from sortByName each time the grids are rebuilt.
     */
    String sortField;
    /**
     * Each adapter wraps one of the four five-slot quote arrays. Those arrays are refilled in
     * place, so notifyDataSetChanged is enough to show new levels.
     */
    private DlsListAdapter buyBeforeAdapter,sellBeforeAdapter,buyAfterAdapter,sellAfterAdapter;
    /**
     * Holds a freshly built grid adapter only until it is handed to the grid, then is set back to
     * null.
     */
    DlsGridAdapter buyGridAdapter;
    DlsGridAdapter sellGridAdapter;
    TwoWayGridView buyGrid;
    TwoWayGridView sellGrid;
    private ListView buyBeforeList,sellBeforeList,buyAfterList,sellAfterList;
    private ListView detailList;
    private DlsDetailAdapter detailAdapter;
    private TextView changeView,changePercentView,currentPriceView,avgPriceView,bestBuyView,bestSellView,closeView,tradeNumView,tradePriceView,highPriceView,lowPriceView,openView;
    private ImageView trendImage;
    private LinearLayout wholeLayout;
    LinearLayout afterLayout,detailLayout;
    /**
     * Working copy of the current quote. It is created in onCreate, overwritten through copyFrom
     * on codes 6 and 89, and is the only source splitQuotes reads.
     */
    PhoneSymInfoAndQuoteRes stockData;
    /**
     * Contents are replaced from MarketSession on codes 4097 and 4100: the sell list takes
     * tradeRowsB and the buy list takes tradeRowsA.
     */
    ArrayList sellGridItems = new ArrayList<>();
    ArrayList buyGridItems = new ArrayList<>();
    MarketSession appData;
    private LinearLayout buySellLayout;
    /**
     * splitQuotes fills the buy and sell "before" arrays from levels 0 to 4 and the "after" arrays
     * from levels 5 to 9.
     */
    private TimedValue[] buyBeforeQuotes,sellBeforeQuotes,buyAfterQuotes,sellAfterQuotes;
    /**
     * Defaults to true, so sortField starts as "name" on the first grid rebuild.
     */
    boolean sortByName = true;
    /**
     * Last value passed to onPositionChanged. Any non-zero value makes handleCommand return early
     * for codes 4097, 4100, 4098, 6 and 89.
     */
    int pendingState = 0;

    /**
     * The arrays are created once here and never reassigned. This lets the adapters built in
     * onCreate keep seeing whatever splitQuotes writes into them later.
     */
    public DLSActivity() {
        buyBeforeQuotes = new TimedValue[5];
        sellBeforeQuotes = new TimedValue[5];
        buyAfterQuotes = new TimedValue[5];
        sellAfterQuotes = new TimedValue[5];
    }

    /**
     * Sets a ListView's height to fit every row, so the list never needs to scroll. Each row view
     * is built from the adapter and measured unconstrained, then the heights and the gaps between
     * rows are summed. Without an adapter, the list keeps its current layout.
     */
    private static void fitListToContent(final ListView listView) {
        final ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); ++i) {
            View listItem = adapter.getView(i, null, listView);
            // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so each row
            // reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        final ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only count-1 dividers sit between rows. For example, five rows of 40 px with a 2 px
        // divider give 200 + 2*4 = 208 px.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Copies element references from the first ten entries of stockData's bid and ask level
     * arrays; both arrays need at least ten entries. For example, bid level 7 lands in
     * buyAfterQuotes[7-5] = buyAfterQuotes[2].
     */
    private void splitQuotes() {
        int off_ba1price;
        for (int i = 0; i < 5; ++i) {
            this.buyBeforeQuotes[i] = this.stockData.bidLevels[i];
            this.sellBeforeQuotes[i] = this.stockData.askLevels[i];
        }
        for (int i = 5; i < 10; ++i) {
            off_ba1price = i - 5;
            this.buyAfterQuotes[off_ba1price] = this.stockData.bidLevels[i];
            this.sellAfterQuotes[off_ba1price] = this.stockData.askLevels[i];
        }
    }

    /**
     * Sends code 86, then asks the session for price-table, news, detail and name-detail data.
     * These are the same four requests onResume makes for an existing quote.
     */
    public final void acquireScreenWakeLock() {
        MessageSender.sendCode(86);
        this.appData.priceTable.requestData();
        this.appData.requestNewsList();
        this.appData.requestDetail();
        this.appData.requestNameDetail();
    }

    @Override
    public final void handleCommand(int message) {
        super.handleCommand(message);
        switch (message) {
            // messageText is an inherited field; it is shown as a toast at the top of the screen.
            case 0:
                DialogHelper.showToastTop(this, messageText);
                return;
            // Rebuilds the trade grids only when no position is pending and a current quote
            // exists. The grade of the quote market's block decides whether the grids are shown
            // and filled, hidden, or left alone.
            case 4097:
            case 4100:
                if (this.pendingState != 0 || MarketSession.instance.currentQuote == null) {
                    return;
                }
                CharacterData block = RangeCalculator.getInstance().findBlock(MarketSession.instance.currentQuote.symbolInfo.market);
                // A market with no block leaves the grids untouched.
                if (block != null) {
                    switch (block.grade) {
                        case 0:
                        case 5:
                        case 8:
                        case 9:
                        case 11:
                            return;
                        // Grades 1, 4, 6 and 7 show and refill both grids. The buy grid's
                        // visibility is checked on behalf of both, and only GONE is switched back;
                        // an INVISIBLE grid stays as it is.
                        case 1:
                        case 4:
                        case 6:
                        case 7:
                            if (this.buyGrid.getVisibility() == View.GONE) {
                                this.buyGrid.setVisibility(View.VISIBLE);
                                this.sellGrid.setVisibility(View.VISIBLE);
                            }
                            this.sellGridItems.clear();
                            this.sellGridItems.addAll(MarketSession.getInstance().tradeRowsB);
                            this.buyGridItems.clear();
                            this.buyGridItems.addAll(MarketSession.getInstance().tradeRowsA);
                            sortField = (this.sortByName ? "name" : "code");
                            if (this.buyGridItems != null) {
                                // A new adapter is built on every refresh and given to the grid.
                                // The field is then cleared, so only the grid holds the adapter.
                                buyGridAdapter = new DlsGridAdapter(this, this, this.buyGridItems);
                                this.buyGrid.setAdapter(this.buyGridAdapter);
                                this.buyGridAdapter = null;
                            }
                            if (this.sellGridItems != null) {
                                sellGridAdapter = new DlsGridAdapter(this, this, this.sellGridItems);
                                this.sellGrid.setAdapter(this.sellGridAdapter);
                                this.sellGridAdapter = null;
                            }
                            return;
                        // Grades 10 and 3 hide both grids if the buy grid is visible. Every other
                        // grade returns without changes.
                        case 10:
                        case 3:
                            if (this.buyGrid.getVisibility() == View.VISIBLE) {
                                this.buyGrid.setVisibility(View.GONE);
                                this.sellGrid.setVisibility(View.GONE);
                                return;
                            }
                            return;
                        case 2:
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }

            case 34848:
                // Marks the HomeFramework session as logged out; nothing on this screen is
                // redrawn.
                HomeFramework.instance.sessionState.loggedIn = false;
                return;
            case 14199:
                this.updateStockButton();
                return;
            case 4098:
                // Replaces the detail list's adapter with one over the session's current tick
                // array. A null array leaves the previous list on screen.
                if (this.pendingState != 0) {
                    return;
                }
                TickData[] tickArray = MarketSession.getInstance().priceTable.prices;
                if (tickArray != null) {
                    this.detailAdapter = new DlsDetailAdapter(this, this, tickArray);
                    this.detailList.setAdapter(this.detailAdapter);
                    return;
                }
                return;
            case 80:
                DialogHelper.showKickOutDialog(this);
                return;
            case 37:
                // Shows messageText in a dialog titled local_service_started. Its single button
                // has no listener, so tapping it only closes the dialog.
                new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.local_service_started)
                        .setMessage(messageText).setNegativeButton(getString(R.string.dialog_yes), null).show();
                return;
            case 6:
            // Full quote refresh. Code 87 is sent to the group page and MessageSender even when
            // the refresh stops early, which happens when there is no quote or its market has no
            // block.
            case 89:
                if (this.pendingState != 0) {
                    return;
                }
                this.appData.groupPage.sendMessage(87);
                MessageSender.sendCode(87);
                if (MarketSession.instance.currentQuote == null || RangeCalculator.getInstance().findBlock(MarketSession.instance.currentQuote.symbolInfo.market) == null) {
                    return;
                }
                this.stockData.copyFrom(this.appData.currentQuote);

                // The flag byte from the copied quote is passed to every formatter below.
                byte quoteFlagByte = this.stockData.quoteFlagByte;
                final CharacterData blockInfo = RangeCalculator.getInstance().findBlock(this.stockData.symbolInfo.market);
                if (blockInfo == null) {
                    return;
                }
                // An empty decoded name stops the refresh before any price field changes, so the
                // previous figures stay on screen.
                if ("".equals(AppUtils.decodeSwappedString(this.stockData.getLocalizedBytes()))) {
                    return;
                }
                ((StockDetailPage) this.getParent()).titleView.setText(AppUtils.decodeSwappedString(this.stockData.getLocalizedBytes()));
                AppLog.debugLog.logDebug("initStockData" + AppUtils.decodeSwappedString(this.stockData.getLocalizedBytes()));
                // askPrice3 is the reference every formatChange call below is compared against.
                // The same value is also what closeView shows.
                final float baseValue = this.stockData.askPrice3;
                final float val2 = this.stockData.bidPrice1;
                final short decimalPlaces = blockInfo.extra;
                final String currentPrice = AppUtils.formatChange(val2, baseValue, quoteFlagByte);
                // formatChange returns a string whose first character is a sign. A '+' or '-'
                // picks a trend drawable; anything else clears the image background.
                if (String.valueOf(currentPrice.charAt(0)).equals("+")) {
                    this.trendImage.setBackgroundDrawable(ThemeResources.selectedDrawable);
                } else if (String.valueOf(currentPrice.charAt(0)).equals("-")) {
                    this.trendImage.setBackgroundDrawable(ThemeResources.pressedDrawable);
                } else {
                    this.trendImage.setBackgroundResource(0);
                }
                // The text returned by applySignColor is shown instead of currentPrice. changeView
                // then copies this view's text colours.
                String temp = applySignColor(this.currentPriceView, currentPrice);
                this.currentPriceView.setText(temp);
                AppUtils.decodeSwappedString(this.stockData.getLocalizedBytes());
                // avgPrice holds bidPrice1 minus askPrice3; for example, 10.50 - 10.00 = 0.50.
                float avgPrice = this.stockData.bidPrice1 - this.stockData.askPrice3;
                // All three values must be non-zero, otherwise "--" is shown. A zero base would
                // make the percentage below infinite.
                if (this.stockData.bidPrice1 != 0.0F && avgPrice != 0.0F && baseValue != 0.0F) {
                    String change = AppUtils.formatChange(avgPrice, baseValue, quoteFlagByte);
                    this.changeView.setTextColor(this.currentPriceView.getTextColors());
                    // substring(1) drops the leading sign character, leaving the number in the
                    // sign colour copied from currentPriceView. Every later price field strips the
                    // sign the same way.
                    this.changeView.setText(change.substring(1));
                } else {
                    this.changeView.setText("--");
                }

                if (this.stockData.bidPrice1 != 0.0F && avgPrice != 0.0F && baseValue != 0.0F) {
                    // Continuing the example, 0.50 / 10.00 * 100 = 5.0 is formatted to two digits
                    // and wrapped in parentheses.
                    String percentage = AppUtils.formatFloatDigits((avgPrice / baseValue) * 100.0F, 2);
                    this.changePercentView.setText("(" + percentage + "%)");
                    this.changePercentView.setTextColor(this.changeView.getTextColors());
                } else {
                    this.changePercentView.setText("(--)");
                }

                String bestBuy = AppUtils.formatChange(this.stockData.bidPriceLevel1, baseValue, quoteFlagByte);
                // The best buy and best sell fields join a localized label with the unsigned
                // formatted price.
                this.bestBuyView.setText(this.getString(R.string.dls_buy) + bestBuy.substring(1));

                String bestSell = AppUtils.formatChange(this.stockData.askPriceLevel1, baseValue, quoteFlagByte);
                this.bestSellView.setText(this.getString(R.string.dls_sell) + bestSell.substring(1));

                String highPrice = AppUtils.formatChange(this.stockData.bidPrice3, baseValue, quoteFlagByte);
                this.highPriceView.setText(highPrice.substring(1));

                String lowPrice = AppUtils.formatChange(this.stockData.bidPrice4, baseValue, quoteFlagByte);
                this.lowPriceView.setText(lowPrice.substring(1));

                String openPrice = AppUtils.formatChange(this.stockData.bidPrice2, baseValue, quoteFlagByte);
                this.openView.setText(openPrice.substring(1));

                String closePrice = AppUtils.formatChange(this.stockData.askPrice3, baseValue, quoteFlagByte);
                this.closeView.setText(closePrice.substring(1));

                String avgPriceStr = AppUtils.formatChange(this.stockData.askPrice1, baseValue, quoteFlagByte);
                this.avgPriceView.setText(avgPriceStr.substring(1));

                // The volume-style figures use formatLargeAmount, with the decimal count taken
                // from the block's extra field. openPrice fills tradePriceView and bidVolume2
                // fills tradeNumView.
                String tradePrice = AppUtils.formatLargeAmount(this.stockData.openPrice, quoteFlagByte, false, decimalPlaces);
                this.tradePriceView.setText(tradePrice);

                String tradeNum = AppUtils.formatLargeAmount(this.stockData.bidVolume2, quoteFlagByte, false, decimalPlaces);
                this.tradeNumView.setText(tradeNum);
                // Must follow copyFrom so the level arrays hold the new quote. The adapters
                // already wrap these arrays, so notifying them is enough to redraw the four lists.
                this.splitQuotes();
                this.buyBeforeAdapter.notifyDataSetChanged();
                this.sellBeforeAdapter.notifyDataSetChanged();
                this.buyAfterAdapter.notifyDataSetChanged();
                this.sellAfterAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    @Override
    protected final void initTitleBar(final ActivityInterface activityInterface) {
        MarketSession.getInstance().viewMode = 37120;
        this.setContentView(R.layout.activity_dls);
        super.initTitleBar(activityInterface);
    }

    @Override
    public final void onPositionChanged(final int newPosition) {
        this.pendingState = newPosition;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        this.buyBeforeList = (ListView) this.findViewById(R.id.lv_layout_buy_before);
        this.sellBeforeList = (ListView) this.findViewById(R.id.lv_layout_sell_before);
        this.buyAfterList = (ListView) this.findViewById(R.id.lv_layout_buy_after);
        this.sellAfterList = (ListView) this.findViewById(R.id.lv_layout_sell_after);
        this.buyGrid = (TwoWayGridView) this.findViewById(R.id.gv_buy);
        this.sellGrid = (TwoWayGridView) this.findViewById(R.id.gv_sell);
        this.detailList = (ListView) this.findViewById(R.id.lv_dls_detail);
        this.changeView = (TextView) this.findViewById(R.id.dls_zd);
        this.changePercentView = (TextView) this.findViewById(R.id.dls_zdf);
        this.currentPriceView = (TextView) this.findViewById(R.id.dls_currentPrice);
        this.avgPriceView = (TextView) this.findViewById(R.id.dls_av_price);
        this.bestBuyView = (TextView) this.findViewById(R.id.dls_best_buy);
        this.bestSellView = (TextView) this.findViewById(R.id.dls_best_sell);
        this.closeView = (TextView) this.findViewById(R.id.dls_close);
        this.tradeNumView = (TextView) this.findViewById(R.id.dls_trade_num);
        this.tradePriceView = (TextView) this.findViewById(R.id.dls_trade_price);
        this.highPriceView = (TextView) this.findViewById(R.id.dls_high_price);
        this.lowPriceView = (TextView) this.findViewById(R.id.dls_low_price);
        this.openView = (TextView) this.findViewById(R.id.dls_open);
        this.trendImage = (ImageView) this.findViewById(R.id.dls_img);
        this.wholeLayout = (LinearLayout) this.findViewById(R.id.ll_dls_whole);
        this.buySellLayout = (LinearLayout) this.findViewById(R.id.ll_dls_buy_sell);
        this.afterLayout = (LinearLayout) this.findViewById(R.id.ll_dls_after);
        this.detailLayout = (LinearLayout) this.findViewById(R.id.ll_dls_detail);
        // One toggle listener handles clicks on the buy/sell area. That area and the whole layout
        // each get their own swipe listener instance.
        final ToggleClickListener onStockToggleListener = new ToggleClickListener(this);
        this.buySellLayout.setOnClickListener(onStockToggleListener);
        this.buySellLayout.setOnTouchListener(new DealSwipeListener(this));
        this.wholeLayout.setOnTouchListener(new DealSwipeListener(this));
        final DlsToggleListener onItemClickListener = new DlsToggleListener(this);
        // ColorDrawable(0) is fully transparent, so tapping a grid cell shows no selection
        // highlight.
        this.buyGrid.setSelector(new ColorDrawable(0));
        this.sellGrid.setSelector(new ColorDrawable(0));
        this.buyGrid.setOnItemClickListener(onItemClickListener);
        this.sellGrid.setOnItemClickListener(onItemClickListener);
        // The two grids get different touch and scroll listener classes, so they do not react to
        // gestures the same way.
        this.buyGrid.setOnTouchListener(new DlsPressListener(this));
        this.buyGrid.setOnScrollListener(new DlsScrollStateListener(this));
        this.sellGrid.setOnTouchListener(new DlsReleaseListener(this));
        this.sellGrid.setOnScrollListener(new DlsModeListener(this));
        this.quoteView = new JViewQuote(this);
        this.appData = MarketSession.getInstance();
        this.stockData = new PhoneSymInfoAndQuoteRes();
        // Fills the four arrays from a freshly constructed quote object before any quote data has
        // arrived.
        this.splitQuotes();
        this.buyBeforeAdapter = new DlsListAdapter(this, this, this.buyBeforeQuotes);
        this.buyBeforeList.setAdapter(this.buyBeforeAdapter);
        fitListToContent(this.buyBeforeList);
        this.sellBeforeAdapter = new DlsListAdapter(this, this, this.sellBeforeQuotes);
        this.sellBeforeList.setAdapter(this.sellBeforeAdapter);
        fitListToContent(this.sellBeforeList);
        this.buyAfterAdapter = new DlsListAdapter(this, this, this.buyAfterQuotes);
        this.buyAfterList.setAdapter(this.buyAfterAdapter);
        fitListToContent(this.buyAfterList);
        this.sellAfterAdapter = new DlsListAdapter(this, this, this.sellAfterQuotes);
        this.sellAfterList.setAdapter(this.sellAfterAdapter);
        fitListToContent(this.sellAfterList);
        ListenerHub.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerHub.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. It finishes the parent StockDetailPage instead of only this
        // activity, and the event is consumed.
        if (keyCode == 4) {
            ((StockDetailPage) this.getParent()).finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On restart only the news list is requested; other data waits for onResume.
        MarketSession.instance.requestNewsList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Code 86 is sent on every resume, before the checks below.
        MessageSender.sendCode(86);
        MarketSession.getInstance().viewMode = 37120;
        this.getParent();
        // currentMode is static on StockDetailPage and gets the same 37120 code as viewMode.
        StockDetailPage.currentMode = 37120;
        // Without a current quote, only code 87 is sent; no data is requested and
        // updateStockButton is skipped.
        if (MarketSession.getInstance().currentQuote == null) {
            MessageSender.sendCode(87);
        } else {
            // When the alert flag is set, the stock name label and the session view are restored
            // and the flag is cleared. No new data is requested in that case.
            if (isAlertShowing) {
                this.codeNameView.setText(AppUtils.decodeSwappedString(MarketSession.getInstance().currentQuote.getLocalizedBytes()));
                MarketSession.getInstance().restoreView();
                isAlertShowing = false;
            } else if (MarketSession.getInstance().currentQuote != null) {
                // stockArray is built once, from the rows shown in priceTable2, capped at
                // TextMetrics.sizeR. For example, 30 displayed rows with sizeR 20 give 20 copies.
                // The count is stored in ActivityInterface.pendingFlagCode.
                if (MarketSession.getInstance().stockArray == null) {
                    int quoteCount = MarketSession.getInstance().priceTable2.getDisplayedCount();
                    int maxQuotes = TextMetrics.sizeR;
                    if (quoteCount >= maxQuotes) {
                        quoteCount = maxQuotes;
                    }
                    MarketSession.getInstance().stockArray = new PhoneSymInfoAndQuoteRes[quoteCount];
                    for (int i = 0; i < quoteCount; ++i) {
                        MarketSession.getInstance().stockArray[i] = new PhoneSymInfoAndQuoteRes();
                        MarketSession.getInstance().stockArray[i].copyFrom(MarketSession.getInstance().priceTable2.rows[i]);
                    }
                    ActivityInterface.pendingFlagCode = quoteCount;
                }
                // Sends 86 to the group page, then makes the same four data requests as
                // acquireScreenWakeLock.
                this.appData.groupPage.sendMessage(86);
                this.appData.priceTable.requestData();
                this.appData.requestNewsList();
                this.appData.requestDetail();
                this.appData.requestNameDetail();
            }
            // Runs on both branches where a current quote exists.
            this.updateStockButton();
        }
    }
}
