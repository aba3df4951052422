/*
 * Draws the market screens and routes key and touch input to them. It picks a controller from the
 * high byte of quoteData.viewMode. Construction sets the font size from settings, publishes text
 * metrics in TextMetrics statics, binds the shared MarketSession, sizes the viewport and builds
 * the controller for the current mode. It then loads or seeds the stored symbol and indicator
 * orderings. openQuoteList, openStockDetail, openKline and openTrend switch the session mode and
 * create or refresh the matching controller. onDraw, onTouchEvent and handleKeyAction then
 * dispatch to whichever controller that mode selects.
 */
package com.lorsaren.bacai.market;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.app.session.AppState;
import com.app.session.MarketSession;
import com.app.session.TradeConstants;
import com.app.session.TrendSync;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.PacketHead;
import com.garsanex.model.SymbolEntry;
import com.app.util.AppConfig;
import com.app.util.FloatRect;
import com.app.util.TextMeasure;
import com.app.util.AppLog;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;

/**
 * Every mode test in this class uses viewMode & 0xff00, so the low byte of viewMode never changes
 * which branch runs.
 */
public class JViewQuote extends View implements DialogInterface.OnClickListener, View.OnTouchListener {
    /**
     * Filled with MarketSession.getInstance() in initView when still null. Each controller built
     * here is handed this same session.
     */
    public MarketSession quoteData = null;
    // 列表视图控制器（个股列表）
    public QuoteTouchHandler listController = null;
    // K线控制器
    public KlineView klineController = null;
    // 分时线控制器
    public TimeSharingView trendController = null;
    /**
     * Created only by initControllers for mode 36608 and drawn by onDraw in that mode. onDraw
     * never creates it, so it must already exist when that mode is drawn.
     */
    public QuoteOverlayPainter timeSharingController = null;
    // 文本处理工具
    public TextMeasure fontHelper = null;
    // 应用上下文
    public Context context = null;
    public short flags = 0;
    public int pendingCount = 0;
    // 视口矩形区域
    public FloatRect viewBounds = null;
    // 画笔对象
    public Paint paint = null;
    // 画布对象
    private Canvas canvas = null;
    // 手势检测器
    public GestureDetector gestureDetector = null;
    protected int fontSize = 0;
    // 列数
    private int columnCount = 0;
    /**
     * Symbol names from quoteData.symbolEntries in their original order, assigned near the end of
     * initView.
     */
    public String[] stockCodes = null;
    /**
     * allCodes and allIndexes hold every entry name and its position. defaultCodes and
     * defaultIndexes hold the subset matching the four default name resources, with their
     * positions in the full list.
     */
    private String[] allCodes = null;
    private String[] defaultCodes = null;
    private int[] allIndexes = null;
    private int[] defaultIndexes = null;
    private int selectedIndex = 0;
    private String pendingTitle = null;
    private Handler messageHandler = new QuoteViewHandler(this);
    private static int defaultSpan = 80;
    /**
     * Static, so every instance posts its refreshTask to the same Handler.
     */
    static final Handler uiHandler = new Handler();
    /**
     * Read by the back-key branch for mode 36608; the initial -1 matches none of its cases, so
     * back then only posts a refresh.
     */
    private static int pendingMode = -1;
    private static int previousIndex = -1;
    private static int pendingIndex = 0;
    /**
     * If still 0 when initView reaches the column step, these take TextMetrics.sizeF and sizeE.
     * viewWidth then sets columnCount.
     */
    public int viewHeight;
    public int viewWidth;

    public JViewQuote(Context context) {
        super(context);
        initView(context);
    }

    public JViewQuote(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The order matters. The paint must exist before its typeface feeds the TextMeasure.
     * TextMetrics.sizeQ must be set before updateViewport divides by sizeQ + sizeQ / 2. The
     * viewport must be sized before initControllers builds a controller.
     */
    private void initView(Context paramContext) {
        setFocusable(true);
        AppState state = AppConfig.getStorage();
        initPaint();
        int textsize = 0;
        // Setting 0, 1, 2 and 3 give 16, 12, 14 and 26 units times the display density. For
        // example, setting 2 at scale 2.0 gives 28 px. Any other setting leaves textsize at 0.
        if (state.settingsState.fontSize == 0)
            textsize = (int) (TextMetrics.scale * 16);
        else if (state.settingsState.fontSize == 1)
            textsize = (int) (TextMetrics.scale * 12);
        else if (state.settingsState.fontSize == 2)
            textsize = (int) (TextMetrics.scale * 14);
        else if (state.settingsState.fontSize == 3)
            textsize = (int) (TextMetrics.scale * 26);
        fontHelper = new TextMeasure(paint.getTypeface(), textsize);
        TextMeasure.applyTo(fontHelper, paint);
        // Publishes the font metrics globally: sizeO is the requested size, sizeQ the text height
        // and sizeP the text size. Later steps here read them for row counts and column width.
        TextMetrics.sizeO = textsize;
        TextMetrics.sizeQ = fontHelper.getTextHeight();
        TextMetrics.sizeP = fontHelper.getTextSize();
        context = paramContext;
        if (quoteData == null)
            quoteData = MarketSession.getInstance();
        updateViewport();
        initControllers();
        quoteData = quoteData;
        SymbolEntry[] entries = quoteData.symbolEntries;
        // Without symbol entries the method stops here, so the block and norm stores, the column
        // count and TradeConstants.marketCode are left untouched.
        if (entries == null)
            return;
        int i = entries.length;
        String names[] = new String[i];
        allIndexes = new int[i];
        ArrayList defaultNames = new ArrayList();
        ArrayList defaultPositions = new ArrayList();
        for (int j = 0; j < i; j++)
            names[j] = entries[j].name;

        // The stored dialState lists are reused only in offline mode, only when the stored name
        // count equals the current entry count, and only when focus names exist. Otherwise they
        // are rebuilt from the entries and saved, which replaces the allIndexes array made above.
        if (AppConfig.getStorage().dialState.allLoadNames != null && AppConfig.offlineMode
                && AppConfig.getStorage().dialState.allLoadNames.length == i
                && AppConfig.getStorage().dialState.focuNames != null) {
            allCodes = AppConfig.getStorage().dialState.allLoadNames;
            defaultCodes = AppConfig.getStorage().dialState.focuNames;
            allIndexes = AppConfig.getStorage().dialState.allLoadSorts;
            defaultIndexes = AppConfig.getStorage().dialState.focuSorts;
        } else {
            int k = 0;
            // Each entry keeps its own position as its index. Names equal to any of the four
            // default resource strings are collected in entry order. For example, entries [A, d1,
            // B, d2] give defaultCodes [d1, d2] and defaultIndexes [1, 3].
            for (int l = 0; l < i; l++) {
                allIndexes[l] = l;
                if (!names[l].equals(context.getString(R.string.defualt_stock_xggp))
                        && !names[l].equals(context
                        .getString(R.string.defualt_stock_xgzs))
                        && !names[l].equals(context
                        .getString(R.string.defualt_stock_rgz))
                        && !names[l].equals(context
                        .getString(R.string.defualt_stock_nxz)))
                    continue;
                k++;
                defaultNames.add(names[l]);
                defaultPositions.add(l);
            }

            defaultCodes = new String[k];
            defaultIndexes = new int[k];
            for (int i1 = 0; i1 < k; i1++) {
                defaultCodes[i1] = (String) defaultNames.get(i1);
                defaultIndexes[i1] = ((Integer) defaultPositions.get(i1));
            }

            allCodes = names;
            // Persisting the rebuilt lists lets later constructions reuse them and gives the
            // block-order settings screen its arrays.
            AppConfig.getStorage().dialState.focuLength = k;
            AppConfig.getStorage().dialState.allLoadNames = allCodes;
            AppConfig.getStorage().dialState.focuNames = defaultCodes;
            AppConfig.getStorage().dialState.allLoadSorts = allIndexes;
            AppConfig.getStorage().dialState.focuSorts = defaultIndexes;
            AppConfig.getStorage().dialState.save();
        }
        // The default indicator lists are written whenever the names or selected indexes are
        // missing or the stored name count is 0. Otherwise the saved lists replace the KlineView statics.
        if (AppConfig.getStorage().channelState.allLoadNames == null || null == AppConfig.getStorage().channelState.focuSorts || AppConfig.getStorage().channelState.allLoadLength == 0) {
            // Seeds the full indicator code list and a selected subset. klineTypeCodes and
            // normCodes both have 11 entries.
            KlineView.chartTypeCodes = (new int[]{440, 441, 442, 443, 444, 447, 461, 462, 463, 464, 457, 445, 446, 448, 449, 450, 451, 452, 453, 454,
                    455, 456, 458, 459, 460});
            KlineView.klineTypeCodes = (new int[]{440, 441, 442, 443, 444, 447, 457, 461, 462, 463, 464});
            String normCodes[] = {"VOL", "MACD", "KDJ", "DMA", "RSI", "BOLL", "SAR", "EMA", "SMA", "PBX", "MIKE"};

            // The full indicator names come from the Norm string-array resource.
            AppConfig.getStorage().channelState.allLoadNames = getResources().getStringArray(R.array.Norm);
            AppConfig.getStorage().channelState.focuNames = normCodes;
            AppConfig.getStorage().channelState.allLoadSorts = KlineView.chartTypeCodes;
            AppConfig.getStorage().channelState.focuSorts = KlineView.klineTypeCodes;
            AppConfig.getStorage().channelState.save();
        } else {
            KlineView.chartTypeCodes = AppConfig.getStorage().channelState.allLoadSorts;
            KlineView.klineTypeCodes = AppConfig.getStorage().channelState.focuSorts;
        }
        stockCodes = names;
        if (viewHeight == 0) {
            viewHeight = TextMetrics.sizeF;
            viewWidth = TextMetrics.sizeE;
        }
        // columnCount is the integer number of five-character spans across the width. For example,
        // sizeP 30 and width 1080 give a span of 150 and 7 columns.
        int columnSpan = TextMetrics.sizeP * 5;
        columnCount = viewWidth / columnSpan;

        // Takes the first selected indicator code, so klineTypeCodes must have at least one
        // element at this point.
        TradeConstants.marketCode = KlineView.klineTypeCodes[0];
        MessageSender.sendCode(87);
    }

    /**
     * Saves the session cache, marks whether the watch list is empty and drops any K-line
     * controller. It then sets mode 28672, reuses or creates the list controller and loads the
     * watch page. An empty watch list still reaches loadWatchPage after the notice is sent and
     * activeSymbol is cleared.
     */
    private void openQuoteList(boolean clearCache) {
        quoteData.saveCache();
        if (quoteData.watchList.size() == 0) {
            MessageSender.sendText("当前没有自选！");
            MessageSender.sendCode(87);
            MarketSession.getInstance().priceTable2.isEmpty = true;
            MarketSession.getInstance().activeSymbol = null;
            postRefresh();
        } else {
            MarketSession.getInstance().priceTable2.isEmpty = false;
        }
        // Marking kLineCache not ready and dropping the controller makes the next mode-35072 draw
        // build a fresh KlineView over reloaded data.
        if (klineController != null) {
            quoteData.kLineCache.dataReady = false;
            klineController = null;
        }
        quoteData.viewMode = 28672;
        if (listController == null)
            listController = new QuoteTouchHandler(quoteData, this);
        else
            listController.refreshMode();
        // The back path from mode 36608 passes true, which returns to page 0 with an empty grid.
        // The back path from modes 33792 and 35072 passes false, which keeps the current page.
        if (clearCache) {
            quoteData.priceTable2.pageNo = 0;
            quoteData.priceTable2.clearGrid();
        }
        if (quoteData.priceTable2 != null)
            quoteData.priceTable2.setPriceType(8888);
        quoteData.viewMode = 28672;
        if (quoteData.priceTable2 != null)
            quoteData.priceTable2.rows = null;
        quoteData.loadWatchPage(false);
    }

    public static void clearState() {

    }

    /**
     * Switches to mode 34816 for one symbol. Index -2 means market 0 without touching
     * symbolEntries. Any other index must be a valid position in symbolEntries. requestStockPrice
     * receives the index unchanged, including -2.
     */
    private void openStockDetail(int index) {
        quoteData.saveCache();
        if (quoteData.priceTable2.isRefreshing)
            quoteData.priceTable2.isRefreshing = false;
        if (klineController != null)
            quoteData.kLineCache.dataReady = false;
        quoteData.viewMode = 34816;
        short market;
        if (index == -2)
            market = 0;
        else
            market = quoteData.symbolEntries[index].marketCode;
        quoteData.marketCode = market;
        quoteData.activeSymbol = null;
        if (listController == null)
            listController = new QuoteTouchHandler(quoteData, this);
        else
            listController.refreshMode();
        quoteData.requestStockPrice(index);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }

    /**
     * Reached from the centre D-pad key. In mode 33792 it opens the K-line with type 10 unless the
     * trend controller consumes a pending refresh. In mode 35072 it first dismisses a shown
     * crosshair; when none is dismissed it acts as the back key. Other modes return without
     * changing screen.
     */
    private void handleBackPress() {
        MessageSender.sendCode(86);
        int mode = quoteData.viewMode & 0xff00;
        if (mode != 33792) {
            if (mode != 35072) {
                ((Activity) context).getParent();
                return;
            }
            if (!klineController.dismissCrosshair()) {
                // 4 is KeyEvent.KEYCODE_BACK, so this runs the back-navigation branch of
                // handleKeyAction.
                handleKeyAction(4);
                return;
            }
            MessageSender.sendCode(87);
            return;
        }
        if (!trendController.consumePendingRefresh()) {
            openKline(10);
            return;
        }
        MessageSender.sendCode(87);
    }

    /**
     * Modes 33792 and 35072 take fixed rectangles from precomputed TextMetrics sizes. Modes 28672
     * and 34816 recompute the layout from the display. Any other mode leaves viewBounds unchanged.
     */
    public final void updateViewport() {
        int i = quoteData.viewMode & 0xff00;
        if (i != 28672) {
            FloatRect bounds;
            if (i == 33792) {
                bounds = new FloatRect(0.0F, 0.0F, TextMetrics.sizeB, TextMetrics.sizeC);
                viewBounds = bounds;
                return;
            }
            if (i != 34816) {
                if (i != 35072)
                    return;
                bounds = new FloatRect(0.0F, 0.0F, TextMetrics.sizeE, TextMetrics.sizeD);
                viewBounds = bounds;
                return;
            }
        }
        // 按屏幕尺寸重新计算各区域高度及每页行数
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        TextMetrics.scale = metrics.density;
        TextMetrics.sizeE = metrics.widthPixels;
        TextMetrics.sizeK = (TextMetrics.sizeF = metrics.heightPixels) - TextMetrics.sizeG - TextMetrics.sizeI;
        TextMetrics.sizeL = ActivityInterface.dpToPx(getContext(), 55F);
        TextMetrics.sizeI = (int) getResources().getDimension(R.dimen.custom_title_height);
        // sizeR, the rows per page, is the height left after the bars divided by 1.5 text heights.
        // For example, 1200 px left and sizeQ 40 give 1200 / 60 = 20 rows. sizeS uses the longer
        // screen side, so it is at least as large.
        TextMetrics.sizeR = (TextMetrics.sizeF - TextMetrics.sizeL - TextMetrics.sizeN - TextMetrics.sizeI - TextMetrics.sizeG - ActivityInterface.dpToPx(getContext(), 32F)) / (TextMetrics.sizeQ + TextMetrics.sizeQ / 2);
        i = TextMetrics.sizeE;
        if (TextMetrics.sizeF > TextMetrics.sizeE)
            i = TextMetrics.sizeF;
        TextMetrics.sizeS = ((i - TextMetrics.sizeL - TextMetrics.sizeN - TextMetrics.sizeI - TextMetrics.sizeG) / (TextMetrics.sizeQ + TextMetrics.sizeQ / 2));
        viewBounds = new FloatRect(0.0F, 0.0F, TextMetrics.sizeE, (TextMetrics.sizeF - TextMetrics.sizeL - TextMetrics.sizeG - TextMetrics.sizeI));
    }

    /**
     * Copies at most one page of the displayed rows into stockArray and records that count in
     * pendingFlagCode. For example, 35 displayed rows with sizeR 20 give 20 copies.
     * priceTable2.rows must hold at least that many rows. It then switches to mode 35072, reusing
     * any existing KlineView, and selects the chart type.
     */
    public final void openKline(int index) {
        int count = quoteData.priceTable2.getDisplayedCount();
        int rows = TextMetrics.sizeR;
        if (count >= rows)
            count = rows;
        quoteData.stockArray = new PhoneSymInfoAndQuoteRes[count];
        for (rows = 0; rows < count; rows++) {
            quoteData.stockArray[rows] = new PhoneSymInfoAndQuoteRes();
            quoteData.stockArray[rows].copyFrom(quoteData.priceTable2.rows[rows]);
        }

        ActivityInterface.pendingFlagCode = count;
        quoteData.saveCache();
        quoteData.viewMode = 35072;
        if (klineController == null)
            klineController = new KlineView(quoteData, this, context);
        klineController.resetChart();
        if (!quoteData.selectStockType(index)) {
            MessageSender.sendCode(87);
            return;
        } else {
            return;
        }
    }

    /**
     * Builds a new controller for the current mode, replacing any existing one, then posts a
     * redraw. Unknown modes only post the redraw.
     */
    public final void initControllers() {
        int mode = quoteData.viewMode & 0xff00;
        switch (mode) {
            default:
                postRefresh();
                return;

            case 33792:
                trendController = new TimeSharingView(quoteData, this, context);
                MessageSender.sendCode(89);
                postRefresh();
                return;

            case 36608:
                quoteData.priceTable.setStock(quoteData.currentQuote, (short) -1);
                timeSharingController = new QuoteOverlayPainter(quoteData, this);
                postRefresh();
                return;

            case 35072:
                klineController = new KlineView(quoteData, this, context);
                klineController.resetChart();
                // Positions the K-line canvas for the cached bar count and recomputes the value
                // range, so the first draw has a valid scale.
                quoteData.kLineCache.initCanvasPos(quoteData.kLineCache.barCount, true);
                quoteData.kLineCache.recalcRange();
                MessageSender.sendCode(89);
                postRefresh();
                return;

            case 28672:
            case 34816:
                listController = new QuoteTouchHandler(quoteData, this);
                postRefresh();
                return;
        }
    }

    /**
     * Runs in two stages. The back key is handled by mode and a refresh is posted. The same code
     * is then matched against the D-pad keys: 23 centre, 19 up, 20 down, 21 left and 22 right.
     * Back matches none of these, so it does nothing more there.
     */
    public final void handleKeyAction(int i) {
        if (KeyEvent.KEYCODE_BACK == i) {
            quoteData.stockArray = null;
            MessageSender.sendCode(87);
            switch (quoteData.viewMode & 0xff00) {
                default:
                    break;

                case 33792:
                case 35072:
                    if (quoteData.stockPanel != null)
                        quoteData.stockPanel.stopRefresh();
                    // From the trend or K-line screen, priceTable2.loadState picks the return
                    // target. State 0 goes to the watch list with its page kept. State 1
                    // re-requests the sorted list page when refreshing, otherwise it opens
                    // stockRow's detail. Any other state switches to mode 34816 and asks the list
                    // controller to sync.
                    if (quoteData.priceTable2.loadState == 0) {
                        quoteData.priceTable2.loadState = 0;
                        openQuoteList(false);
                    } else if (quoteData.priceTable2.loadState == 1) {
                        if (quoteData.priceTable2.isRefreshing) {
                            quoteData.saveCache();
                            quoteData.viewMode = 34816;
                            if (listController == null)
                                listController = new QuoteTouchHandler(quoteData, this);
                            listController.refreshMode();
                            // Requests sizeS rows starting at pageNo * sizeR. For example, page 2
                            // with sizeR 20 starts at row 40.
                            quoteData.requestSortedQuotes(quoteData.sortType, quoteData.marketCode, (byte) quoteData.priceTable2.sortKey, quoteData.priceTable2.sortOrder, quoteData.priceTable2.pageNo * TextMetrics.sizeR, TextMetrics.sizeS, true);
                        } else
                            openStockDetail(quoteData.stockRow);
                    } else {
                        quoteData.viewMode = 34816;
                        quoteData.saveCache();
                        if (listController == null)
                            listController = new QuoteTouchHandler(quoteData, this);
                        listController.syncRequest();
                    }
                    if (klineController != null)
                        quoteData.kLineCache.dataReady = false;
                    break;

                case 36608:
                    switch (pendingMode) {
                        case 28672:
                            openQuoteList(true);
                            break;

                        case 33792:
                            openTrend();
                            break;

                        case 34816:
                            openStockDetail(pendingIndex);
                            break;

                        case 35072:
                            openKline(TradeConstants.klineType);
                            break;
                    }
                    break;

                case 36864:
                    MessageSender.sendCode(12345);
                    break;

                // Back on a list screen sends a quote request with a null head and resets the grid
                // to page 0, offset 0.
                case 28672:
                case 34816:
                    quoteData.saveCache();
                    quoteData.sendQuoteRequest((PacketHead) null);
                    quoteData.priceTable2.clearGrid();
                    quoteData.priceTable2.pageNo = 0;
                    quoteData.priceTable2.pageOffset = 0;
                    break;
            }
            postRefresh();
        }
        if (quoteData != null) {
            int mode;
            switch (i) {
                case 23:
                    MessageSender.sendCode(86);
                    mode = quoteData.viewMode & 0xff00;
                    if (mode == 28672 || mode == 34816)
                        handleBackPress();
                    else
                        handleBackPress();
                    break;

                case 19:
                    mode = quoteData.viewMode & 0xff00;
                    if (mode == 28672) {
                        listController.prevPage();
                    } else if (mode == 34816) {
                        listController.prevPage();
                        // After moving up a page, the current page is requested only while the
                        // list controller is active and pageNo is not negative. A negative page
                        // sends code 87 instead.
                        if (listController.active) {
                            if (quoteData.priceTable2.pageNo < 0)
                                MessageSender.sendCode(87);
                            else
                                quoteData.requestCurrentPage();
                        }
                    } else if (mode == 35072) {
                        klineController.onZoomInClick();
                    }
                    break;

                case 21:
                    mode = quoteData.viewMode & 0xff00;
                    if (mode == 33792) {
                        trendController.showPreviousItem();
                    } else if (mode == 35072) {
                        klineController.scrollBack();
                    } else if (mode == 28672 || mode == 34816) {
                        listController.nudgeLeft();
                    }
                    break;

                case 22:
                    mode = quoteData.viewMode & 0xff00;
                    if (mode == 33792) {
                        trendController.showNextItem();
                    } else if (mode == 35072) {
                        klineController.scrollForward();
                    } else if (mode == 28672 || mode == 34816) {
                        listController.nudgeRight();
                    }
                    break;

                case 20:
                    mode = quoteData.viewMode & 0xff00;
                    if (mode == 35072) {
                        klineController.onZoomOutClick();
                    } else if (mode == 28672 || mode == 34816) {
                        listController.nextPage();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The invalidate runs later, when uiHandler processes refreshTask, rather than inside the
     * caller.
     */
    public final void postRefresh() {
        uiHandler.post(refreshTask);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first back ACTION_DOWN (repeat 0) is consumed here without reaching super. onKeyDown
        // therefore sees back only on repeated down events. Back key-up events and all other keys
        // take the default path.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(event.getAction() == KeyEvent.ACTION_DOWN&&event.getRepeatCount() == 0){
                return true;
            }
            else{
                return super.dispatchKeyEvent(event);
            }
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Takes the same one-page snapshot as openKline, then switches to mode 33792. The TrendSync
     * panel is created once and its session restarted on every call. An existing TimeSharingView only
     * updates its layout.
     */
    public final void openTrend() {
        int count = quoteData.priceTable2.getDisplayedCount();
        if (count >= TextMetrics.sizeR)
            count = TextMetrics.sizeR;
        quoteData.stockArray = new PhoneSymInfoAndQuoteRes[count];
        for (int i = 0; i < count; i++) {
            quoteData.stockArray[i] = new PhoneSymInfoAndQuoteRes();
            quoteData.stockArray[i].copyFrom(quoteData.priceTable2.rows[i]);
        }

        ActivityInterface.pendingFlagCode = count;
        quoteData.saveCache();
        if (quoteData.stockArray != null) {
            quoteData.viewMode = 33792;
            if (quoteData.stockPanel == null)
                quoteData.stockPanel = new TrendSync(quoteData);
            quoteData.stockPanel.initSession();
        }
        if (trendController == null)
            trendController = new TimeSharingView(quoteData, this, context);
        else
            trendController.updateLayout();
        quoteData.refreshCurrentView();
    }

    final Runnable refreshTask = new Runnable() {
        public void run() {
            invalidate();
        }

    };

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * Keeps the canvas and current width. It lazily creates the controller for modes 28672/34816,
     * 33792 and 35072, and draws only the trend, K-line and 36608 overlay screens. Any exception
     * from a controller is caught and printed, which ends drawing for that frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        currentWidth = getWidth();
        try {

            super.onDraw(this.canvas);
            if (paint == null) {
                initPaint();
            }

            Canvas c = this.canvas;
            Paint p = paint;
            switch (quoteData.viewMode & 0xff00) {
                default:
                    break;
                case 28672:
                case 34816:
                    if (listController == null) {
                        listController = new QuoteTouchHandler(quoteData, this);
                    }
                    break;
                case 37120:
                    AppLog.debugLog.logDebug("当前view是大力士", "当前view是大力士");
                    break;
                //分时
                case 33792:
                    if (trendController == null) {
                        trendController = new TimeSharingView(quoteData, this, context);
                    }
                    this.trendController.onDraw(c, p);

                    break;
                //K线
                case 35072:
                    if (klineController == null) {
                        klineController = new KlineView(quoteData, this, context);
                        klineController.resetChart();
                    }
                    klineController.drawChart(c, p);
                    break;
                case 36608:

                    timeSharingController.draw(c, p);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is handled here and the event still continues to the default View handling.
        handleKeyAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        event.getAction();
        return true;
    }

    /**
     * Down events go only to the trend and K-line controllers. List modes receive only move and up
     * coordinates. Up ends a trend gesture with handleFling and a K-line gesture with onTap. Every
     * event is consumed and followed by a posted redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int val = quoteData.viewMode & 0xff00;
                switch (val) {
                    case 28672:
                        break;
                    case 33792:
                        trendController.onTouchDown(x, y);
                        break;
                    case 34816:
                        break;

                    case 35072:
                        klineController.onTouchDown(x, y);
                        break;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int val2 = quoteData.viewMode & 0xff00;
                switch (val2) {
                    case 28672:
                    case 34816:
                        listController.recordTouch(x, y);
                        break;
                    case 33792:
                        trendController.onTouchMove(x, y);
                        break;

                    case 35072:
                        klineController.onTouchMove(x, y);
                        break;
                    default:
                        break;
                }

                break;
            case MotionEvent.ACTION_UP:
                int val3 = quoteData.viewMode & 0xff00;
                switch (val3) {
                    case 28672:
                    case 34816:
                        listController.onTouchUp(x, y);
                        break;

                    case 33792:
                        trendController.handleFling();
                        break;

                    case 35072:
                        klineController.onTap(x, y);
                        break;
                    default:
                        break;

                }
                break;
            default:
                break;
        }
        postRefresh();
        return true;
    }

    /**
     * Updated from getWidth() on each onDraw.
     */
    public int currentWidth = 0;
    public int lastTouchX = 0;
    public int lastTouchY = 0;
}
