/*
 * Shows the Shanghai/Shenzhen market screen: an expandable list fed with the code-table entries of
 * category 20, plus three index cards at the top for the signatures 000001, 399001 and 399006.
 * onCreate builds marketEntries and a parallel list of null slots, binds the views and hands both
 * lists to MarketExpandableAdapter. Replies arrive through handleCommand: type 885 stores a copied
 * row array in the slot at currentIndex and refreshes the adapter, and type 886 fills the index
 * cards from the session's rawPrices. Types 14200 and 885 both end by asking the session for the
 * index block. requestCurrentMarket sends the sorted-quote request for the entry at currentIndex,
 * and onResume restarts the refresh of the QuotationMainPage that must host this activity.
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
import com.garsanex.model.SymbolEntry;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;

//行情市场列表页
public class HSMarketPage extends BaseActivity {

    /**
     * Shared session taken from MarketSession.getInstance() in onCreate; its priceTable2 is where
     * replies are read from and its viewMode is set here.
     */
    MarketSession quoteManager; //行情API
    /**
     * Last rawPrices array read in the 886 branch; it is only kept for that branch's loop.
     */
    PhoneSymInfoAndQuoteRes[] quotes;

    /**
     * Holds SymbolEntry objects whose categoryCode is 20, in the order the session's code table
     * lists them.
     */
    ArrayList marketEntries; 	//保存市场列表信息的数组
    /**
     * Parallel to marketEntries: slot i starts null and is replaced by a copied row array when a
     * reply for entry i arrives, so both lists must keep the same size.
     */
    ArrayList groupPlaceholders;

    MarketExpandableAdapter adapter;

    /**
     * Name, price, change and amplitude views of the three index cards, filled only by the 886
     * branch.
     */
    private TextView shangzhengName;
    private TextView shenzhenName;
    private TextView chuangyeName;
    private TextView shangzhengPrice;
    private TextView shenzhenPrice;
    private TextView chuangyePrice;
    private TextView shangzhengChange;
    private TextView shenzhenChange;
    private TextView chuangyeChange;
    private TextView shangzhengAmplitude;
    private TextView shenzhenAmplitude;
    private TextView chuangyeAmplitude;
    /**
     * The three index panels; all share clickListener3.
     */
    private LinearLayout layoutLeft;
    private LinearLayout layoutMiddle;
    private LinearLayout layoutRight;
    /**
     * 大盘指数的 查看详情
     */
    View.OnClickListener clickListener3 = new HsStockClickListener(HSMarketPage.this);

    /**
     * 请求当前市场
     */
    public void requestCurrentMarket() {
        // With no category-20 entries there is nothing to request, and the get(currentIndex) calls
        // below would throw.
        if (marketEntries.size() > 0) {
            // Marks the session's price table as refreshing before the request goes out.
            quoteManager.priceTable2.isRefreshing = true;
            MarketSession.instance.requestSortedQuotes((byte) ((SymbolEntry) marketEntries
                    .get(currentIndex)).status,
                    ((SymbolEntry) marketEntries.get(currentIndex)).marketCode,
                    (byte) 1, (byte) 1,
                    0, 10,
                    false);
        }
    }

    /**
     * Selects both the entry to request and the slot in groupPlaceholders that the next 885 reply
     * fills.
     */
    int currentIndex = 0;

    ExpandableListView marketList;

    @Override
    protected void initTitleBar(ActivityInterface in) {
        // The views looked up in onCreate come from this layout's ids.
        setContentView(R.layout.hq_market_list);
    }

    @Override
    public void handleCommand(int msgType) {
        super.handleCommand(msgType);

        switch (msgType) {
            // Only asks for the index block; the cards are updated when the 886 reply is handled.
            case 14200:
                quoteManager.requestIndexBlock(8000);
                break;
            case 885:
                // Rows of the sorted-quote reply; an empty array skips the market check and stores
                // an empty group.
                PhoneSymInfoAndQuoteRes[] rows = quoteManager.priceTable2.rows;
                if (rows.length > 0) {
                    CharacterData block = RangeCalculator.getInstance().findBlock(rows[0].symbolType);
                    // A reply whose first row maps to a block of a level other than 20 (the same
                    // value onCreate filters entries by) is dropped without touching the list; a
                    // null block is accepted.
                    if (block != null && block.level != 20) {
                        return;
                    }
                }

                // The current group's slot gets copies of the rows checked above (the index-bar
                // reply asked for next replaces the session's rows), as HKMarketPage keeps them.
                PhoneSymInfoAndQuoteRes[] groupQuotes = new PhoneSymInfoAndQuoteRes[rows.length];
                // Each row is copied into a new object so the stored group does not share objects
                // with the session's array.
                for (int i = 0; i < rows.length; i++) {
                    groupQuotes[i] = new PhoneSymInfoAndQuoteRes();
                    groupQuotes[i].copyFrom(rows[i]);
                }
                // Replaces whatever the slot held before, so a later reply for the same index
                // overwrites the earlier group.
                groupPlaceholders.set(currentIndex, groupQuotes);
                // Passes the whole placeholder list, null slots included, back to the adapter.
                adapter.setChildren(groupPlaceholders);

                // 首次进入时自动展开第一组
                if (currentIndex == 0 && autoExpandPending) {
                    // Runs at most once: the flag is cleared so later replies for group 0 do not
                    // reopen a group the user collapsed.
                    marketList.expandGroup(0);
                    autoExpandPending = false;
                }

                AppLog.debugLog.logDebug("请求发送", "JQuoteConst.MARKET_HS");
                // Same request as case 14200, so each list reply is followed by an index-block
                // request.
                quoteManager.requestIndexBlock(8000);
                break;

            case 886:
                // Read fresh on each 886 message; when the session has no array, nothing below
                // runs.
                quotes = quoteManager.priceTable2.rawPrices;

                if (quotes != null) {

                    // The whole reply is rejected if any row has a symbolType other than 0 or
                    // 1000; an empty array passes and updates nothing.
                    boolean allBlock = true;
                    for (int i = 0; i < quotes.length; i++) {
                        if (quotes[i].symbolType != 0
                                && quotes[i].symbolType != 1000) {
                            allBlock = false;
                        }
                    }
                    if (!allBlock) {
                        AppLog.debugLog.logDebug("沪深更新顶部数据异常", "沪深更新顶部数据异常");
                        return;
                    }

                    for (int i = 0; i < quotes.length; i++) {
                        PhoneSymInfoAndQuoteRes symbolQuotes = quotes[i];

                        // Signature bytes are trimmed before being compared with the three index
                        // codes; rows with any other signature are skipped.
                        String signature = AppUtils.bytesToString(symbolQuotes.signature).trim();
                        byte qknum = symbolQuotes.quoteFlagByte; //取精度
                        String name = AppUtils.decodeSwappedString(symbolQuotes.getLocalizedBytes());
                        // Price text comes from bidPrice1 against askPrice3, using quoteFlagByte
                        // as the precision.
                        String curprice = AppUtils.formatChange(symbolQuotes.bidPrice1, symbolQuotes.askPrice3, (byte) qknum);
                        //计算涨跌幅(deltaPrice/askPrice3)*100%
                        float deltaPrice = symbolQuotes.bidPrice1 - symbolQuotes.askPrice3;
                        // For example bidPrice1 3050 and askPrice3 3000 give deltaPrice 50 and
                        // rate 50 / 3000 * 100 = 1.666..., formatted with 2 digits.
                        float rate = (float) (deltaPrice / symbolQuotes.askPrice3 * 100);
                        String rate_format = AppUtils.formatFloatDigits(rate, 2);

                        // 加+号
                        String add = "";
                        // The three branches below differ only in which card's views they write.
                        if ("000001".equals(signature)) {
                            shangzhengName.setText(name);
                            // 给上证指数添加颜色
                            String content = applySignColorWithArrow(shangzhengPrice, curprice);
                            if (content.startsWith("▲")) {
                                add = "+";
                            } else if (content.startsWith("▼")) {
                                add = "";
                            }
                            shangzhengPrice.setText(content);
                            // 给上证指数的涨跌和涨跌幅添加颜色
                            if (deltaPrice != 0 && symbolQuotes.bidPrice1 != 0) {
                                // A "+" prefix is added only when the colored price text starts
                                // with the up arrow; the down arrow adds nothing.
                                shangzhengChange.setText(add + AppUtils.formatFloatDigits(deltaPrice, qknum));
                                shangzhengAmplitude.setText(add + rate_format + "%");
                            } else {
                                // A zero change or a zero bidPrice1 shows fixed zero texts instead
                                // of the computed values.
                                shangzhengChange.setText("0.00");
                                shangzhengAmplitude.setText("0.00%");
                            }
                            // Change and amplitude take the price view's colors, so all three
                            // texts of a card share the color set by applySignColorWithArrow.
                            shangzhengChange.setTextColor(shangzhengPrice.getTextColors());
                            shangzhengAmplitude.setTextColor(shangzhengPrice.getTextColors());
                        } else if ("399001".equals(signature)) {
                            shenzhenName.setText(name);
                            // 给深圳成指添加颜色
                            String content = applySignColorWithArrow(shenzhenPrice, curprice);
                            if (content.startsWith("▲")) {
                                add = "+";
                            } else if (content.startsWith("▼")) {
                                add = "";
                            }
                            shenzhenPrice.setText(content);
                            if (deltaPrice != 0 && symbolQuotes.bidPrice1 != 0) {
                                shenzhenChange.setText(add + AppUtils.formatFloatDigits(deltaPrice, qknum));
                                shenzhenAmplitude.setText(add + rate_format + "%");
                            } else {
                                shenzhenChange.setText("0.00");
                                shenzhenAmplitude.setText("0.00%");
                            }
                            shenzhenChange.setTextColor(shenzhenPrice.getTextColors());
                            shenzhenAmplitude.setTextColor(shenzhenPrice.getTextColors());
                        } else if ("399006".equals(signature)) {
                            chuangyeName.setText(name);
                            // 给创业板添加颜色
                            String content = applySignColorWithArrow(chuangyePrice, curprice);
                            if (content.startsWith("▲")) {
                                add = "+";
                            } else if (content.startsWith("▼")) {
                                add = "";
                            }
                            chuangyePrice.setText(content);
                            if (deltaPrice != 0 && symbolQuotes.bidPrice1 != 0) {
                                chuangyeChange.setText(add + AppUtils.formatFloatDigits(deltaPrice, qknum));
                                chuangyeAmplitude.setText(add + rate_format + "%");
                            } else {
                                chuangyeChange.setText("0.00");
                                chuangyeAmplitude.setText("0.00%");
                            }
                            chuangyeChange.setTextColor(chuangyePrice.getTextColors());
                            chuangyeAmplitude.setTextColor(chuangyePrice.getTextColors());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle in) {
        // Called before super.onCreate so the no-title request is in place when the base activity
        // sets up its window.
        requestNoTitle();
        super.onCreate(in);
        CrashApplication.getInstance().addActivity(this);
        quoteManager = MarketSession.getInstance();
        // Same view mode as onResume sets on the shared session.
        quoteManager.viewMode = 34816;
        // 根据码表构造数据 目前只需要A股数据
        if (marketEntries == null) {
            // The field has no initializer, so the first onCreate always creates the list here.
            marketEntries = new ArrayList();
        }
        // Without a code table in the session the list stays empty, and requestCurrentMarket then
        // sends nothing.
        if (quoteManager.symbolEntries != null) {
            for (SymbolEntry entry : quoteManager.symbolEntries) {
                if (entry.categoryCode == 20) {//沪深两市
                    marketEntries.add(entry);
                }
            }
        }
        // One null slot per entry, so the 885 branch can set by index without growing the list.
        groupPlaceholders = new ArrayList();
        for (int i = 0; i < marketEntries.size(); i++) {
            groupPlaceholders.add(null);
        }
        // Each panel is cast to LinearLayout, so the layout must declare these ids with that type.
        layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
        layoutMiddle = (LinearLayout) findViewById(R.id.layout_midel);
        layoutRight = (LinearLayout) findViewById(R.id.layout_right);
        layoutLeft.setOnClickListener(clickListener3);
        layoutMiddle.setOnClickListener(clickListener3);
        layoutRight.setOnClickListener(clickListener3);

        this.shangzhengName = (TextView) findViewById(R.id.shangzheng_name);
        this.shenzhenName = (TextView) findViewById(R.id.shenzhen_name);
        this.chuangyeName = (TextView) findViewById(R.id.chuangye_name);
        this.shangzhengPrice = (TextView) findViewById(R.id.shangzheng_price);
        this.shenzhenPrice = (TextView) findViewById(R.id.shenzhen_price);
        this.chuangyePrice = (TextView) findViewById(R.id.chuangye_price);
        this.shangzhengChange = (TextView) findViewById(R.id.shangzheng_zd);
        this.shenzhenChange = (TextView) findViewById(R.id.shenzhen_zd);
        this.chuangyeChange = (TextView) findViewById(R.id.chuangye_zd);
        this.shangzhengAmplitude = (TextView) findViewById(R.id.shangzheng_zf);
        this.shenzhenAmplitude = (TextView) findViewById(R.id.shenzhen_zf);
        this.chuangyeAmplitude = (TextView) findViewById(R.id.chuangye_zf);

        marketList = (ExpandableListView) findViewById(R.id.market_list);
        // The adapter receives the same list objects this activity later updates, then setChildren
        // is called after each change.
        adapter = new MarketExpandableAdapter(this, marketEntries, groupPlaceholders);
        marketList.setAdapter(adapter);
        // Group click, expand and child click listeners all receive this activity.
        marketList.setOnGroupClickListener(new HsGroupClickListener(HSMarketPage.this));
        marketList.setOnGroupExpandListener(new HsGroupExpandListener(HSMarketPage.this));
        marketList.setOnChildClickListener(new HsChildClickListener(HSMarketPage.this));
    }

    /**
     * A field initializer, so it is already true when onCreate runs despite being declared below
     * it.
     */
    private boolean autoExpandPending = true;

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restores the view mode on the shared session before the parent's refresh is stopped and
        // started again; getParent() must be a QuotationMainPage or the cast throws.
        quoteManager.viewMode = 34816;
        ((QuotationMainPage) getParent()).stopRefresh();
        ((QuotationMainPage) getParent()).startRefresh();
    }
}
