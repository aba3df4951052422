/*
 * Shows the detail screen for one quote: a price header, a five-level bid/ask book, trend and
 * K-line charts, and an F10 area with news, notice, profile and finance tabs. Data comes from the
 * shared MarketSession, whose currentQuote is copied into the local quote before most formatting.
 * onEvent turns numeric messages into chart refreshes, header and depth updates, HK detail fields,
 * stock switches or alerts. F10 tabs either embed NewsTabHolder panels in f10Container or request
 * tables through HttpRequests.loadDbTable, whose onResult posts rendering to the UI thread and
 * chains a second request. The static currentMode and session.viewMode are set together, and
 * onResume replays currentMode through switchMode.
 */
package com.elsalix.view;

import com.app.util.AppLog;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.app.util.ThemeResources;
import com.app.session.MarketSession;
import com.app.session.TradeConstants;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.QuoteDetail;
import com.garsanex.model.RangeCalculator;
import com.brilaria.session.TradeAccount;
import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.messagecenter.EditStockWarningPage;
import com.elsalix.network.AppConfig;
import com.elsalix.network.HttpRequests;
import com.elsalix.network.ResponseCallback;
import com.elsalix.news.NewsList;
import com.elsalix.news.f10.NewsDispatcher;
import com.elsalix.trade.TradeLoginPage;
import com.elsalix.trade.TradeMainPage;
import com.elsalix.widget.CustomAlertDialog;
import com.elsalix.widget.F10FrameLayout;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.gzgj.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles header button clicks through onClick, and receives F10 table results through
 * ResponseCallback.onResult. Every event and click handler here writes to view fields that are
 * only looked up in onCreate.
 */
@SuppressLint("ResourceAsColor")
public class StockDetailPage extends GZGroupPage implements View.OnClickListener, ResponseCallback {
    /**
     * Shared by every instance. onCreate resets it to 33792, switchMode changes it, and onResume
     * reads it to reopen the same chart. 33792 is 0x8400 and 35072 is 0x8900, the values onEvent
     * compares after masking viewMode with 0xff00.
     */
    public static int currentMode = 33792;
    /**
     * Assigned in onCreate, so it points at the most recently created page.
     */
    public static StockDetailPage instance;
    private static final int[] PERIOD_MINUTES = {30, 60, 120, 240};
    private static final String[] PERIOD_LABELS = {"5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f", "\u65e5",
            "\u5468", "\u6708"};
    /**
     * PERIOD_LABELS and PERIOD_CODES both have seven entries and line up by index. PERIOD_MINUTES
     * has four.
     */
    private static final int[] PERIOD_CODES = {257, 259, 262, 268, 513, 769, 1025};
    /**
     * Attached to wholeLayout in onCreate and kept here so other code can reach the same listener
     * object.
     */
    public PageSwipeListener swipeListener;
    /**
     * Taken from HomeFramework.instance.sessionState in onCreate. enterTrade reads its loggedIn
     * flag and stores the pending order on it.
     */
    public TradeSession tradeSession;
    public RelativeLayout noticeLayout;
    public TextView loginText;
    public TextView actionText;
    public TextView noticeText;
    public LinearLayout usNoticeLayout;
    public RelativeLayout indexNoticeLayout;
    public LinearLayout infoPart1;
    public LinearLayout infoPart2;
    public TextView priceText;
    public TextView changeText;
    public TextView changePercentText;
    public TextView prevCloseText;
    public TextView volumeLabel;
    public TextView volumeText;
    public TextView amountText;
    public TextView turnoverLabel;
    public TextView turnoverText;
    public TextView peText;
    public TextView chartSell1Price;
    public TextView chartSell1Count;
    public TextView chartBuy1Price;
    public TextView titleView;
    public TextView sell4Count;
    public TextView sell5Count;
    public TextView marketValueText;
    public TextView floatMarketValueText;
    private Button backButton;
    private FrameLayout backButtonLayout;
    private RelativeLayout rightLayout;
    private Button leftButton;
    private RelativeLayout leftLayout;
    LinearLayout chartContainer;
    LinearLayout fsChartLayout;
    LinearLayout kxChartLayout;
    private Button addWatchButton;
    private Button warningButton;
    RadioButton fsButton;
    RadioButton kxButton;
    RadioButton dlsButton;
    RadioButton dealDetailButton;
    private TextView newsTab;
    private TextView newsBar;
    private TextView noticeTab;
    private TextView noticeBar;
    private TextView financeTab;
    private TextView financeBar;
    private TextView majorBusinessTab;
    private TextView majorBusinessBar;
    public TextView chartBuy1Count;
    public TextView openText;
    public TextView highIndexText;
    public TextView lowIndexText;
    public TextView highText;
    public TextView lowText;
    public TextView outerVolumeText;
    public TextView innerVolumeText;
    public TextView buy1Price;
    public TextView buy2Price;
    public TextView buy3Price;
    public TextView buy4Price;
    public TextView buy5Price;
    public TextView buy1Count;
    public TextView buy2Count;
    public TextView buy3Count;
    public TextView buy4Count;
    public TextView buy5Count;
    public TextView sell1Price;
    public TextView sell2Price;
    public TextView sell3Price;
    public TextView sell4Price;
    public TextView sell5Price;
    public TextView sell1Count;
    public TextView sell2Count;
    public TextView sell3Count;
    public TextView subTitleView;
    private LinearLayout peLayout;
    private LinearLayout marketValueLayout;
    private LinearLayout floatMarketValueLayout;
    private LinearLayout callLayout;
    private LinearLayout sell1Layout;
    private LinearLayout buy1Layout;
    ImageView mirrorImage;
    CustomAlertDialog reloginDialog;
    F10FrameLayout f10Container;
    FrameLayout f10DetailFrame;
    private LinearLayout f10TitleBar;
    private TextView reportTab;
    private TextView reportBar;
    private TextView profileTab;
    private TextView profileBar;
    WrapperScrollView scrollView;
    MarketSession session;
    RelativeLayout headerLayout;
    /**
     * Obtained in onCreate. It is passed to every NewsTabHolder, and switchMode asks it for the
     * current embedded activity.
     */
    LocalActivityManager localActivityManager;
    private TextView weekRangeText;
    private LinearLayout weekRangeLayout;
    public JViewQuote fsView;
    public JViewQuote kxView;
    public LinearLayout stockInfoLayout;
    public LinearLayout indexInfoLayout;
    public LinearLayout topLayout;
    public LinearLayout wholeLayout;
    public LinearLayout topDetailLayout;
    public Button buyButton;
    public Button sellButton;
    public RadioGroup chartTypeGroup;
    LayoutInflater inflater;
    /**
     * Set from AppUtils.mapByteCode(info.grade) whenever RangeCalculator finds a block for the
     * market. If no block is found, the previous value stays. The value 4 selects the index
     * layout: depth panels hidden, a taller chart, and the amount label in place of turnover.
     */
    public byte marketType;
    protected int maxCount = 999999999;
    protected boolean loaded = false;
    int pageIndex = 1;
    public boolean expanded = false;
    private int period = 60;
    public int chartIndex = 0;
    public int periodIndex = 4;
    private int step = 1;
    private Bitmap snapshot = null;
    private String[] f10Keys = null;
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Local copy of the session quote, refreshed with copyFrom in onCreate, updateLayoutForMarket,
     * refreshQuote and the stock-change event. Formatting reads this copy, while updateNoticeViews
     * and the accessibility checks mostly read session.currentQuote directly.
     */
    PhoneSymInfoAndQuoteRes quote = new PhoneSymInfoAndQuoteRes();
    /**
     * Chart sizes in dp. An index gets width sizeE-16dp and height 277dp, a stock gets width
     * sizeE-131dp and height 197dp. At density 2.0, for example, 131dp becomes 262px in dpToPx.
     */
    private int indexHeightDp = 277;
    private int stockOffsetDp = 131;
    private int stockHeightDp = 197;
    /**
     * Holds the six F10 tab views and their six bar labels, added in onCreate in the same order.
     * Position i in tabs must match position i in labels, because updateNoticeViews picks a tab by
     * the index of a label.
     */
    TabSelector f10Tabs = new TabSelector(this);
    private TabSelector detailTabs = new TabSelector(this);
    /**
     * Set by lockTitle. The next refreshQuote that sees the title flag bit clears it instead of
     * rewriting the title, so one update is skipped.
     */
    boolean titleLocked = false;
    int lastTouchX = -1;
    int lastTouchY = -1;
    /**
     * The three panels are created on the first click of their tab and reused afterwards through
     * refreshNews.
     */
    private NewsTabHolder newsPanel = null;
    private NewsTabHolder noticePanel = null;
    private NewsTabHolder liveNewsPanel = null;
    private WebView webView = null;
    LinearLayout f10DetailContainer = null;
    /**
     * newsTabListener serves the news, notice, major-business and report tabs. f10TabListener
     * serves profile and finance. Both are wired in onCreate.
     */
    private View.OnClickListener newsTabListener = new StockDetailActionClickListener(this);
    private View.OnClickListener f10TabListener = new StockDetailClickListener(this);
    /**
     * Filled from getStockCode just before requestF10. requestF10 does nothing while it is empty.
     */
    String stockCode = "";

    // Colors the view by the leading sign character and returns the text without it.
    public static String applySignColor(TextView view, String s) {
        // An empty string returns null and leaves the view's color as it was. In all other cases
        // the first character is dropped whatever it is, which matches the substring(1) other
        // callers apply to formatChange output. For example, "+12.30" gets ThemeResources.padding
        // and returns "12.30", "-0.50" gets ThemeResources.margin and returns "0.50", and " 10.00"
        // returns "10.00".
        if (s.length() == 0) {
            return null;
        }
        char charAt = s.charAt(0);
        if (charAt != ' ') {
            int color;
            if (charAt != '+') {
                if (charAt != '-') {
                    view.setTextColor(-7);
                } else {
                    color = ThemeResources.margin;
                    view.setTextColor(color);
                }
            } else {
                color = ThemeResources.padding;
                view.setTextColor(color);
            }
        } else {
            view.setTextColor(-7);
        }
        return s.substring(1);
    }

    /**
     * Static bridge that lets code holding a page reference reach the private replaceMarket.
     */
    static String replaceMarketCode(StockDetailPage page, String s) {
        return page.replaceMarket(s);
    }

    static void reportQuoteAccess(StockDetailPage page) {
        // Form fields are the account string resource, a fixed address field and AppConfig.ssid.
        // The response is only written to the debug log.
        Map map = new HashMap<>();
        map.put("HQaccount", page.getString(R.string.user_account));
        map.put("IPaddress", "203.0.113.92");
        map.put("SSID", AppConfig.ssid);
        String s = HttpRequests.postForm("https://service.example/WebService/WebService.aspx", map, null);
        AppLog.debugLog.logDebug("StockDetailPage", "result:" + s);
    }

    /**
     * Repeats the finance and profile branches of onTabClick for a page passed in. Any other view
     * id only moves the tab selection.
     */
    static void onF10TabClick(StockDetailPage page, View view) {
        page.f10Tabs.selectTab(view);
        switch (view.getId()) {
            case R.id.finance_bar:
            case R.id.finance_tv:
                // Order matters here. The detail frame is shown and the list container hidden, the
                // detail container is resolved, and stockCode is filled before requestF10, which
                // skips the request while stockCode is empty.
                page.f10DetailFrame.setVisibility(0);
                page.f10Container.setVisibility(8);
                page.ensureF10Container();
                page.stockCode = page.getStockCode();
                page.requestF10("finacial_bank");
                // Only the first table is requested here. onResult chains finacial_nobank after
                // finacial_bank and comp_profile after comp_info.
                return;
            case R.id.jiankuang_bar:
            case R.id.jiankuang_tv:
                page.f10DetailFrame.setVisibility(0);
                page.f10Container.setVisibility(8);
                page.ensureF10Container();
                page.stockCode = page.getStockCode();
                page.requestF10("comp_info");
                return;
            default:
                return;
        }
    }

    /**
     * With clearFirst true, level one is blanked too, both in the depth panel and in its chart
     * copies (chartBuy1/chartSell1). Levels two to five are always blanked. initData passes true.
     * The depth event passes false after filling level one, so that level survives. A color of -1
     * is opaque white.
     */
    private void clearLevels(boolean clearFirst) {
        if (clearFirst) {
            buy1Price.setText("");
            buy1Price.setTextColor(-1);
            buy1Count.setText("");
            sell1Price.setText("");
            sell1Price.setTextColor(-1);
            sell1Count.setText("");
            chartBuy1Price.setText("");
            chartBuy1Price.setTextColor(-1);
            chartBuy1Count.setText("");
            chartSell1Price.setText("");
            chartSell1Price.setTextColor(-1);
            chartSell1Count.setText("");
        }
        buy2Price.setText("");
        buy2Price.setTextColor(-1);
        buy2Count.setText("");
        sell2Price.setText("");
        sell2Price.setTextColor(-1);
        sell2Count.setText("");
        buy3Price.setText("");
        buy3Price.setTextColor(-1);
        buy3Count.setText("");
        sell3Price.setText("");
        sell3Price.setTextColor(-1);
        sell3Count.setText("");
        buy4Price.setText("");
        buy4Price.setTextColor(-1);
        buy4Count.setText("");
        sell4Price.setText("");
        sell4Price.setTextColor(-1);
        sell4Count.setText("");
        buy5Price.setText("");
        buy5Price.setTextColor(-1);
        buy5Count.setText("");
        sell5Price.setText("");
        sell5Price.setTextColor(-1);
        sell5Count.setText("");
    }

    /**
     * Static entry point to the private parseTable.
     */
    static HashMap parseF10Result(String s) {
        return parseTable(s);
    }

    // Pairs the first "Data" array (keys) with the second (values).
    private static HashMap parseTable(String s) {
        // Expects {"IsSuccess":true,"Data":[keys,values]}, where each element is stringified and
        // parsed again as a JSON array. For example, Data [["name","code"],["A","600000"]] gives
        // {name=A, code=600000}. If IsSuccess is false or missing, the result is an empty map. If
        // a JSONException occurs, such as a values array shorter than keys, the pairs added so far
        // are returned.
        HashMap map = new HashMap<>();
        try {
            JSONObject object = (JSONObject) new JSONTokener(s).nextValue();
            if (object.optBoolean("IsSuccess")) {
                JSONArray jsonArray = object.getJSONArray("Data");
                if (jsonArray.length() > 0) {
                    String keysJson = jsonArray.get(0).toString();
                    String valuesJson = jsonArray.get(1).toString();
                    JSONArray keys = new JSONArray(keysJson);
                    JSONArray values = new JSONArray(valuesJson);
                    int length = keys.length();
                    for (int i = 0; i < length; i++) {
                        map.put(keys.getString(i), values.getString(i));
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return map;
    }

    // Sizes the chart area for index or stock layouts.
    private void updateLayoutForMarket() {
        // Recomputes the chart size after a stock switch, using the same rules as onCreate, then
        // has fsView resize itself from the new TextMetrics values. The stock-change event calls
        // it only when viewMode is exactly 33792.
        quote.copyFrom(session.currentQuote);
        CharacterData info = RangeCalculator.getInstance().findBlock(quote.symbolInfo.market);
        if (info != null) {
            marketType = AppUtils.mapByteCode(info.grade);
        }
        if (marketType == 4) {
            TextMetrics.sizeB = TextMetrics.sizeE - dpToPx(16);
            TextMetrics.sizeC = dpToPx(indexHeightDp);
        } else {
            TextMetrics.sizeB = TextMetrics.sizeE - dpToPx(stockOffsetDp);
            TextMetrics.sizeC = dpToPx(stockHeightDp);
            // When userId is "0" and the code is HK, the stock width is widened to the index value
            // sizeE-16dp, and infoPart2 is hidden further down.
            if ("0".equals(AppConfig.userId) && AppUtils.isHkMarketCode(session.currentQuote.symbolType)) {
                TextMetrics.sizeB = TextMetrics.sizeE - dpToPx(16);
            }
        }
        LinearLayout layout;
        if (marketType == 4) {
            infoPart2.setVisibility(8);
            layout = this.stockInfoLayout;
            layout.setVisibility(8);
        } else {
            infoPart2.setVisibility(0);
            this.stockInfoLayout.setVisibility(0);
            if ("0".equals(AppConfig.userId) && AppUtils.isHkMarketCode(session.currentQuote.symbolType)) {
                layout = infoPart2;
                layout.setVisibility(8);
            }
        }
        // updateViewport must come after the TextMetrics assignments above, because it reads them.
        fsView.updateViewport();
        fsView.initControllers();
    }

    private void requestF10(String s) {
        // Maps each table name to its key array resource. Any other name sends null keys. onResult
        // later compares its key against these same names to decide whether to chain a follow-up
        // table.
        if (!TextUtils.isEmpty(stockCode)) {
            String string = getString(R.string.news_http_url);
            String[] keys = null;
            Resources resources;
            int i;
            if (s.equals("comp_info")) {
                resources = getResources();
                i = R.array.f10_comp_info_keys;
                keys = resources.getStringArray(i);
            } else if (s.equals("comp_profile")) {
                resources = getResources();
                i = R.array.f10_comp_profile_keys;
                keys = resources.getStringArray(i);
            } else if (s.equals("finacial_bank")) {
                resources = getResources();
                i = R.array.f10_finacial_bank_keys;
                keys = resources.getStringArray(i);
            } else if (s.equals("finacial_nobank")) {
                resources = getResources();
                i = R.array.f10_finacial_not_bank_keys;
                keys = resources.getStringArray(i);
            }
            HttpRequests.loadDbTable(string, s, keys, stockCode, this);
        }
    }

    /**
     * fromMarkets and toMarkets are parallel arrays. The first exact match returns the entry at
     * the same index in toMarkets. Without a match, or for an empty or null input, the input is
     * returned unchanged. Used to build the market part of the "market.code" news query.
     */
    private String replaceMarket(String s) {
        String[] fromMarkets = getResources().getStringArray(R.array.replacement_from_markets);
        String[] toMarkets = getResources().getStringArray(R.array.replacement_to_markets);
        int length = fromMarkets.length;
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(s) && s.equals(fromMarkets[i])) {
                return toMarkets[i];
            }
        }
        return s;
    }

    /**
     * Decides visibility for the notice banner, the 52-week row, the depth rows and the F10 area.
     * The first block branches on AppConfig.userId being "0" and on HK, accessible and
     * special-exchange checks. The connect-stock rule then overrides the banner depending on login
     * state. Finally, the F10 area is shown only for HK market types; all others get the call
     * layout instead.
     */
    private void updateNoticeViews() {
        boolean equals = "0".equals(AppConfig.userId);
        int i = 0;
        LinearLayout layout;
        if (equals) {
            if (AppUtils.isHkMarketCode(session.currentQuote.symbolType)) {
                noticeLayout.setVisibility(0);
                indexNoticeLayout.setVisibility(0);
                usNoticeLayout.setVisibility(8);
                infoPart2.setVisibility(8);
                peLayout.setVisibility(8);
                sell1Layout.setVisibility(0);
                layout = this.buy1Layout;
                layout.setVisibility(0);
            } else if (AppUtils.isMarketAccessible(session.currentQuote)) {
                noticeLayout.setVisibility(8);
            } else {
                noticeLayout.setVisibility(0);
                indexNoticeLayout.setVisibility(8);
                if (!AppUtils.isSpecialExchange(session.currentQuote.symbolType)) {
                    usNoticeLayout.setVisibility(8);
                    noticeLayout.setVisibility(8);
                } else {
                    layout = usNoticeLayout;
                    layout.setVisibility(0);
                }
            }
        } else if (AppUtils.isHkMarketCode(session.currentQuote.symbolType)) {
            noticeLayout.setVisibility(0);
            noticeText.setText(getString(R.string.hq_ys_notice3));
        } else if (AppUtils.isMarketAccessible(session.currentQuote)) {
            if (AppUtils.isConnectStock((int) session.currentQuote.symbolType)) {
                noticeLayout.setVisibility(0);
                noticeText.setText(getString(R.string.hq_ys_notice1));
                usNoticeLayout.setVisibility(8);
            } else {
                noticeLayout.setVisibility(8);
            }
        } else {
            noticeLayout.setVisibility(0);
            indexNoticeLayout.setVisibility(8);
            if (!AppUtils.isSpecialExchange(session.currentQuote.symbolType)) {
                usNoticeLayout.setVisibility(8);
                noticeLayout.setVisibility(8);
            } else {
                layout = usNoticeLayout;
                layout.setVisibility(0);
            }
        }
        // Runs after the block above and overrides the banner it chose. For connect stocks, the
        // banner is shown only while the trade session is logged in.
        if (AppUtils.isConnectStock((int) session.currentQuote.symbolType)) {
            if (HomeFramework.instance.sessionState.loggedIn) {
                noticeLayout.setVisibility(0);
                noticeText.setText(getString(R.string.hq_ys_notice1));
                usNoticeLayout.setVisibility(8);
            } else {
                noticeLayout.setVisibility(8);
            }
        }
        // -25536 is 40000 minus 65536, which is the same 16 bits read as a signed short. The check
        // therefore matches either form of that symbol type.
        if (session.currentQuote.symbolType != 40000 && session.currentQuote.symbolType != -25536) {
            weekRangeLayout.setVisibility(8);
        } else {
            weekRangeLayout.setVisibility(0);
        }
        if (AppUtils.isHkMarketType(quote.symbolType)) {
            if ("0".equals(AppConfig.userId)) {
                // The third chart radio button is hidden for userId "0" and shown otherwise.
                chartTypeGroup.getChildAt(2).setVisibility(8);
            } else {
                chartTypeGroup.getChildAt(2).setVisibility(0);
            }
            f10TitleBar.setVisibility(0);
            f10Container.setVisibility(0);
            f10DetailFrame.setVisibility(0);
            TabSelector tabGroup = this.f10Tabs;
            TabSelector barGroup = this.f10Tabs;
            // Reselect the tab whose bar was marked last.
            int i1 = barGroup.labels.size() - 1;
            while (true) {
                if (i1 < 0) {
                    i1 = 0;
                    break;
                }
                if (((TextView) barGroup.labels.get(i1)).getTag() != null) {
                    break;
                }
                i1--;
            }
            // Guards against the tabs list being shorter than the labels list, falling back to
            // index 0.
            int i2 = i1 >= 0 && i1 < tabGroup.tabs.size() ? i1 : i;
            // Calling onTabClick here reloads the chosen F10 tab each time the notice views are
            // updated for an HK market type.
            onTabClick((TextView) tabGroup.tabs.get(i2));
            callLayout.setVisibility(8);
            return;
        }
        chartTypeGroup.getChildAt(2).setVisibility(8);
        f10TitleBar.setVisibility(8);
        f10Container.setVisibility(8);
        f10DetailFrame.setVisibility(8);
        callLayout.setVisibility(0);
    }

    /**
     * If the market is not accessible, the header is reset to placeholders instead. If no block is
     * found for the market, nothing is updated.
     */
    private void refreshQuote() {
        if (!AppUtils.isMarketAccessible(session.currentQuote)) {
            initData();
            return;
        }
        quote.copyFrom(session.currentQuote);
        CharacterData info = RangeCalculator.getInstance().findBlock(quote.symbolInfo.market);
        if (info == null) {
            return;
        }
        byte blockMarketType = AppUtils.mapByteCode(info.grade);
        byte decimals = quote.quoteFlagByte;
        // Bit 0 of flags[0] asks for a title refresh. A pending titleLocked consumes exactly one
        // such refresh.
        if ((quote.flags[0] & 1) == 1) {
            if (!titleLocked) {
                titleView.setText(AppUtils.decodeSwappedString(quote.getLocalizedBytes()));
                subTitleView.setText(AppUtils.decodeUtf8(quote.symbolInfo.code));
            } else {
                titleLocked = false;
            }
        }
        int quoteStyle = MarketSession.setSortType(info.grade);
        float basePrice;
        // The base price comes from quoteStyle. Style 1 prefers askPrice4, any other style prefers
        // askPrice3, and each falls back to the other when zero. For example, with style 0,
        // askPrice3 0 and askPrice4 10.5, the base is 10.5.
        if (quoteStyle == 1) {
            basePrice = quote.askPrice4;
            if (basePrice == 0.0F) {
                basePrice = quote.askPrice3;
            }
        } else {
            basePrice = quote.askPrice3;
            if (basePrice == 0.0F) {
                basePrice = quote.askPrice4;
            }
        }
        short volumeUnit = info.extra;
        String signedPrice = AppUtils.formatChange(quote.bidPrice1, basePrice, decimals);
        // applySignColor colors priceText by the sign of the price relative to the base. The
        // change and percent views later copy these colors.
        String priceStr = applySignColor(priceText, signedPrice);
        try {
            // If parsing fails, the sign-stripped text is kept as it was.
            priceStr = AppUtils.formatFloatDigits(Float.parseFloat(priceStr), decimals);
        } catch (Exception e1) {}
        TextView view;
        float textSize;
        // Text longer than eight characters is drawn at 30sp instead of 35sp. For example,
        // "12345.678" has nine characters and gets 30.
        if (priceStr.length() > 8) {
            view = priceText;
            textSize = 30.0F;
        } else {
            view = priceText;
            textSize = 35.0F;
        }
        view.setTextSize(textSize);
        priceText.setText(priceStr);
        AppLog.debugLog.logDebug("\u5546\u54c1\u6570\u636e\u66f4\u65b0", priceStr + "\u6700\u65b0\u4ef7");
        // For example, a last price of 10.8 against a base of 10.5 gives a change of 0.3. The
        // percent is then 0.3 / 10.5 * 100 ≈ 2.857, shown with two digits and a leading "+".
        float change = quote.bidPrice1 - basePrice;
        String sign;
        if (change > 0.0F) {
            sign = "+";
        } else {
            sign = "";
        }
        if (quote.bidPrice1 != 0.0F && basePrice != 0.0F && change != 0.0F) {
            String changeStr = AppUtils.formatChange(change, basePrice, decimals);
            changeText.setTextColor(priceText.getTextColors());
            // substring(1) drops the first character of formatChange's output and puts this
            // method's own "+" prefix in its place.
            changeText.setText(sign + changeStr.substring(1));
        } else {
            changeText.setText("0.00");
        }
        if (quote.bidPrice1 != 0.0F && basePrice != 0.0F && change != 0.0F) {
            if (basePrice != 0.0F) {
                String percentStr = AppUtils.formatFloatDigits(change / basePrice * 100.0F, 2);
                changePercentText.setText(sign + percentStr + "%");
                changePercentText.setTextColor(changeText.getTextColors());
            } else {
                changePercentText.setText("0.00%");
                changePercentText.setTextColor(-7);
            }
        } else {
            changePercentText.setText("0.00%");
        }
        // Previous close and open are shown without sign coloring, only with the leading character
        // removed.
        String prevCloseStr = AppUtils.formatChange(quote.askPrice3, basePrice, decimals);
        prevCloseText.setText(prevCloseStr.substring(1));
        String openStr = AppUtils.formatChange(quote.bidPrice2, basePrice, decimals);
        openText.setText(openStr.substring(1));
        String amountStr;
        // Despite the field names, amountText is filled from quote.openPrice and volumeText from
        // bidVolume2. Inner and outer volume come from lowPrice and closePrice, and high and low
        // from bidPrice3 and bidPrice4. Style 0 formats with the block's decimals and volumeUnit
        // (info.extra); other styles use formatWithUnit or raw values.
        if (quoteStyle == 0) {
            AppUtils.formatWithUnit(quote.openPrice);
            amountStr = AppUtils.formatVolume(quote.openPrice, decimals, false, volumeUnit);
        } else {
            amountStr = AppUtils.formatWithUnit(quote.openPrice);
        }
        "0".equals(amountStr);
        amountText.setText(amountStr);
        String volumeStr;
        if (quoteStyle == 0) {
            AppUtils.formatWithUnit((float) quote.bidVolume2);
            volumeStr = AppUtils.formatVolume(quote.bidVolume2, decimals, false, volumeUnit);
        } else {
            volumeStr = AppUtils.formatWithUnit((float) quote.bidVolume2);
        }
        "0".equals(volumeStr);
        volumeText.setText(volumeStr);
        if (quoteStyle == 0) {
            String innerStr = AppUtils.formatQuantity(quote.lowPrice, 0, false, volumeUnit);
            "0".equals(innerStr);
            innerVolumeText.setText(innerStr);
            String outerStr = AppUtils.formatQuantity(quote.closePrice, 0, false, volumeUnit);
            "0".equals(outerStr);
            outerVolumeText.setText(outerStr);
        } else {
            innerVolumeText.setText(String.valueOf((long) quote.lowPrice));
            outerVolumeText.setText(String.valueOf((long) quote.closePrice));
        }
        String highSigned = AppUtils.formatChange(quote.bidPrice3, basePrice, decimals);
        String highStr = applySignColor(highText, highSigned);
        highText.setText(highStr);
        String lowSigned = AppUtils.formatChange(quote.bidPrice4, basePrice, decimals);
        String lowStr = applySignColor(lowText, lowSigned);
        lowText.setText(lowStr);
        // Index blocks (type 4) show the amount under the hq_jine label. Other blocks show a
        // turnover rate from upperLimit with "%" appended, or "0.00%" when it is zero.
        if (blockMarketType == 4) {
            turnoverLabel.setText(R.string.hq_jine);
            String turnoverStr;
            if (quoteStyle == 0) {
                turnoverStr = AppUtils.formatVolume(quote.openPrice, decimals, false, volumeUnit);
            } else {
                turnoverStr = String.valueOf(quote.openPrice);
            }
            "0".equals(turnoverStr);
            turnoverText.setText(turnoverStr);
        } else {
            turnoverLabel.setText(R.string.huangshoulv);
            TextView rateView;
            String rateStr;
            if (quote.upperLimit == 0.0F) {
                rateView = turnoverText;
                rateStr = "0.00%";
            } else {
                rateView = turnoverText;
                rateStr = AppUtils.formatFixedDigits(quote.upperLimit, decimals) + "%";
            }
            rateView.setText(rateStr);
        }
        // Exchange code "P" fills the amount and then hides both the label and the value. In
        // refreshQuote only "P" is handled, while initData also hides them for "5" and "6".
        if ("P".equals(AppUtils.getExchangeCode((int) quote.symbolType))) {
            turnoverLabel.setText(R.string.hq_jine);
            String turnoverStr;
            if (quoteStyle == 0) {
                turnoverStr = AppUtils.formatVolume(quote.openPrice, decimals, false, volumeUnit);
            } else {
                turnoverStr = String.valueOf(quote.openPrice);
            }
            "0".equals(turnoverStr);
            turnoverText.setText(turnoverStr);
            turnoverLabel.setVisibility(8);
            turnoverText.setVisibility(8);
        }
    }

    final void ensureF10Container() {
        // Looked up once and cached in the field.
        if (f10DetailContainer == null) {
            f10DetailContainer = (LinearLayout) findViewById(R.id.f10_detail_container);
        }
    }

    final String getStockCode() {
        // Decodes the symbol code bytes of the local copy, so it reflects the stock as of the last
        // copyFrom.
        return AppUtils.decodeUtf8(quote.symbolInfo.code);
    }

    static boolean lockTitle(StockDetailPage page) {
        // Always returns true. The only effect is arming titleLocked for the next refreshQuote.
        page.titleLocked = true;
        return true;
    }

    public final void showReloginDialog() {
        // A new dialog replaces the stored one on each call. Button 0 gets
        // ExitConfirmClickListener and button 1 gets DismissDialogClickListener.
        reloginDialog = new CustomAlertDialog(this);
        reloginDialog.setTitleText(getString(R.string.system_notice));
        reloginDialog.setContentText(getString(R.string.reloginnotice));
        reloginDialog.setButtonListener(0, new ExitConfirmClickListener(this));
        reloginDialog.setButtonListener(1, new DismissDialogClickListener(this));
        reloginDialog.show();
    }

    /**
     * Event codes are handled as follows. 6 refreshes the chart for the current viewMode group and
     * then the header. 9 refreshes fsView and 16 refreshes kxView. 81 shows the reconnect dialog.
     * 89 fills the header and the depth book. 882 forwards message 87 to session.groupPage. 4096
     * fills the HK valuation fields. 14199 switches to the session's current stock. 870 and 871
     * raise an alert. Every other code is handled by the superclass only.
     */
    @Override
    public final void onEvent(int i) {
        super.onEvent(i);
        if (i != 6) {
            if (i != 9) {
                if (i != 16) {
                    if (i != 81) {
                        // Starts at two for the 4096 branch, which replaces it with the quote's
                        // own decimals unless the code is HSI.
                        byte digits = 2;
                        if (i != 89) {
                            if (i != 882) {
                                if (i != 4096) {
                                    if (i != 14199) {
                                        switch (i) {
                                            case 870:
                                                {
                                                    AppLog.debugLog.logDebug("\u6d88\u606f\u5bf9\u8bdd\u6846",
                                                            "\u6d88\u606f\u5bf9\u8bdd\u6846");
                                                    Context applicationContext = getApplicationContext();
                                                    // When the screen is not unlocked, a wake lock is
                                                    // taken and the handler thread sleeps 500 ms before
                                                    // the sound and a 500 ms vibration. Event 870 shows
                                                    // notice 424 after the alert, while 871 shows notice
                                                    // 2 before it.
                                                    if (!isScreenUnlocked(applicationContext)) {
                                                        acquireWakeLock();
                                                        try {
                                                            Thread.sleep(500L);
                                                        } catch (InterruptedException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                    playAlertSound(applicationContext);
                                                    vibrator = (Vibrator) getSystemService("vibrator");
                                                    vibrator.vibrate(500L);
                                                    showNotice(424);
                                                    return;
                                                }
                                            case 871:
                                                {
                                                    showNotice(2);
                                                    Context applicationContext = getApplicationContext();
                                                    if (!isScreenUnlocked(applicationContext)) {
                                                        acquireWakeLock();
                                                        try {
                                                            Thread.sleep(500L);
                                                        } catch (InterruptedException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                    playAlertSound(applicationContext);
                                                    vibrator = (Vibrator) getSystemService("vibrator");
                                                    vibrator.vibrate(500L);
                                                    return;
                                                }
                                            default:
                                                return;
                                        }
                                    }
                                    AppLog.debugLog.logDebug("\u5de6\u53f3\u5207\u6362\u5546\u54c1", "MESSAGE_GZ_CHANGEVIEW");
                                    // Order for a stock switch: the watch label, the local copy,
                                    // placeholders (only in mode group 33792), titles, notices,
                                    // then a chart button click and the layout resize. Masking
                                    // with 0xff00 keeps the high byte, so for example 0x8401 still
                                    // counts as the 33792 (0x8400) group.
                                    updateWatchButton();
                                    quote.copyFrom(session.currentQuote);
                                    if ((session.viewMode & 0xff00) == 33792) {
                                        initData();
                                    }
                                    titleView.setText(AppUtils.decodeSwappedString(session.currentQuote.getLocalizedBytes()));
                                    subTitleView.setText(AppUtils.decodeUtf8(session.currentQuote.symbolInfo.code));
                                    updateNoticeViews();
                                    // performClick checks the radio button. chartTypeGroup's
                                    // TabCheckedListener therefore runs when the checked button
                                    // changes. Inaccessible markets get the K-line button, all
                                    // others the trend button.
                                    findViewById(!AppUtils.isMarketAccessible(session.currentQuote) ? R.id.kx_btn
                                            : R.id.fs_btn).performClick();
                                    // This check compares the unmasked viewMode, unlike the masked
                                    // check above.
                                    if (MarketSession.getInstance().viewMode != 33792) {
                                        return;
                                    }
                                    updateLayoutForMarket();
                                    return;
                                }
                                // Shows the valuation rows for HK codes and hides PE and the
                                // 52-week row again for userId "0". The early returns below leave
                                // these rows visible with their previous text.
                                if (AppUtils.isHkMarketCode(session.currentQuote.symbolType)) {
                                    peLayout.setVisibility(0);
                                    marketValueLayout.setVisibility(0);
                                    floatMarketValueLayout.setVisibility(0);
                                    weekRangeLayout.setVisibility(0);
                                    if ("0".equals(AppConfig.userId)) {
                                        peLayout.setVisibility(8);
                                        weekRangeLayout.setVisibility(8);
                                    }
                                    QuoteDetail detail = session.stockPanel.marketInfo;
                                    PhoneSymInfoAndQuoteRes current = session.currentQuote;
                                    if (current == null) {
                                        return;
                                    }
                                    CharacterData info = RangeCalculator.getInstance().findBlock(current.symbolInfo.market);
                                    if (info == null) {
                                        return;
                                    }
                                    byte decimals = current.quoteFlagByte;
                                    // The Hang Seng index always uses two digits.
                                    if (!AppUtils.decodeUtf8(MarketSession.getInstance().currentQuote.symbolInfo.code).trim().equals("HSI")) {
                                        digits = decimals;
                                    }
                                    short volumeUnit = info.extra;
                                    // Market values are formatted with the block's volumeUnit and
                                    // the chosen digits. PE uses formatFixedDigits with the same
                                    // digits.
                                    String marketValueStr = AppUtils.formatQuantity(detail.totalMarketValue, digits, false, volumeUnit);
                                    "0".equals(marketValueStr);
                                    marketValueText.setText(marketValueStr);
                                    String floatValueStr = AppUtils.formatQuantity(detail.floatMarketValue, digits, false, volumeUnit);
                                    "0".equals(floatValueStr);
                                    floatMarketValueText.setText(floatValueStr);
                                    String peStr = AppUtils.formatFixedDigits(detail.peRatio, digits);
                                    "0".equals(peStr);
                                    peText.setText(peStr);
                                    // Only symbol type 40000 (or its short form -25536) shows the
                                    // 52-week range, written as low~high. Every other path
                                    // reaching the end of this branch hides that row.
                                    if (current.symbolType == 40000 || current.symbolType == -25536) {
                                        weekRangeLayout.setVisibility(0);
                                        weekRangeText.setText(AppUtils.formatNumber((double) detail.weekLow, (int) digits) + "~"
                                                + AppUtils.formatNumber((double) detail.weekHigh, (int) digits));
                                        return;
                                    }
                                } else {
                                    peLayout.setVisibility(8);
                                    marketValueLayout.setVisibility(8);
                                    floatMarketValueLayout.setVisibility(8);
                                }
                                weekRangeLayout.setVisibility(8);
                                return;
                            }
                            AppLog.debugLog.logDebug("\u5de6\u53f3\u5207\u6362\u5546\u54c1\u5237\u65b0\u5b8c\u6210",
                                    "\u5de6\u53f3\u5207\u6362\u5546\u54c1\u5237\u65b0\u5b8c\u6210");
                            // session.groupPage is set to this page in onCreate and onResume, so
                            // message 87 goes back to this page's own sendMessage.
                            session.groupPage.sendMessage(87);
                            return;
                        }
                        // refreshQuote runs first. The accessibility check that follows also
                        // resets the placeholders and skips the depth book.
                        refreshQuote();
                        if (!AppUtils.isMarketAccessible(session.currentQuote)) {
                            initData();
                            return;
                        }
                        CharacterData info = RangeCalculator.getInstance().findBlock(quote.symbolInfo.market);
                        if (info != null) {
                            byte decimals = quote.quoteFlagByte;
                            short volumeUnit = info.extra;
                            // The depth book uses askPrice3 directly as its base, without the
                            // askPrice4 fallback the header uses.
                            float basePrice = quote.askPrice3;
                            priceText.getTextColors();
                            String buyPriceStr = "";
                            // Level one needs a non-zero depth. Levels two to five need a depth
                            // above four, so a bidDepth of 3 fills buy1 only and leaves buy2 to
                            // buy5 empty. Volumes come from each level's time field cast to int.
                            if (quote.bidDepth != 0) {
                                buyPriceStr = AppUtils.formatChange(quote.bidLevels[0].value, basePrice, decimals);
                            }
                            buy1Price.setText(applySignColor(buy1Price, buyPriceStr));
                            chartBuy1Price.setText(applySignColor(chartBuy1Price, buyPriceStr));
                            String buyVolumeStr = "";
                            if (quote.bidDepth != 0) {
                                buyVolumeStr = AppUtils.formatQuantity((int) quote.bidLevels[0].time, 0, true, volumeUnit);
                            }
                            AppLog.debugLog.logDebug("\u4e70\u5356\u76d8\u66f4\u65b0", buyVolumeStr + "\u4e70\u4e00\u91cf");
                            buy1Count.setText(buyVolumeStr);
                            chartBuy1Count.setText(buyVolumeStr);
                            String sellPriceStr = "";
                            if (quote.askDepth != 0) {
                                sellPriceStr = AppUtils.formatChange(quote.askLevels[0].value, basePrice, decimals);
                            }
                            sell1Price.setText(applySignColor(sell1Price, sellPriceStr));
                            chartSell1Price.setText(applySignColor(chartSell1Price, sellPriceStr));
                            String sellVolumeStr = "";
                            if (quote.askDepth != 0) {
                                sellVolumeStr = AppUtils.formatQuantity((int) quote.askLevels[0].time, 0, true, volumeUnit);
                            }
                            sell1Count.setText(sellVolumeStr);
                            chartSell1Count.setText(sellVolumeStr);
                            // For userId "0" with symbol types 2002 to 2004, only level one is
                            // kept. clearLevels(false) blanks the rest.
                            if ("0".equals(AppConfig.userId)
                                    && (session.currentQuote.symbolType == 2002 || session.currentQuote.symbolType == 2003 || session.currentQuote.symbolType == 2004)) {
                                clearLevels(false);
                                return;
                            }
                            String buy2PriceStr = "";
                            if (quote.bidDepth > 4) {
                                buy2PriceStr = AppUtils.formatChange(quote.bidLevels[1].value, basePrice, decimals);
                            }
                            short blockType = info.rank;
                            // Blocks whose rank is 2016 or 2017 show "-" in every level two to
                            // five cell instead of a value.
                            if (blockType != 2016 && blockType != 2017) {
                                buy2Price.setText(applySignColor(buy2Price, buy2PriceStr));
                            } else {
                                buy2Price.setText("-");
                                applySignColor(buy2Price, "");
                            }
                            String buy2VolumeStr = "";
                            if (quote.bidDepth > 4) {
                                buy2VolumeStr = AppUtils.formatQuantity((int) quote.bidLevels[1].time, 0, true, volumeUnit);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                buy2Count.setText(buy2VolumeStr);
                            } else {
                                buy2Count.setText("-");
                            }
                            String sell2PriceStr = "";
                            if (quote.askDepth > 4) {
                                sell2PriceStr = AppUtils.formatChange(quote.askLevels[1].value, basePrice, decimals);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                sell2Price.setText(applySignColor(sell2Price, sell2PriceStr));
                            } else {
                                sell2Price.setText("-");
                                applySignColor(sell2Price, "");
                            }
                            String sell2VolumeStr = "";
                            if (quote.askDepth > 4) {
                                sell2VolumeStr = AppUtils.formatQuantity((int) quote.askLevels[1].time, 0, true, volumeUnit);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                sell2Count.setText(sell2VolumeStr);
                            } else {
                                sell2Count.setText("-");
                            }
                            String buy3PriceStr = "";
                            if (quote.bidDepth > 4) {
                                buy3PriceStr = AppUtils.formatChange(quote.bidLevels[2].value, basePrice, decimals);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                buy3Price.setText(applySignColor(buy3Price, buy3PriceStr));
                            } else {
                                buy3Price.setText("-");
                                applySignColor(buy3Price, "");
                            }
                            String buy3VolumeStr = "";
                            if (quote.bidDepth > 4) {
                                buy3VolumeStr = AppUtils.formatQuantity((int) quote.bidLevels[2].time, 0, true, volumeUnit);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                buy3Count.setText(buy3VolumeStr);
                            } else {
                                buy3Count.setText("-");
                            }
                            String sell3PriceStr = "";
                            if (quote.askDepth > 4) {
                                sell3PriceStr = AppUtils.formatChange(quote.askLevels[2].value, basePrice, decimals);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                sell3Price.setText(applySignColor(sell3Price, sell3PriceStr));
                            } else {
                                sell3Price.setText("-");
                                applySignColor(sell3Price, "");
                            }
                            String sell3VolumeStr = "";
                            if (quote.askDepth > 4) {
                                sell3VolumeStr = AppUtils.formatQuantity((int) quote.askLevels[2].time, 0, true, volumeUnit);
                            }
                            TextView sell3View;
                            if (blockType != 2016 && blockType != 2017) {
                                sell3View = this.sell3Count;
                            } else {
                                sell3View = this.sell3Count;
                                sell3VolumeStr = "-";
                            }
                            sell3View.setText(sell3VolumeStr);
                            String buy4PriceStr = "";
                            if (quote.bidDepth > 4) {
                                buy4PriceStr = AppUtils.formatChange(quote.bidLevels[3].value, basePrice, decimals);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                buy4Price.setText(applySignColor(buy4Price, buy4PriceStr));
                            } else {
                                buy4Price.setText("-");
                                applySignColor(buy4Price, "");
                            }
                            String buy4VolumeStr = "";
                            if (quote.bidDepth > 4) {
                                buy4VolumeStr = AppUtils.formatQuantity((int) quote.bidLevels[3].time, 0, true, volumeUnit);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                buy4Count.setText(buy4VolumeStr);
                            } else {
                                buy4Count.setText("-");
                            }
                            String sell4PriceStr = "";
                            if (quote.askDepth > 4) {
                                sell4PriceStr = AppUtils.formatChange(quote.askLevels[3].value, basePrice, decimals);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                sell4Price.setText(applySignColor(sell4Price, sell4PriceStr));
                            } else {
                                sell4Price.setText("-");
                                applySignColor(sell4Price, "");
                            }
                            String sell4VolumeStr = "";
                            if (quote.askDepth > 4) {
                                sell4VolumeStr = AppUtils.formatQuantity((int) quote.askLevels[3].time, 0, true, volumeUnit);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                sell4Count.setText(sell4VolumeStr);
                            } else {
                                sell4Count.setText("-");
                            }
                            String buy5PriceStr = "";
                            if (quote.bidDepth > 4) {
                                buy5PriceStr = AppUtils.formatChange(quote.bidLevels[4].value, basePrice, decimals);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                buy5Price.setText(applySignColor(buy5Price, buy5PriceStr));
                            } else {
                                buy5Price.setText("-");
                                applySignColor(buy5Price, "");
                            }
                            String buy5VolumeStr = "";
                            if (quote.bidDepth > 4) {
                                buy5VolumeStr = AppUtils.formatQuantity((int) quote.bidLevels[4].time, 0, true, volumeUnit);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                buy5Count.setText(buy5VolumeStr);
                            } else {
                                buy5Count.setText("-");
                            }
                            String sell5PriceStr = "";
                            if (quote.askDepth > 4) {
                                sell5PriceStr = AppUtils.formatChange(quote.askLevels[4].value, basePrice, decimals);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                sell5Price.setText(applySignColor(sell5Price, sell5PriceStr));
                            } else {
                                sell5Price.setText("-");
                                applySignColor(sell5Price, "");
                            }
                            String sell5VolumeStr = "";
                            if (quote.askDepth > 4) {
                                sell5VolumeStr = AppUtils.formatQuantity((int) quote.askLevels[4].time, 0, true, volumeUnit);
                            }
                            if (blockType != 2016 && blockType != 2017) {
                                sell5Count.setText(sell5VolumeStr);
                                return;
                            }
                            sell5Count.setText("-");
                        }
                        return;
                    }
                    // Event 81.
                    DialogHelper.showReconnectDialog(this);
                    return;
                }
                AppLog.debugLog.logDebug("\u8d70\u52bf\u5237\u65b0333", "\u8d70\u52bf\u5237\u65b0");
                if (kxView != null) {
                    kxView.postRefresh();
                    return;
                }
            } else {
                AppLog.debugLog.logDebug("\u8d70\u52bf\u5237\u65b022", "\u8d70\u52bf\u5237\u65b0");
                if (fsView != null) {
                    fsView.postRefresh();
                    return;
                }
            }
        } else {
            AppLog.debugLog.logDebug("\u8d70\u52bf\u5237\u65b0", "\u8d70\u52bf\u5237\u65b0");
            // Event 6. Only mode groups 33792 (trend) and 35072 (K-line) react, and each refreshes
            // the header after its chart. A null chart view skips the header refresh too.
            int modeGroup = MarketSession.getInstance().viewMode & 0xff00;
            if (modeGroup != 33792) {
                if (modeGroup != 35072) {
                    return;
                }
                if (kxView != null) {
                    kxView.postRefresh();
                    refreshQuote();
                    return;
                }
            } else if (fsView != null) {
                fsView.postRefresh();
                refreshQuote();
            }
        }
    }

    /**
     * Selection moves before any loading. Finance and profile show the detail frame and start an
     * HTTP table load. Major business, news and notices embed a NewsTabHolder panel in
     * f10Container and point NewsDispatcher at that panel's handler. The report tab only changes
     * the selection.
     */
    protected final void onTabClick(View view) {
        f10Tabs.selectTab(view);
        switch (view.getId()) {
            case R.id.finance_bar:
            case R.id.finance_tv:
                f10DetailFrame.setVisibility(0);
                f10Container.setVisibility(8);
                ensureF10Container();
                stockCode = getStockCode();
                requestF10("finacial_bank");
                break;
            case R.id.jiankuang_bar:
            case R.id.jiankuang_tv:
                f10DetailFrame.setVisibility(0);
                f10Container.setVisibility(8);
                ensureF10Container();
                stockCode = getStockCode();
                requestF10("comp_info");
                return;
            case R.id.major_business:
            case R.id.major_business_bar:
                // The live news panel is reused when its decor view exists, while the news and
                // notice panels are reused when their activity exists. A reused panel gets a query
                // of the mapped market type, a dot and the code, such as "<mapped>.00700".
                if (liveNewsPanel != null && liveNewsPanel.getNewsDecorView() != null) {
                    liveNewsPanel.refreshNews(replaceMarket(String.valueOf(quote.symbolType)) + "." + getStockCode());
                } else {
                    liveNewsPanel = new NewsTabHolder(this, localActivityManager, "f10_live_news", "Wrw_live_stocknews", majorBusinessTab.getText().toString(), "50",
                            getString(R.string.stock_abnormal_tree_id));
                }
                f10DetailFrame.setVisibility(8);
                f10Container.setVisibility(0);
                // Clearing f10Container first keeps one panel on screen and detaches a reused
                // decor view from it, since an Android view can only have one parent.
                f10Container.removeAllViews();
                // A newly created live panel may have no decor view yet. In that case the
                // container is left empty.
                if (liveNewsPanel.getNewsDecorView() != null) {
                    f10Container.addView(liveNewsPanel.getNewsDecorView());
                    // Results from NewsDispatcher go to whichever panel registered its handler
                    // last.
                    NewsDispatcher.instance.setHandler(liveNewsPanel.getNewsActivity().getHandler());
                    return;
                }
                break;
            case R.id.news_bar:
            case R.id.news_tv:
            case R.id.news_tv_layout:
                if (newsPanel != null && newsPanel.getNewsActivity() != null) {
                    newsPanel.refreshNews(replaceMarket(String.valueOf(quote.symbolType)) + "." + getStockCode());
                } else {
                    newsPanel = new NewsTabHolder(this, localActivityManager, "f10_news", "Wrw_Current_news", newsTab.getText().toString(), "50",
                            getString(R.string.stock_news_tree_id));
                }
                f10DetailFrame.setVisibility(8);
                f10Container.setVisibility(0);
                f10Container.removeAllViews();
                f10Container.addView(newsPanel.getNewsDecorView());
                NewsDispatcher.instance.setHandler(newsPanel.getNewsActivity().getHandler());
                return;
            case R.id.notification_bar:
            case R.id.notification_psw:
            case R.id.notification_psw_layout:
                if (noticePanel != null && noticePanel.getNewsActivity() != null) {
                    // Notice queries use the bare code, without the market prefix used by news and
                    // live news.
                    noticePanel.refreshNews(getStockCode());
                } else {
                    noticePanel = new NewsTabHolder(this, localActivityManager, "f10_notice", "Wrw_exch_news", noticeTab.getText().toString(), "50", "50");
                }
                f10DetailFrame.setVisibility(8);
                f10Container.setVisibility(0);
                f10Container.removeAllViews();
                f10Container.addView(noticePanel.getNewsDecorView());
                NewsDispatcher.instance.setHandler(noticePanel.getNewsActivity().getHandler());
                return;
            case R.id.yanbao_bar:
            case R.id.yanbao_tv:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onNewsLoaded(NewsList newsList, String s, String s1) {}

    @Override
    public final void onResult(String key, String result) {
        runOnUiThread(new InfoTableRunnable(this, key, result));
        if (key.equals("comp_info")) {
            requestF10("comp_profile");
            return;
        }
        if (key.equals("finacial_bank")) {
            requestF10("finacial_nobank");
        }
    }

    protected final boolean enterTrade(String s) {
        // Trading is refused when the exchange code is empty, except for one fixed code. Returns
        // false when no account can be built. Returns true once navigation to login or to the
        // trade page has started.
        if ("".equals(AppUtils.getExchangeCode((int) session.currentQuote.symbolType)) && !"600604".equals(AppUtils.decodeUtf8(session.currentQuote.symbolInfo.code))) {
            DialogHelper.showToastTop(this, getString(R.string.trade_forbidden));
            return false;
        }
        TradeAccount account = session.buildStockInfo();
        if (account == null) {
            return false;
        }
        AppLog.debugLog.logDebug("\u8fdb\u5165\u4ea4\u6613", "" + AppUtils.decodeSwappedString(session.currentQuote.getLocalizedBytes()));
        tradeSession.setPendingOrder(account);
        // Exchange type and the passed text are stored on static TradeSession fields for the trade
        // pages to read.
        TradeSession.exchangeType = AppUtils.getExchangeCode((int) session.currentQuote.symbolType);
        TradeSession.emptyText = s;
        // Logged-out users go to the login page with a left slide. Logged-in users have the two
        // push flags reset and open the trade page with FLAG_ACTIVITY_CLEAR_TOP (67108864).
        if (!tradeSession.loggedIn) {
            startActivity(new Intent(this, TradeLoginPage.class));
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            TradeConstants.isOrderPushed = false;
            TradeConstants.isHoldPushed = false;
            Intent intent = new Intent(this, TradeMainPage.class);
            intent.setFlags(67108864);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Called on each swipe before the row changes: shows the loading indicator until the new
     * stock has been refreshed (87 on MESSAGE_GZ_CHANGEVIEW).
     */
    public final void prepareStockSwitch() {
        sendMessage(86);
    }

    public final BitmapDrawable captureDrawable(View view) {
        // Reads the view's drawing cache and wraps a same-size copy in a drawable. Returns null
        // when no cache bitmap is available.
        view.setDrawingCacheEnabled(true);
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            Bitmap bitmap = Bitmap.createScaledBitmap(drawingCache, drawingCache.getWidth(), drawingCache.getHeight(),
                    false);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            view.setDrawingCacheEnabled(false);
            return drawable;
        }
        return null;
    }

    public final void updateWatchButton() {
        Button button;
        int i;
        // Shows the remove label while the stock is in the watch list, and the add label
        // otherwise.
        if (session.isInWatchList()) {
            button = this.addWatchButton;
            i = R.string.pop_del_mystock;
        } else {
            button = this.addWatchButton;
            i = R.string.jrzx;
        }
        button.setText(i);
    }

    public final void switchMode(int mode) {
        // Message 86 is sent for every mode, even one that is not handled. 33792 opens the trend
        // chart and 35072 the K-line with TradeConstants.klineType. 37120 stores the mode and
        // wakes a DLSActivity if it is current. 36608 only takes the DealDetailActivity wake lock
        // and leaves currentMode and viewMode unchanged.
        session.groupPage.sendMessage(86);
        if (mode != 33792) {
            if (mode != 35072) {
                if (mode != 36608) {
                    if (mode != 37120) {
                        return;
                    }
                    currentMode = 37120;
                    session.viewMode = 37120;
                    Activity currentActivity = localActivityManager.getCurrentActivity();
                    if (currentActivity instanceof DLSActivity) {
                        ((DLSActivity) currentActivity).acquireScreenWakeLock();
                        return;
                    }
                } else if (localActivityManager.getCurrentActivity() instanceof DealDetailActivity) {
                    DealDetailActivity.acquireScreenWakeLock();
                }
                return;
            }
            currentMode = 35072;
            session.viewMode = 35072;
            kxView.openKline(TradeConstants.klineType);
            return;
        }
        currentMode = 33792;
        session.viewMode = 33792;
        fsView.openTrend();
    }

    /**
     * Resets the header to placeholder zeros with white text and blanks all five depth levels.
     * Turnover shows "0" under the amount label for index blocks and "0.00%" otherwise.
     */
    public final void initData() {
        priceText.setText("0");
        AppLog.debugLog.logDebug("initData()", "----------");
        changeText.setText("0.00");
        changePercentText.setText("0.00%");
        priceText.setTextColor(-1);
        changeText.setTextColor(-1);
        changePercentText.setTextColor(-1);
        highText.setTextColor(-1);
        lowText.setTextColor(-1);
        prevCloseText.setText("0");
        openText.setText("0");
        amountText.setText("0");
        volumeText.setText("0");
        innerVolumeText.setText("0");
        outerVolumeText.setText("0");
        peText.setText("0");
        highText.setText("0");
        lowText.setText("0");
        weekRangeText.setText("0");
        TextView view;
        String s;
        if (marketType == 4) {
            turnoverLabel.setText(R.string.hq_jine);
            view = turnoverText;
            s = "0";
        } else {
            turnoverLabel.setText(R.string.huangshoulv);
            view = turnoverText;
            s = "0.00%";
        }
        view.setText(s);
        // Exchange codes "P", "5" and "6" hide the turnover label and value.
        if ("P".equals(AppUtils.getExchangeCode((int) quote.symbolType)) || "5".equals(AppUtils.getExchangeCode((int) quote.symbolType))
                || "6".equals(AppUtils.getExchangeCode((int) quote.symbolType))) {
            turnoverLabel.setText(R.string.hq_jine);
            turnoverText.setText("0");
            turnoverLabel.setVisibility(8);
            turnoverText.setVisibility(8);
        }
        clearLevels(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. finish() runs on every dispatched event with that code and
        // on onKeyDown, and the event still goes on to super.
        if (event.getKeyCode() == 4) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final int dpToPx(int dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. For example, 16dp at density 3.0 gives 48px, and
        // the int cast truncates any fraction.
        return (int) TypedValue.applyDimension(1, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_zx:
                // session is the same MarketSession instance as getInstance() (assigned in
                // onCreate). The label is switched directly here rather than through
                // updateWatchButton.
                if (session.isInWatchList()) {
                    MarketSession.getInstance().removeFromWatchList();
                    addWatchButton.setText(R.string.jrzx);
                    return;
                }
                MarketSession.getInstance().addCurrentToWatch();
                addWatchButton.setText(R.string.pop_del_mystock);
                return;
            case R.id.back_btn:
            case R.id.back_btn_layout:
                finish();
                return;
            case R.id.change_yj:
                {
                    // The alert editor receives the code and the decoded name from the local quote
                    // copy.
                    Intent intent = new Intent(this, EditStockWarningPage.class);
                    intent.putExtra("code", AppUtils.decodeUtf8(quote.symbolInfo.code));
                    intent.putExtra("name", AppUtils.decodeSwappedString(quote.getLocalizedBytes()));
                    startActivity(intent);
                    return;
                }
            case R.id.left_layout:
                // Reapplying the current mode reopens the same chart, with loadingAnimation
                // running on the left button.
                leftButton.startAnimation(loadingAnimation);
                switchMode(currentMode);
                return;
            case R.id.right_layout:
                {
                    Intent intent = new Intent(this, SearchActivity.class);
                    // 1140850688 is 0x44000000, which combines FLAG_ACTIVITY_NO_HISTORY and
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    intent.setFlags(1140850688);
                    startActivity(intent);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The quote is copied and TextMetrics computed before setContentView, because the chart
        // views read those sizes as they are built. The session's groupPage is pointed at this
        // page before any events arrive.
        super.onCreate(bundle);
        CrashApplication.getInstance().addActivity(this);
        session = MarketSession.getInstance();
        if (session.currentQuote != null) {
            quote.copyFrom(session.currentQuote);
        }
        currentMode = 33792;
        tradeSession = HomeFramework.instance.sessionState;
        session.groupPage = this;
        localActivityManager = getLocalActivityManager();
        CharacterData info = RangeCalculator.getInstance().findBlock(quote.symbolInfo.market);
        if (info != null) {
            marketType = AppUtils.mapByteCode(info.grade);
        }
        // Read by JViewQuote.updateViewport when the charts are inflated below: sizeB and sizeC are
        // the trend chart's width and height, sizeD is the K-line height.
        if (marketType == 4) {
            TextMetrics.sizeB = TextMetrics.sizeE - dpToPx(16);
            TextMetrics.sizeC = dpToPx(indexHeightDp);
        } else {
            TextMetrics.sizeB = TextMetrics.sizeE - dpToPx(stockOffsetDp);
            TextMetrics.sizeC = dpToPx(stockHeightDp);
            if ("0".equals(AppConfig.userId) && AppUtils.isHkMarketCode(session.currentQuote.symbolType)) {
                TextMetrics.sizeB = TextMetrics.sizeE - dpToPx(16);
            }
        }
        TextMetrics.sizeD = dpToPx(indexHeightDp);
        setContentView(R.layout.new_stock_detail_page);
        instance = this;
        session.viewMode = 33792;
        inflater = LayoutInflater.from(this);
        mirrorImage = (ImageView) findViewById(R.id.iv_mirror);
        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        // The container is cleared before the trend layout is added with MATCH_PARENT (-1) for
        // both width and height.
        chartContainer.removeAllViews();
        fsChartLayout = (LinearLayout) inflater.inflate(R.layout.new_fschart_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        fsChartLayout.setLayoutParams(params);
        chartContainer.addView(fsChartLayout);
        backButton = (Button) findViewById(R.id.back_btn);
        backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setVisibility(0);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        // backButton's listener is replaced by FinishClickListener further down. backButtonLayout
        // keeps this page as its listener.
        backButton.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(AppUtils.decodeSwappedString(quote.getLocalizedBytes()));
        AppLog.debugLog.logDebug("initView" + AppUtils.decodeSwappedString(quote.getLocalizedBytes()));
        subTitleView = (TextView) findViewById(R.id.sub_title_view);
        subTitleView.setVisibility(0);
        subTitleView.setText(AppUtils.decodeUtf8(quote.symbolInfo.code));
        fsView = (JViewQuote) findViewById(R.id.fs_View);
        kxView = (JViewQuote) findViewById(R.id.kx_View);
        newsTab = (TextView) findViewById(R.id.news_tv);
        newsBar = (TextView) findViewById(R.id.news_bar);
        noticeTab = (TextView) findViewById(R.id.notification_psw);
        noticeBar = (TextView) findViewById(R.id.notification_bar);
        financeTab = (TextView) findViewById(R.id.finance_tv);
        financeBar = (TextView) findViewById(R.id.finance_bar);
        majorBusinessTab = (TextView) findViewById(R.id.major_business);
        majorBusinessBar = (TextView) findViewById(R.id.major_business_bar);
        reportTab = (TextView) findViewById(R.id.yanbao_tv);
        reportBar = (TextView) findViewById(R.id.yanbao_bar);
        profileTab = (TextView) findViewById(R.id.jiankuang_tv);
        profileBar = (TextView) findViewById(R.id.jiankuang_bar);
        warningButton = (Button) findViewById(R.id.change_yj);
        addWatchButton = (Button) findViewById(R.id.add_zx);
        buyButton = (Button) findViewById(R.id.stock_buy_btn);
        sellButton = (Button) findViewById(R.id.stock_sell_btn);
        warningButton.setOnClickListener(this);
        addWatchButton.setOnClickListener(this);
        buyButton.setOnClickListener(new TradeButtonClickListener(this, (byte) 0));
        sellButton.setOnClickListener(new TradeButtonClickListener(this, (byte) 0));
        chartTypeGroup = (RadioGroup) findViewById(R.id.fskx_rg);
        fsButton = (RadioButton) findViewById(R.id.fs_btn);
        fsButton.setBackgroundResource(R.color.hq_all_bg);
        fsButton.setTextColor(-12872193);
        kxButton = (RadioButton) findViewById(R.id.kx_btn);
        dlsButton = (RadioButton) findViewById(R.id.dls_btn);
        dealDetailButton = (RadioButton) findViewById(R.id.cjmx_btn);
        weekRangeText = (TextView) findViewById(R.id.fschart_52zhou);
        weekRangeLayout = (LinearLayout) findViewById(R.id.layout_52);
        peLayout = (LinearLayout) findViewById(R.id.syl_layout);
        sell1Layout = (LinearLayout) findViewById(R.id.sell1_layout);
        buy1Layout = (LinearLayout) findViewById(R.id.buy1_layout);
        marketValueLayout = (LinearLayout) findViewById(R.id.sz_layout);
        floatMarketValueLayout = (LinearLayout) findViewById(R.id.ltsz_layout);
        callLayout = (LinearLayout) findViewById(R.id.layout_call);
        callLayout.setOnClickListener(new DialPhoneClickListener(this));
        chartTypeGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        backButton.setOnClickListener(new FinishClickListener(this));
        noticeLayout = (RelativeLayout) findViewById(R.id.layout_ys);
        indexNoticeLayout = (RelativeLayout) findViewById(R.id.layout_zs);
        usNoticeLayout = (LinearLayout) findViewById(R.id.us_notice);
        loginText = (TextView) findViewById(R.id.textview1);
        actionText = (TextView) findViewById(R.id.textview2);
        noticeText = (TextView) findViewById(R.id.notice);
        TextView view;
        int i;
        if (AppConfig.isDebugMode) {
            view = loginText;
            i = R.string.dengchu;
        } else {
            view = loginText;
            i = R.string.denglu;
        }
        view.setText(getString(i));
        loginText.setOnClickListener(new LoginClickListener(this));
        actionText.setOnClickListener(new MianZeClickListener(this));
        scrollView = (WrapperScrollView) findViewById(R.id.parent_sv);
        // Touches on the scroll view go to StockDetailTouchBlocker, while the whole layout gets
        // the swipe listener kept in swipeListener.
        scrollView.setOnTouchListener(new StockDetailTouchBlocker(this));
        infoPart1 = (LinearLayout) findViewById(R.id.fschart_info_part1);
        infoPart2 = (LinearLayout) findViewById(R.id.fschart_info_part2);
        this.stockInfoLayout = (LinearLayout) findViewById(R.id.stock_info_layout);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        wholeLayout = (LinearLayout) findViewById(R.id.whole_layout);
        swipeListener = new PageSwipeListener(this);
        wholeLayout.setOnTouchListener(swipeListener);
        topDetailLayout = (LinearLayout) findViewById(R.id.topdetail_layout);
        indexInfoLayout = (LinearLayout) findViewById(R.id.zs_info_layout);
        priceText = (TextView) findViewById(R.id.stock_price);
        changeText = (TextView) findViewById(R.id.stock_zd);
        changePercentText = (TextView) findViewById(R.id.stock_zdf);
        prevCloseText = (TextView) findViewById(R.id.head_zs);
        volumeText = (TextView) findViewById(R.id.head_cjl);
        openText = (TextView) findViewById(R.id.head_jk);
        turnoverText = (TextView) findViewById(R.id.head_hsl);
        volumeLabel = (TextView) findViewById(R.id.cjl_text);
        turnoverLabel = (TextView) findViewById(R.id.hsl_text);
        highIndexText = (TextView) findViewById(R.id.head_zgzs);
        lowIndexText = (TextView) findViewById(R.id.head_zdzs);
        // High, low, volume and level-one chart views are looked up inside infoPart1, and the
        // depth views inside infoPart2, rather than in the whole window.
        if (infoPart1 != null) {
            highText = (TextView) infoPart1.findViewById(R.id.fschart_zg);
            lowText = (TextView) infoPart1.findViewById(R.id.fschart_zd);
            outerVolumeText = (TextView) infoPart1.findViewById(R.id.fschart_wp);
            innerVolumeText = (TextView) infoPart1.findViewById(R.id.fschart_np);
            amountText = (TextView) infoPart1.findViewById(R.id.fschart_cjl);
            peText = (TextView) infoPart1.findViewById(R.id.fschart_syl);
            marketValueText = (TextView) infoPart1.findViewById(R.id.fschart_sz);
            floatMarketValueText = (TextView) infoPart1.findViewById(R.id.fschart_ltsz);
            chartSell1Price = (TextView) infoPart1.findViewById(R.id.fschart_sell_1_price);
            chartSell1Count = (TextView) infoPart1.findViewById(R.id.fschart_sell_1_count);
            chartBuy1Price = (TextView) infoPart1.findViewById(R.id.fschart_buy_1_price);
            chartBuy1Count = (TextView) infoPart1.findViewById(R.id.fschart_buy_1_count);
        }
        if (infoPart2 != null) {
            buy1Price = (TextView) infoPart2.findViewById(R.id.buy_1_price);
            buy2Price = (TextView) infoPart2.findViewById(R.id.buy_2_price);
            buy3Price = (TextView) infoPart2.findViewById(R.id.buy_3_price);
            buy4Price = (TextView) infoPart2.findViewById(R.id.buy_4_price);
            buy5Price = (TextView) infoPart2.findViewById(R.id.buy_5_price);
            buy1Count = (TextView) infoPart2.findViewById(R.id.buy_1_count);
            buy2Count = (TextView) infoPart2.findViewById(R.id.buy_2_count);
            buy3Count = (TextView) infoPart2.findViewById(R.id.buy_3_count);
            buy4Count = (TextView) infoPart2.findViewById(R.id.buy_4_count);
            buy5Count = (TextView) infoPart2.findViewById(R.id.buy_5_count);
            sell1Price = (TextView) infoPart2.findViewById(R.id.sell_1_price);
            sell2Price = (TextView) infoPart2.findViewById(R.id.sell_2_price);
            sell3Price = (TextView) infoPart2.findViewById(R.id.sell_3_price);
            sell4Price = (TextView) infoPart2.findViewById(R.id.sell_4_price);
            sell5Price = (TextView) infoPart2.findViewById(R.id.sell_5_price);
            sell1Count = (TextView) infoPart2.findViewById(R.id.sell_1_count);
            sell2Count = (TextView) infoPart2.findViewById(R.id.sell_2_count);
            sell3Count = (TextView) infoPart2.findViewById(R.id.sell_3_count);
            sell4Count = (TextView) infoPart2.findViewById(R.id.sell_4_count);
            sell5Count = (TextView) infoPart2.findViewById(R.id.sell_5_count);
        }
        f10Container = (F10FrameLayout) findViewById(R.id.f10_container_layout);
        f10DetailFrame = (FrameLayout) findViewById(R.id.f10_container_layout2);
        f10TitleBar = (LinearLayout) findViewById(R.id.f10_title_bar1);
        profileTab.setOnClickListener(f10TabListener);
        profileBar.setOnClickListener(f10TabListener);
        financeTab.setOnClickListener(f10TabListener);
        financeBar.setOnClickListener(f10TabListener);
        newsTab.setOnClickListener(newsTabListener);
        newsBar.setOnClickListener(newsTabListener);
        noticeTab.setOnClickListener(newsTabListener);
        noticeBar.setOnClickListener(newsTabListener);
        majorBusinessTab.setOnClickListener(newsTabListener);
        majorBusinessBar.setOnClickListener(newsTabListener);
        reportTab.setOnClickListener(newsTabListener);
        reportBar.setOnClickListener(newsTabListener);
        // Tabs and labels are added in the same order: news, notice, major business, report,
        // profile, finance. updateNoticeViews relies on matching indexes between the two lists.
        f10Tabs.addTab(newsTab);
        f10Tabs.addTab(noticeTab);
        f10Tabs.addTab(majorBusinessTab);
        f10Tabs.addTab(reportTab);
        f10Tabs.addTab(profileTab);
        f10Tabs.addTab(financeTab);
        f10Tabs.addLabel(newsBar);
        f10Tabs.addLabel(noticeBar);
        f10Tabs.addLabel(majorBusinessBar);
        f10Tabs.addLabel(reportBar);
        f10Tabs.addLabel(profileBar);
        f10Tabs.addLabel(financeBar);
        // Inaccessible markets start on the K-line tab by clicking its button.
        if (!AppUtils.isMarketAccessible(session.currentQuote)) {
            findViewById(R.id.kx_btn).performClick();
        }
        if (marketType == 4) {
            infoPart2.setVisibility(8);
            this.stockInfoLayout.setVisibility(8);
        } else {
            infoPart2.setVisibility(0);
            this.stockInfoLayout.setVisibility(0);
        }
        updateNoticeViews();
        if (getIntent().getBooleanExtra("isbyyourself", false)) {
            // When the intent carries "isbyyourself" as true, the session shows the row before
            // priceTable2's selected row.
            session.showStock(session.priceTable2.selectedRow - 1);
        }
        // StockDetailCallback runs through AppUtils.runInBackground after the views are ready.
        AppUtils.runInBackground(new StockDetailCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another page may have taken session.groupPage, so it is claimed again. initData clears
        // stale values before the current mode is reapplied.
        session.groupPage = this;
        initData();
        int mode = currentMode;
        int i1 = 33792;
        JViewQuote view;
        // 33792 and 35072 are reapplied only when their chart view exists, and that view is made
        // visible first. 36608 and 37120 go straight to switchMode. Any other value leaves the
        // charts untouched.
        if (mode != 33792) {
            i1 = 35072;
            if (mode != 35072) {
                int i2 = 36608;
                if (mode != 36608) {
                    i2 = 37120;
                    if (mode == 37120) {
                        switchMode(i2);
                    }
                } else {
                    switchMode(i2);
                }
            } else if (this.kxView != null) {
                view = this.kxView;
                view.setVisibility(0);
                switchMode(i1);
            }
        } else if (fsView != null) {
            view = fsView;
            view.setVisibility(0);
            switchMode(i1);
        }
        updateWatchButton();
    }
}
