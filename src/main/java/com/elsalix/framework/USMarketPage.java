/*
 * Activity showing expandable groups of symbols plus three top panels, fed by the shared
 * MarketSession. onCreate keeps the session's symbol entries with category code 40 as groups and
 * wires views and listeners. onResume sets the session's view mode and either requests quotes
 * itself or starts the parent's refresh. Replies arrive through handleCommand: 885 stores the
 * selected group's rows, 886 fills the top panels, and 14200 re-requests index block 8002.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.elsalix.network.AppConfig;
import com.app.session.MarketSession;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.SymbolEntry;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;

public class USMarketPage extends BaseActivity {
    /**
     * Index into both marketGroups and groupData of the group whose quotes are requested and
     * stored. It starts at 0.
     */
    int selectedGroup;
    /**
     * Name, price, change and percent views for the three top panels, looked up in onCreate.
     */
    private TextView shangzhengName, shenzhenName, chuangyeName,
            shangzhengPrice, shenzhenPrice, chuangyePrice,
            shangzhengChange, shenzhenChange, chuangyeChange,
            shangzhengPercent, shenzhenPercent, chuangyePercent;
    private LinearLayout leftLayout, middleLayout, rightLayout;
    ExpandableListView listView;
    /**
     * Raw list of SymbolEntry objects, cast on each read, in the order the session supplied them.
     */
    ArrayList marketGroups;
    MarketExpandableAdapter adapter;
    /**
     * Kept the same size as marketGroups: slot i holds the copied quote array for group i, or null
     * until a reply for that group arrives.
     */
    ArrayList groupData;
    MarketSession quoteManager;
    PhoneSymInfoAndQuoteRes topQuotes[];
    /**
     * Lets group 0 expand automatically only on the first 885 reply that lands while group 0 is
     * selected.
     */
    private boolean firstExpand;

    public USMarketPage() {
        selectedGroup = 0;
        firstExpand = true;
    }

    /**
     * Marks the price table as refreshing and requests sorted quotes for the selected group's
     * market, or does nothing when there are no groups. The flag is set through quoteManager, but
     * the request goes through the static MarketSession.instance.
     */
    public final void acquireScreenWakeLock() {
        if (marketGroups.size() > 0) {
            quoteManager.priceTable2.isRefreshing = true;
            MarketSession.instance.requestSortedQuotes(
                    (byte) ((SymbolEntry) marketGroups.get(selectedGroup)).status,
                    ((SymbolEntry) marketGroups.get(selectedGroup)).marketCode, (byte) 1, (byte) 1, 0, 10, false);
        }
    }

    @Override
    public final void handleCommand(int commandCode) {
        // The superclass sees every command before this page's own handling.
        super.handleCommand(commandCode);
        switch (commandCode) {
            case 885:
                // Command 885 carries the sorted rows for the selected group.
                int quoteCount = quoteManager.priceTable2.rows.length;
                boolean skipUpdate = false;
                // The whole update is dropped when the first row's symbol type maps to a block
                // whose level is not 40. An empty table, or a type for which findBlock returns
                // null, passes through.
                if (quoteCount > 0) {
                    CharacterData entry = RangeCalculator.getInstance().findBlock(quoteManager.priceTable2.rows[0].symbolType);
                    if ((entry != null) && (entry.level != 40)) {
                        skipUpdate = true;
                    }
                }
                if (skipUpdate) {
                    return;
                }
                // Each row is copied into a new object, so groupData does not share row objects
                // with the session's table.
                PhoneSymInfoAndQuoteRes[] stocks = new PhoneSymInfoAndQuoteRes[quoteCount];
                for (int j = 0; j < quoteCount; j++) {
                    PhoneSymInfoAndQuoteRes src = quoteManager.priceTable2.rows[j];
                    stocks[j] = new PhoneSymInfoAndQuoteRes();
                    stocks[j].copyFrom(src);
                }
                // The array replaces the selected group's slot, and the adapter then receives the
                // whole list.
                groupData.set(selectedGroup, stocks);
                adapter.setChildren(groupData);
                if ((selectedGroup == 0) && firstExpand) {
                    listView.expandGroup(0);
                    firstExpand = false;
                }
                AppLog.debugLog.logDebug("请求发送", "JQuoteConst.MARKET_US");
                // Every accepted 885 update is followed by a request for index block 8002.
                quoteManager.requestIndexBlock(8002);
                break;
            case 886:
                // Command 886 carries the raw prices for the top panels, and it is skipped while
                // none are present.
                topQuotes = quoteManager.priceTable2.rawPrices;
                if (topQuotes == null) {
                    return;
                }
                // the top bar only accepts quotes whose symbol type is 30000
                boolean validUpdate = true;
                // One mismatching item rejects the whole array, while an empty array passes and
                // changes nothing.
                for (int ii = 0; ii < topQuotes.length; ii++) {
                    PhoneSymInfoAndQuoteRes item = topQuotes[ii];
                    if (item.symbolType != 30000) {
                        validUpdate = false;
                    }
                }
                if (!validUpdate) {
                    AppLog.debugLog.logDebug("美股更新顶部数据异常", "美股更新顶部数据异常");
                    return;
                }
                for (int i = 0; i < topQuotes.length; i++) {
                    PhoneSymInfoAndQuoteRes stock = topQuotes[i];
                    // The trimmed code picks the panel: COMP, IXIC or SPI. Any other code leaves
                    // every panel untouched.
                    String code = AppUtils.bytesToString(stock.signature).trim();
                    String name = AppUtils.decodeSwappedString(stock.getLocalizedBytes());
                    byte decimals = stock.quoteFlagByte;
                    String price = AppUtils.formatChange(stock.bidPrice1, stock.askPrice3, decimals);
                    // change = bidPrice1 - askPrice3, and the percent is change / askPrice3 * 100.
                    // A bid of 105 against 100 gives a change of 5 and "5.00" percent.
                    float change = stock.bidPrice1 - stock.askPrice3;
                    float percentChange = change / stock.askPrice3 * 100.0F;
                    String percentText = AppUtils.formatFloatDigits(percentChange, 2);
                    String formattedPrice = "";
                    boolean isPositive = false;
                    if ("COMP".equals(code)) {
                        shangzhengName.setText(name);
                        // The sign comes from the arrow that begins the returned text: ▲ adds a
                        // plus sign to the change and percent, while any other start adds none.
                        formattedPrice = applySignColorWithArrow(shangzhengPrice, price);
                        shangzhengPrice.setText(formattedPrice);
                        if (formattedPrice.startsWith("▲"))
                            isPositive = true;
                        else if (formattedPrice.startsWith("▼")) {
                            isPositive = false;
                        }
                        // When either change or bidPrice1 is zero, fixed zero texts replace the
                        // computed ones.
                        if ((change != 0.0F) && (stock.bidPrice1 != 0.0F)) {
                            shangzhengChange.setText((isPositive ? "+" : "") + AppUtils.formatFloatDigits(change, decimals));
                            shangzhengPercent.setText((isPositive ? "+" : "") + percentText + "%");
                        } else {
                            shangzhengChange.setText("0.00");
                            shangzhengPercent.setText("0.00%");
                        }
                        // Change and percent take the colours left on the price view by
                        // applySignColorWithArrow, so all three match.
                        shangzhengChange.setTextColor(shangzhengPrice.getTextColors());
                        shangzhengPercent.setTextColor(shangzhengPrice.getTextColors());
                    } else if ("IXIC".equals(code)) {
                        // Same steps as the COMP panel, using the shenzhen views, except that the
                        // price text is set after the sign check.
                        shenzhenName.setText(name);
                        formattedPrice = applySignColorWithArrow(shenzhenPrice, price);
                        if (formattedPrice.startsWith("▲"))
                            isPositive = true;
                        else if (formattedPrice.startsWith("▼")) {
                            isPositive = false;
                        }
                        shenzhenPrice.setText(formattedPrice);
                        if ((change != 0.0F) && (stock.bidPrice1 != 0.0F)) {
                            shenzhenChange.setText((isPositive ? "+" : "") + AppUtils.formatFloatDigits(change, decimals));
                            shenzhenPercent.setText((isPositive ? "+" : "") + percentText + "%");
                        } else {
                            shenzhenChange.setText("0.00");
                            shenzhenPercent.setText("0.00%");
                        }
                        shenzhenChange.setTextColor(shenzhenPrice.getTextColors());
                        shenzhenPercent.setTextColor(shenzhenPrice.getTextColors());
                    } else if ("SPI".equals(code)) {
                        // Same steps again for the SPI code, using the chuangye views.
                        chuangyeName.setText(name);
                        formattedPrice = applySignColorWithArrow(chuangyePrice, price);
                        if (formattedPrice.startsWith("▲"))
                            isPositive = true;
                        else if (formattedPrice.startsWith("▼")) {
                            isPositive = false;
                        }
                        chuangyePrice.setText(formattedPrice);
                        if ((change != 0.0F) && (stock.bidPrice1 != 0.0F)) {
                            chuangyeChange.setText((isPositive ? "+" : "") + AppUtils.formatFloatDigits(change, decimals));
                            chuangyePercent.setText((isPositive ? "+" : "") + percentText + "%");
                        } else {
                            chuangyeChange.setText("0.00");
                            chuangyePercent.setText("0.00%");
                        }
                        chuangyeChange.setTextColor(chuangyePrice.getTextColors());
                        chuangyePercent.setTextColor(chuangyePrice.getTextColors());
                    }
                }
                break;
            case 14200:
                // Command 14200 only repeats the block 8002 request and leaves the list and panels
                // unchanged.
                quoteManager.requestIndexBlock(8002);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view mode is set before any request is made, on every resume.
        quoteManager.viewMode = 34816;

        ((QuotationMainPage) getParent()).stopRefresh();
        // With branch code "0" this page requests its own group's quotes; otherwise the parent
        // restarts its refresh. Either way the parent must be a QuotationMainPage, or the cast
        // fails.
        if ("0".equals(AppConfig.branchCode))
            acquireScreenWakeLock();
        else
            ((QuotationMainPage) getParent()).startRefresh();
    }

    @Override
    protected final void initTitleBar(ActivityInterface aim) {
        // Sets the page layout here instead of building a title bar. Every findViewById call in
        // onCreate depends on this layout.
        setContentView(R.layout.hq_market_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any content being set.
        requestNoTitle();
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        quoteManager = MarketSession.getInstance();
        if (marketGroups == null)
            marketGroups = new ArrayList();
        // With no symbol entries in the session the group list stays empty, and
        // acquireScreenWakeLock then sends nothing.
        SymbolEntry[] sEntries = MarketSession.getInstance().symbolEntries;
        if (sEntries != null) {
            for (SymbolEntry symbolEntry : sEntries) {
                if (symbolEntry.categoryCode == 40) {
                    marketGroups.add(symbolEntry);
                }
            }
        }
        // Filled with nulls to match the group count, because ArrayList.set in the 885 branch
        // throws for an index the list does not yet hold.
        groupData = new ArrayList();
        for (int i = 0; i < marketGroups.size(); i++) {
            groupData.add(null);
        }
        leftLayout = (LinearLayout) findViewById(R.id.layout_left);
        middleLayout = (LinearLayout) findViewById(R.id.layout_midel);
        rightLayout = (LinearLayout) findViewById(R.id.layout_right);
        // One listener instance, created as a field initialiser before onCreate runs, serves all
        // three panels.
        leftLayout.setOnClickListener(indexClickListener);
        middleLayout.setOnClickListener(indexClickListener);
        rightLayout.setOnClickListener(indexClickListener);
        shangzhengName = ((TextView) findViewById(R.id.shangzheng_name));
        shenzhenName = ((TextView) findViewById(R.id.shenzhen_name));
        chuangyeName = ((TextView) findViewById(R.id.chuangye_name));
        shangzhengPrice = ((TextView) findViewById(R.id.shangzheng_price));
        shenzhenPrice = ((TextView) findViewById(R.id.shenzhen_price));
        chuangyePrice = ((TextView) findViewById(R.id.chuangye_price));
        shangzhengChange = ((TextView) findViewById(R.id.shangzheng_zd));
        shenzhenChange = ((TextView) findViewById(R.id.shenzhen_zd));
        chuangyeChange = ((TextView) findViewById(R.id.chuangye_zd));
        shangzhengPercent = ((TextView) findViewById(R.id.shangzheng_zf));
        shenzhenPercent = ((TextView) findViewById(R.id.shenzhen_zf));
        chuangyePercent = ((TextView) findViewById(R.id.chuangye_zf));
        listView = ((ExpandableListView) findViewById(R.id.market_list));
        // The adapter starts with null children, and child arrays arrive later through setChildren
        // in the 885 branch.
        adapter = new MarketExpandableAdapter(this, marketGroups, null);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new USMarketPageGroupClickListener(this));
        listView.setOnGroupExpandListener(new USMarketGroupExpandListener(this));
        listView.setOnChildClickListener(new USMarketChildClickListener(this));
    }

    /**
     * Field initialisers run at construction, so this listener already exists when onCreate
     * registers it on the panels.
     */
    View.OnClickListener indexClickListener = new USMarketTabClickListener(this);
}
