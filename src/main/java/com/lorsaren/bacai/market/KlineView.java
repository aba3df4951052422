/*
 * Draws a price chart with a lower indicator pane onto a supplied Canvas, and turns raw touch
 * coordinates into chart actions. relayout builds the main and sub pane rectangles and, through
 * computeBarPositions, the slot x centres (zs) and grid row y values (xs) that the drawing and
 * hit-test routines read later. drawChart is the render entry point: it takes a fresh chartData
 * snapshot from the shared KLineCache, paints frames, the title row, the period bar and the zoom
 * buttons, and stores their hit rectangles; then it draws the main series, the sub indicator and,
 * when the crosshair is on, an info panel. onTouchDown, onTouchMove and onTap only hit what the
 * last drawChart laid out; zooming, scrolling and period changes move the cache's canvasStart,
 * canvasEnd and visibleCount and then ask the quote view to redraw. hoverIndex, touchActive,
 * cycleIndex and landProportion are static, so every instance shares them.
 */
package com.lorsaren.bacai.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.session.AppState;
import com.app.session.ChartRenderer;
import com.app.session.KLineCache;
import com.app.session.TradeConstants;
import com.app.session.MarketSession;
import com.garsanex.core.session.IndicatorSet;
import com.garsanex.model.CharacterData;
import com.garsanex.model.KLineData;
import com.garsanex.model.RenderState;
import com.garsanex.model.TrackState;
import com.elsalix.view.StockDetailPage;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.app.util.FloatPoint;
import com.app.util.FloatRect;
import com.app.util.TextCellPainter;
import com.app.util.TextMeasure;
import com.app.util.ThemeResources;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.gzgj.R;

public final class KlineView {
    /**
     * Absolute bar index under the crosshair, not a slot number; hoverIndex - canvasStart is the
     * slot that indexes mainChartLayout.zs. drawChart clamps it into the visible window before an
     * info panel reads it.
     */
    private static int hoverIndex;
    /**
     * Crosshair height as a fraction of the main plot height, measured from its top. relayout uses
     * it to put crossY back after the plot is resized: 0.25 on a 400 px plot whose top is 100
     * gives crossY 200.
     */
    private static float landProportion = 1.0F;
    /**
     * Which of the seven top-bar period buttons is drawn as selected, 0 to 6. onTap sets it and
     * passes the same number to selectIndicatorAt.
     */
    private static int cycleIndex;
    /**
     * True while the crosshair and info panel are shown. The field is static, so clearing it
     * through one instance hides the crosshair for all of them.
     */
    public static boolean touchActive;
    public static int[] klineTypeCodes;
    public static int[] periodCodes = {20, 11, 10, 1, 4, 2, 5, 6, 3, 7, 8, 9, 12};
    /**
     * One code per top-bar button, in left-to-right order. selectIndicatorAt hands the code at
     * cycleIndex to MarketSession.selectStockType.
     */
    public static int[] indicatorCodes = {10, 11, 20, 2, 5, 6, 3};
    /**
     * Position i matches channelState.allLoadNames[i] and radio id i in the indicator dialog.
     */
    public static int[] chartTypeCodes = {440, 441, 442, 443, 444, 447, 461, 462, 463, 464, 457, 445, 446, 448, 449,
            450, 451, 452, 453, 454, 455, 456, 458, 459, 460};
    /**
     * Main-pane drawing styles, matched against TradeConstants.sessionCode. Position i pairs with
     * klineTypeNames[i] and with radio id i in the style dialog. 501 and 502 draw candle bodies,
     * 503 is delegated to ChartRenderer.drawOhlc, 504 draws a close-price line and 505 draws
     * two-colour stacked bars.
     */
    public static int[] mainIndicatorCodes = {501, 502, 503, 504, 505};
    /**
     * When true, drawMainIndicator returns before drawing anything and drawChart leaves out the
     * main price axis.
     */
    private boolean skipDraw;
    private int decimalDigits;
    private int timeLabelWidth;
    /**
     * Bounds of the info panel from the most recent draw. While the crosshair is on, a tap inside
     * this rectangle hides it.
     */
    private FloatRect selectionRect;
    private float moveX;
    private float moveY;
    /**
     * Touch-down point. onTouchMove moves it to the latest point each time it acts on a drag, so
     * each delta is measured from the previous handled move, not from the first press.
     */
    private float pressX;
    private float pressY;
    private Bitmap zoomInBitmap;
    private Bitmap zoomOutBitmap;
    private Bitmap bottomBarBitmap;
    private String[] mainIndicatorNames;
    /**
     * Snapshot taken from klineState.getChartData() at the start of every drawChart. Touch, scroll
     * and zoom code read the snapshot from the last draw.
     */
    private KLineData chartData;
    public boolean autoScrollEnabled = true;
    /**
     * Time of the last vertical-drag zoom. onTouchMove allows at most one such zoom every 600 ms.
     */
    long lastFlingTime = 0L;
    JViewQuote quoteView = null;
    private MarketSession dataService = null;
    public KLineCache klineState = null;
    public int labelTextSize = 18;
    /**
     * Title and date-row rectangles filled by relayout, plus the two button rectangles under the
     * main pane filled by drawChart. Hit tests read them between draws.
     */
    private FloatRect titleRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private FloatRect dateRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private FloatRect leftButtonRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private FloatRect rightButtonRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * How the RenderState fields are used here: leftBottom is the pane frame, leftTop the plot
     * area, rightTop the value-label column, rightBottom the indicator-name button, innerRect and
     * outerRect the zoom-in and zoom-out buttons, zs the slot x centres and xs the grid row y
     * values.
     */
    private RenderState mainChartLayout = new RenderState();
    private RenderState subChartLayout = new RenderState();
    /**
     * Slot width in px. barGap and barHalfWidth are how far the candle body reaches left and right
     * of the slot centre; computeBarPositions always gives them the same value.
     */
    private float barWidth = 8.0F;
    private float barGap = 1.0F;
    private float barHalfWidth = 1.0F;
    /**
     * Cap on visibleCount that zoomOutChart checks before fetching more history. minBarCount is
     * the smallest fetch size it accepts once that cap is passed.
     */
    public int requestId = 10001;
    public int minBarCount = 20;
    /**
     * Set when a press starts below the date row; onTouchMove then does nothing for that gesture.
     */
    private boolean isDraggingChart = false;
    private boolean touchEnabled = true;
    /**
     * Set once a drag moves more than 10 px, so the following onTap cancels every button action;
     * onTap then clears it.
     */
    private boolean ignoreTouch = false;
    private TextCellPainter textPainter = new TextCellPainter(null, TextMetrics.sizeQ);
    private boolean inDataRect = false;
    /**
     * Set by onTouchDown when the press lands on the indicator-name button or on the style button;
     * onTap opens the matching dialog.
     */
    private boolean indicatorDialogRequested = false;
    private boolean periodDialogRequested = false;
    private long lastTouchTime = 0L;
    /**
     * Colours of the three moving-average lines and of their title-row labels, indexed by line
     * number.
     */
    private int[] maColors = {-7, -14592, -65536};
    /**
     * Colours for the six-line indicator 463, since the local colours array in drawSubChart has
     * only five entries.
     */
    private int[] indicatorColors = {-16777216, -11462, -65281, -16777216, -11462, -65281};
    /**
     * Height of one text row, set by relayout to TextMetrics.sizeQ. It sizes the date row, the sub
     * pane's label strip and the bottom button bitmap.
     */
    private int labelRowHeight = 0;
    /**
     * Crosshair y in canvas pixels. The info panel routines clamp it into the main plot before
     * they use it.
     */
    private float crossY = 0.0F;
    private final int axisLabelWidth = 18;
    private boolean zoomInPressed = false;
    private boolean zoomOutPressed = false;
    /**
     * Hit rectangles of the seven top-bar buttons, rebuilt on every drawChart. periodTouchedN
     * records whether the last press fell inside rectangle N.
     */
    private FloatRect periodRect1 = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean periodTouched1 = false;
    private FloatRect periodRect2 = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean periodTouched2 = false;
    private FloatRect periodRect3 = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean periodTouched3 = false;
    private FloatRect periodRect4 = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean periodTouched4 = false;
    private FloatRect periodRect5 = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean periodTouched5 = false;
    private FloatRect periodRect6 = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean periodTouched6 = false;
    private FloatRect periodRect7 = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean periodTouched7 = false;
    /**
     * Default labels. The constructor replaces them with the klinetype string array before the
     * style dialog is filled. fillPeriodGroup and drawSubChart index this array by position in
     * mainIndicatorCodes, so it needs at least five entries.
     */
    private String[] klineTypeNames = {"阳心实线", "空心阳线", "竹节线", "收盘线", "宝塔线"};
    int[] klineTypeValues;
    /**
     * 0 for no swipe, 4096 after a leftward drag of more than 60 px, 256 after a rightward one.
     * onTap consumes it to open the next or the previous stock.
     */
    private int swipeDirection = 0;
    int kAverageIconRes = AppConfig.getStorage().pushState.showAverageLine ? R.drawable.icon_menu_kaverage_off
            : R.drawable.icon_menu_kaverage_on;
    private Context context;
    /**
     * Copy of the quote view's bounds taken in the constructor; every layout rectangle is derived
     * from it.
     */
    public FloatRect chartRect;
    private Bitmap buttonBitmap;
    /**
     * Height of the top period bar: 36 dp converted to pixels.
     */
    private int buttonHeight;
    private Bitmap cycleBgBitmap;
    private Bitmap arrowBitmap;
    AlertDialog indicatorDialog;
    private RadioGroup indicatorGroup;
    public AlertDialog periodDialog;
    private RadioGroup periodGroup;

    /**
     * Builds both selection dialogs up front, so onTap only has to show them. klineTypeNames is
     * loaded before fillPeriodGroup runs, so the style dialog gets the resource labels and not the
     * defaults. The context is cast to StockDetailPage here and to Activity in onTap, so it must
     * be that page.
     */
    public KlineView(MarketSession dataService, JViewQuote quoteView, Context context) {
        this.klineTypeValues = new int[]{501, 502, 503, 504, 505};
        this.quoteView = quoteView;
        this.context = context;
        this.dataService = dataService;
        this.klineState = dataService.kLineCache;
        this.chartRect = new FloatRect(quoteView.viewBounds);
        this.klineTypeNames = context.getResources().getStringArray(R.array.klinetype);
        this.buttonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kline_zq_btn);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 36 dp becomes pixels for the current screen
        // density.
        this.buttonHeight = (int) TypedValue.applyDimension(1, 36.0F, context.getResources().getDisplayMetrics());
        this.cycleBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kline_cycle_bg);
        this.arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhibiao_arrow);
        this.indicatorDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.kline_zb_dialog_style))
                .create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kline_zb_dialog_view, null);
        // The inflated layout is set with zero spacing on all four sides, so the radio list fills
        // the dialog window that onTap sizes.
        this.indicatorDialog.setView(layout, 0, 0, 0, 0);
        this.indicatorDialog.setCancelable(true);
        this.indicatorDialog.setCanceledOnTouchOutside(true);
        this.indicatorGroup = (RadioGroup) layout.findViewById(R.id.kline_zb_rg);
        fillIndicatorGroup(this.indicatorGroup);
        StockDetailPage page = (StockDetailPage) context;
        this.periodDialog = new AlertDialog.Builder(new ContextThemeWrapper(page, R.style.kline_zb_dialog_style))
                .create();
        LinearLayout layout1 = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.kline_zb_dialog_view, null);
        this.periodDialog.setView(layout1, 0, 0, 0, 0);
        this.periodDialog.setCancelable(true);
        this.periodDialog.setCanceledOnTouchOutside(true);
        this.periodGroup = (RadioGroup) layout1.findViewById(R.id.kline_zb_rg);
        fillPeriodGroup(this.periodGroup);
    }

    /**
     * Linear search that maps an indicator code to its position in chartTypeCodes. That position
     * is also the radio id and the allLoadNames index; for example 447 gives 5. An unknown code
     * gives 0, so the caller falls back to the first entry, 440, and does not fail.
     */
    private static int indexOfChartType(int code) {
        int[] codes = chartTypeCodes;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Turns crossY back into a price by linear interpolation over the main plot: the top edge maps
     * to max and the bottom edge to min. With max 110, min 100, plot top 50, height 200 and crossY
     * 100, perPixel is 0.05 and the price is 110 - 50 * 0.05 = 107.5.
     */
    private String formatPriceAtY(double max, double min, int digits) {
        double perPixel = (max - min) / mainChartLayout.leftTop.height();
        return AppUtils.formatFloatDigits((float) (max - (crossY - mainChartLayout.leftTop.top) * perPixel), digits);
    }

    /**
     * Picks the date-label format from the data's period code. Codes 35073 to 35081 get the short
     * date-and-time form, 35082 to 35084 and 35092 a date only, and any other code an empty label.
     */
    private static String formatTimeLabel(DosDateTime time, int type) {
        switch (type) {
            case 35073:
            case 35074:
            case 35075:
            case 35076:
            case 35077:
            case 35078:
            case 35079:
            case 35080:
            case 35081:
                return time.formatShortDateTime(false);
            case 35082:
            case 35083:
            case 35084:
            case 35092:
                return time.formatDate(true);
            default:
                return "";
        }
    }

    /**
     * Writes value labels beside the grid rows in layout.xs, starting at the bottom row and adding
     * step for each row up. On the main pane the first value is minPrice. On the sub pane row 0 is
     * skipped and labels start at minVolume + step. Bit 8 of flags turns on the row-1 label and
     * bit 0x10 the label on row mode-1. Callers pass 25 (0x19) and 26 (0x1A); both set those bits.
     */
    private void drawPriceAxis(Canvas canvas, Paint paint, double step, int digits, int flags, boolean main) {
        CharacterData symbolInfo = klineState.symbolInfo;
        int sortType = MarketSession.setSortType(symbolInfo.grade);
        RenderState layout;
        if (main) {
            layout = this.mainChartLayout;
        } else {
            layout = subChartLayout;
            // Sub-pane labels for indicator 440 show whole numbers.
            if (TradeConstants.marketCode == 440) {
                digits = 0;
            }
            // For sortType 0 under indicator 440, the volume axis is shown in units of
            // symbolInfo.extra, or 1 when that is not positive. With extra 100, a minVolume of
            // 5000 and a step of 2500 become 50 and 25. minVolume is divided in place on the
            // shared chartData, so it stays scaled for the rest of this draw.
            if (sortType == 0 && TradeConstants.marketCode == 440) {
                short lotSize = symbolInfo.extra;
                short divisor = lotSize <= 0 ? (short) 1 : lotSize;
                KLineData data = chartData;
                double subMin = data.minVolume;
                double divisorValue = divisor;
                data.minVolume = subMin / divisorValue;
                step /= divisorValue;
            }
        }
        if (layout != null) {
            // xs is allocated by computeBarPositions; before the first relayout there are no rows
            // to label.
            if (layout.xs == null) {
                return;
            }
            paint.setColor(-8618884);
            double value;
            if (main) {
                value = chartData.minPrice;
            } else {
                value = chartData.minVolume + step;
            }
            FloatRect cell = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
            textPainter.setCanvas(canvas);
            paint.setColor(-8618884);
            for (int row = 0; row <= layout.mode; row++) {
                if (main || row != 0) {
                    String text;
                    if (digits > 0) {
                        // Main-pane values and sortType 1 values use fixed decimals; other
                        // sub-pane values go through formatLargeAmount with decimalDigits.
                        if (main || sortType == 1) {
                            text = AppUtils.formatFloatDigits((float) value, digits);
                        } else {
                            text = AppUtils.formatLargeAmount(value, digits, true, decimalDigits);
                        }
                        // A leading '+' from the formatter is dropped, so axis labels carry no
                        // sign for positive values.
                        if (text.charAt(0) == '+') {
                            text = text.substring(1, text.length());
                        }
                    } else if (sortType == 1) {
                        text = AppUtils.formatFloatDigits((float) value, digits);
                    } else {
                        text = AppUtils.formatLargeAmount(value, digits, true, decimalDigits);
                    }
                    // Two specific values are shown as an empty label instead of a number.
                    if (value == -1.879048193E09 || value == 1.34217727E08) {
                        text = "";
                    }
                    // value moves up by one step per row whether or not the label is drawn, so
                    // each label stays paired with its own grid line.
                    value += step;
                    if ((row != 1 || (flags & 8) != 0) && (row != layout.mode - 1 || (flags & 0x10) != 0)) {
                        int halfHeight = TextMetrics.sizeQ / 2;
                        // The label cell spans the value column with 1 px inset on each side and
                        // sits half a text height above the grid line.
                        cell.left = layout.rightTop.left + 1.0F;
                        cell.right = layout.rightTop.right - 1.0F;
                        float gridY = layout.xs[row];
                        float half = halfHeight;
                        cell.bottom = gridY + half;
                        cell.top = cell.bottom - half;
                        // Row 0 is the bottom grid line; its label is bottom-aligned to that line
                        // so the text sits just above it.
                        if (row == 0) {
                            cell.bottom = layout.xs[row];
                            textPainter.drawText(text, cell, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_BOTTOM, paint);
                        } else if (row == 2) {
                            // Row 2 is the top line while mode is 2. Its label hangs below the
                            // line in a cell about 0.618 of a text height plus 2 px tall; with
                            // sizeQ 20 that is 20 - 7 + 2 = 15 px.
                            cell.bottom = cell.top + TextMetrics.sizeQ
                                    - (int) ((float) TextMetrics.sizeQ * 0.382) + 2.0F;
                            textPainter.drawText(text, cell, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_TOP, paint);
                        } else if (main) {
                            cell.bottom -= 5.0F;
                            textPainter.drawText(text, cell, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_BOTTOM, paint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the crosshair price tag: a scaled rightbox bitmap with the text centred on it at 0.8
     * of the paint's text size. By default the tag ends at chartRect's width on the right; with
     * atPlotLeft it starts 1 px left of the main plot. Its width comes from the sample string
     * "1.2345". textPainter.height is switched for the box and reset to TextMetrics.sizeQ
     * afterwards. Exceptions are printed and swallowed.
     */
    private void drawLabelBox(Canvas canvas, Paint paint, String text, float y, boolean atPlotLeft) {
        try {
            synchronized (this) {
                int size = (int) (paint.getTextSize() * 0.8F);
                textPainter.setCanvas(canvas);
                Paint boxPaint = new Paint();
                boxPaint.setAntiAlias(true);
                boxPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
                boxPaint.setTextSize(size);
                TextMeasure textMeasure = new TextMeasure(boxPaint.getTypeface(), size);
                TextMeasure.applyTo(textMeasure, boxPaint);
                textPainter.height = textMeasure.getTextHeight();
                float right = chartRect.width();
                float height = textMeasure.getTextHeight() + 1;
                float left = right - TextMeasure.textWidth("1.2345") - 2.0F;
                if (atPlotLeft) {
                    left = mainChartLayout.leftTop.left - 1.0F;
                    right = left + TextMeasure.textWidth("1.2345");
                }
                FloatRect box = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
                // keep the box inside the main plot area
                if (y + height > mainChartLayout.leftTop.bottom) {
                    // When the tag would run past the plot's bottom edge, it moves up by one text
                    // height plus 2 px so it sits above the crosshair line.
                    y = y - textMeasure.getTextHeight() - 2.0F;
                }
                // The bitmap is decoded and scaled again on every call, to the width of "1.2345"
                // plus 2 and the text height plus 2.
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.rightbox), TextMeasure.textWidth("1.2345") + 2, textMeasure.getTextHeight() + 2,
                        false), left, y, paint);
                box.setBounds(left, y, right, height + y);
                boxPaint.setColor(-16777216);
                textPainter.drawText(text, box, TextCellPainter.ALIGN_CENTER, boxPaint);
                textPainter.height = TextMetrics.sizeQ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a caught exception, so TextMeasure.sharedPaint ends up as the caller's
        // paint in every case.
        TextMeasure.sharedPaint = paint;
    }

    /**
     * Adds one radio button per allLoadNames entry, uses its position as the view id, and checks
     * the button whose position matches the current indicator code. Each button is 3/5 of
     * TextMetrics.sizeE wide, the same width onTap gives the dialog. The listener is attached
     * after the initial check, so building the dialog does not report a selection.
     */
    private void fillIndicatorGroup(RadioGroup group) {
        mainIndicatorNames = AppConfig.getStorage().channelState.allLoadNames;
        int checkedIndex = indexOfChartType(TradeConstants.marketCode);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TextMetrics.sizeE * 3 / 5, -2);
        for (int i = 0; i < mainIndicatorNames.length; i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(context)
                    .inflate(R.layout.kline_zb_radiobutton_view, null);
            button.setText(mainIndicatorNames[i]);
            button.setLayoutParams(params);
            button.setId(i);
            if (checkedIndex == i) {
                button.setChecked(true);
            }
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new PeriodCheckListener(this));
    }

    /**
     * Fills layout.zs with the x centre of each visible slot and layout.xs with the y of each of
     * the mode + 1 grid lines, and sets barWidth, barGap and barHalfWidth. depth and width record
     * the capacity of zs and xs, so the arrays are reallocated only when they must grow. relayout
     * calls this for both panes, and the sub pane's call sets the final bar widths.
     */
    private void computeBarPositions(RenderState layout) {
        if (layout == null) {
            return;
        }
        // The grid always has two rows here, giving three lines: bottom, middle and top.
        layout.mode = 2;
        // No zoom level yet: the plot is filled with 8 px bars, so a 640 px plot gets visibleCount
        // 80.
        if (klineState.visibleCount <= 0) {
            this.barWidth = 8.0F;
            klineState.visibleCount = (int) layout.leftTop.width() / 8;
        } else {
            // Otherwise the plot width is shared out: 640 px over 100 bars gives 6.4 px per slot.
            this.barWidth = layout.leftTop.width() / klineState.visibleCount;
        }
        if (this.barWidth < 1.0F) {
            this.barWidth = 1.0F;
        }
        layout.layers = klineState.visibleCount;
        // With fewer than ten slots, bars are made 1/16 of the plot wide, so a very close zoom
        // still draws bars of sensible width.
        if (layout.layers < 10 || klineState.visibleCount < 10) {
            this.barWidth = layout.leftTop.width() / 16.0F;
        }
        // No slots to lay out; zs and xs keep their previous contents.
        if (layout.layers <= 0) {
            return;
        }
        int row = 1;
        // Normal case. barWidth was clamped to at least 1, so the else branch below handles
        // exactly 1 px bars.
        if (this.barWidth > 1.0F) {
            int needed = layout.layers + 1;
            if (needed > layout.depth) {
                layout.zs = null;
                layout.zs = new float[needed];
                layout.depth = needed;
            }
            float width = this.barWidth;
            float factor;
            // The body is 61.8% of the slot up to 8 px and 80% above that. A body narrower than 3
            // px uses a half width of 1 px instead. A 6.4 px slot gives a 3.955 px body and a 1.98
            // px half width; a 10 px slot gives an 8 px body and a 4 px half width.
            if (width <= 8.0F) {
                factor = 0.618F;
            } else {
                factor = 0.8F;
            }
            float bodyWidth = this.barWidth * factor;
            barGap = barHalfWidth = (bodyWidth < 3.0F ? 1.0F : bodyWidth) / 2.0F;
            // Centres start half a slot in from the left edge and step by barWidth. zs has layers
            // + 1 entries; the extra one holds the plot's right edge.
            layout.zs[0] = layout.leftTop.left + width / 2.0F;
            for (int i = 1; i < layout.layers; i++) {
                layout.zs[i] = layout.zs[i - 1] + this.barWidth;
            }
            layout.zs[layout.layers] = layout.leftTop.right;
        } else {
            // Raising totalCount to at least layers + 1 makes totalCount - 1 at least layers,
            // which is positive here, so the step division never divides by zero.
            if (klineState.totalCount < layout.layers) {
                klineState.totalCount = layout.layers + 1;
            }
            int needed = klineState.totalCount + 1;
            if (needed > layout.depth) {
                layout.zs = null;
                layout.zs = new float[needed];
                layout.depth = needed;
            }
            // totalCount points are spread evenly between left + 1 and right - 1; a 402 px plot
            // with 201 points gives a 2 px step.
            float step = (layout.leftTop.width() - 2.0F) / (klineState.totalCount - 1);
            layout.zs[0] = layout.leftTop.left + 1.0F;
            for (int i = 1; i < klineState.totalCount; i++) {
                layout.zs[i] = layout.zs[i - 1] + step;
                // Rounding can push a point onto the right edge, so any such point is pulled back
                // to 1 px inside it.
                if (layout.zs[i] >= layout.leftTop.right) {
                    layout.zs[i] = layout.leftTop.right - 1.0F;
                }
            }
        }
        // style holds one grid row's height as an int, for callers outside this class.
        layout.style = (int) (layout.leftTop.height() / layout.mode);
        // xs needs mode + 1 = 3 entries, so it is reallocated only when its capacity is under 3.
        if (3 > layout.width) {
            layout.xs = null;
            layout.xs = new float[3];
            layout.width = 3;
        }
        // Lines run from the bottom up: a plot from y 100 to y 300 gives xs = {300, 200, 100}.
        float rowStep = layout.leftTop.height() / layout.mode;
        layout.xs[0] = layout.leftTop.bottom;
        for (; row < layout.mode; row++) {
            layout.xs[row] = layout.xs[row - 1] - rowStep;
        }
        layout.xs[layout.mode] = layout.leftTop.top;
    }

    /**
     * Maps a style code to its position in mainIndicatorCodes. An unknown code gives 0, so the
     * first style and the first klineTypeNames entry are used.
     */
    private static int indexOfMainIndicator(int code) {
        int[] codes = mainIndicatorCodes;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Draws the main price series for bars canvasStart to canvasEnd in the style chosen by
     * TradeConstants.sessionCode, then the moving averages when showAverageLine is on. Prices map
     * to y through ChartRenderer.toPixelY against the snapshot's minPrice and maxPrice, and slot =
     * bar - canvasStart picks the x from mainChartLayout.zs. If anything throws, the cache is
     * reset to show barCount bars, the layout and range are rebuilt, a redraw is queued and code
     * 89 is sent.
     */
    private void drawMainIndicator(Canvas canvas, Paint paint) {
        try {
            int start = klineState.canvasStart;
            int end = klineState.canvasEnd + 1;
            if (skipDraw) {
                return;
            }
            // scale is 10 to the power of the quote digit count, so 2 digits give 100; it goes to
            // the average-line renderer.
            int scale = 1;
            for (int i = 0; i < klineState.packet.quoteFlagByte; i++) {
                scale *= 10;
            }
            float maxPrice = (float) chartData.maxPrice;
            float minPrice = (float) chartData.minPrice;
            switch (TradeConstants.sessionCode) {
                case 501:
                case 502: {
                    KLineData data = chartData;
                    float width = this.barWidth;
                    float leftHalf = this.barGap;
                    float rightHalf = barHalfWidth;
                    RenderState layout = this.mainChartLayout;
                    // Only non-empty windows that start at a valid index are drawn; a slot past
                    // the end of zs stops the loop.
                    if (start < end && start >= 0) {
                        float low = (float) data.minPrice;
                        float high = (float) data.maxPrice;
                        FloatRect body = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
                        paint.setColor(ThemeResources.margin);
                        for (int index = start; index < end; index++) {
                            int slot = index - start;
                            if (slot >= layout.zs.length) {
                                break;
                            }
                            // For slots wider than 1 px the body reaches barGap left and
                            // barHalfWidth right of the centre; otherwise it is exactly barWidth
                            // wide.
                            if (width > 1.0F) {
                                body.left = layout.zs[slot] - leftHalf;
                                body.right = layout.zs[slot] + rightHalf;
                            } else {
                                body.left = layout.zs[slot] - width / 2.0F;
                                body.right = body.left + width;
                            }
                            // Slots past the loaded bars (dateCount) stay empty, which leaves
                            // blank room at the right when canvasEnd runs past the last bar.
                            if (index < data.dateCount) {
                                // The info panel's header order pairs originY with the high,
                                // originZ with the low, originX with the open and scale with the
                                // close. The wick ends 1 px below the low's y, so a bar with high
                                // equal to low still shows a dot.
                                float highY = ChartRenderer.toPixelY(layout, (float) data.entries[index].originY, low, high);
                                float lowY = ChartRenderer.toPixelY(layout, (float) data.entries[index].originZ, low, high)
                                        + 1.0F;
                                body.top = ChartRenderer.toPixelY(layout, (float) data.entries[index].originX, low, high);
                                body.bottom = ChartRenderer.toPixelY(layout, (float) data.entries[index].scale, low, high);
                                // After normalising, top is the upper edge. A body with open equal
                                // to close is given 1 px of height so it stays visible.
                                body.normalize();
                                if (body.bottom == body.top) {
                                    body.bottom -= 1.0F;
                                }
                                int color;
                                // A close above the open uses ThemeResources.padding, an equal
                                // close uses -7 and a lower close uses ThemeResources.margin;
                                // colorForCompare uses the same mapping.
                                if (data.entries[index].originX < data.entries[index].scale) {
                                    color = ThemeResources.padding;
                                } else if (data.entries[index].originX == data.entries[index].scale) {
                                    color = -7;
                                } else {
                                    color = ThemeResources.margin;
                                }
                                paint.setColor(color);
                                canvas.drawLine(layout.zs[slot], highY, layout.zs[slot], lowY, paint);
                                // Bodies 2 px wide or less are drawn as a single line down the
                                // slot centre.
                                if (body.right - body.left <= 2.0F) {
                                    paint.setColor(color);
                                    canvas.drawLine(layout.zs[slot], body.top, layout.zs[slot], body.bottom, paint);
                                } else {
                                    // Falling bodies are painted -7 first and then drawn again in
                                    // the falling colour. Rising and flat bodies are filled for
                                    // style 501 and outlined for 502. The second drawRect uses the
                                    // paint's current style, which is reset to FILL after every
                                    // body.
                                    if (color == ThemeResources.margin) {
                                        paint.setColor(-7);
                                        canvas.drawRect(body.left, body.top, body.right, body.bottom, paint);
                                        paint.setColor(ThemeResources.margin);
                                    } else {
                                        paint.setColor(color);
                                        switch (TradeConstants.sessionCode) {
                                            case 501:
                                                paint.setStyle(Paint.Style.FILL);
                                                break;
                                            case 502:
                                                paint.setStyle(Paint.Style.STROKE);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    canvas.drawRect(body.left, body.top, body.right, body.bottom, paint);
                                    paint.setStyle(Paint.Style.FILL);
                                }
                            }
                        }
                    }
                    break;
                }
                // Style 503 is drawn entirely by ChartRenderer.drawOhlc with the same window and
                // bar geometry.
                case 503:
                    ChartRenderer.drawOhlc(canvas, paint, this.mainChartLayout, start, end, maxPrice, minPrice,
                            this.barWidth, this.barGap, barHalfWidth, chartData);
                    break;
                case 504: {
                    // close-price line
                    RenderState layout = this.mainChartLayout;
                    // Each close maps to y = bottom - height * |close - min| / |max - min|. A plot
                    // from y 100 to 300 with min 10, max 20 and close 12.5 gives 300 - 200 * 0.25
                    // = 250. Points at or above the top edge are pinned 1 px inside it.
                    int color = ThemeResources.margin;
                    TrackState[] bars = chartData.entries;
                    double max = maxPrice;
                    // Computed once when the instance is built; a later change to showAverageLine does
                    // not update it.
                    double min = minPrice;
                    try {
                        FloatRect plot = new FloatRect(layout.leftTop);
                        // A flat range would divide by zero, so nothing is drawn.
                        if (max == min) {
                            break;
                        }
                        paint.setColor(color);
                        int first = start < 0 ? 0 : start;
                        double previousY = -1.0;
                        for (int index = first; index < end; index++) {
                            int barIndex = index + 0;
                            if (barIndex < 0) {
                                continue;
                            }
                            if (barIndex >= bars.length) {
                                break;
                            }
                            // A bar whose close is 2.147483647E09 is skipped and resets previousY,
                            // so the line breaks there and does not join across it.
                            if (bars[barIndex].scale == 2.147483647E09) {
                                previousY = -1.0;
                                continue;
                            }
                            double y = plot.bottom - plot.height() * Math.abs(bars[barIndex].scale - min)
                                    / Math.abs(max - min);
                            if (y <= plot.top) {
                                y = plot.top + 1.0F;
                            }
                            // Points below the plot's bottom edge plus 1 px are not drawn and do
                            // not update previousY.
                            if (y < plot.bottom + 1.0F) {
                                // Each segment joins the previous slot to this one. When the
                                // previous point was not kept, its y is computed again from bar
                                // barIndex - 1 and clamped inside the plot.
                                if (index > first) {
                                    int slot = index - first;
                                    if (slot < layout.zs.length - 1) {
                                        barIndex--;
                                        if (bars[barIndex].scale != 2.147483647E09) {
                                            if (previousY < 0.0) {
                                                previousY = plot.bottom
                                                        - plot.height() * (bars[barIndex].scale - min) / (max - min) / 1.0;
                                                if (previousY <= plot.top) {
                                                    previousY = plot.top + 1.0F;
                                                }
                                                if (previousY >= plot.bottom) {
                                                    previousY = plot.bottom - 1.0F;
                                                }
                                            }
                                            paint.setColor(color);
                                            canvas.drawLine(layout.zs[slot - 1], (float) previousY,
                                                    layout.zs[slot], (float) y, paint);
                                        }
                                    }
                                }
                                previousY = y;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Each bar becomes two stacked rectangles the width of its slot: from the high's y
                // down to the body's upper edge in the rising colour, and from that edge down to
                // the low's y in the falling colour.
                case 505: {
                    KLineData data = chartData;
                    float width = this.barWidth;
                    float leftHalf = this.barGap;
                    float rightHalf = barHalfWidth;
                    RenderState layout = this.mainChartLayout;
                    if (start < end && start >= 0) {
                        float low = (float) data.minPrice;
                        float high = (float) data.maxPrice;
                        FloatRect body = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
                        paint.setColor(ThemeResources.margin);
                        for (int index = start; index < end; index++) {
                            int slot = index - start;
                            if (slot >= layout.zs.length) {
                                break;
                            }
                            if (width > 1.0F) {
                                body.left = layout.zs[slot] - leftHalf;
                                body.right = layout.zs[slot] + rightHalf;
                            } else {
                                body.left = layout.zs[slot] - width / 2.0F;
                                body.right = body.left + width;
                            }
                            if (index < data.dateCount) {
                                float highY = ChartRenderer.toPixelY(layout, (float) data.entries[index].originY, low, high);
                                float lowY = ChartRenderer.toPixelY(layout, (float) data.entries[index].originZ, low, high)
                                        + 1.0F;
                                body.top = ChartRenderer.toPixelY(layout, (float) data.entries[index].originX, low, high);
                                body.bottom = ChartRenderer.toPixelY(layout, (float) data.entries[index].scale, low, high);
                                body.normalize();
                                if (body.bottom == body.top) {
                                    body.bottom -= 1.0F;
                                }
                                paint.setColor(ThemeResources.padding);
                                canvas.drawRect(body.left, highY, body.right, body.top, paint);
                                paint.setColor(ThemeResources.margin);
                                canvas.drawRect(body.left, body.top, body.right, lowY, paint);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            new IndicatorSet(chartData);
            // Draws chartData.bollCount average lines, each taking its colour from maColors and
            // its line parameter from AppState.recvBuckets at the same index.
            if (AppConfig.getStorage().pushState.showAverageLine) {
                for (int line = 0; line < chartData.bollCount; line++) {
                    paint.setAntiAlias(true);
                    ChartRenderer.drawLinkedLines(canvas, paint, this.mainChartLayout, maColors[line],
                            chartData.priceSeries[line], maxPrice, minPrice, start, end, AppState.recvBuckets[line], scale,
                            false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataService.kLineCache.initCanvasPos(dataService.kLineCache.barCount, true);
            relayout();
            klineState.recalcRange();
            quoteView.postRefresh();
            MessageSender.sendCode(89);
        }
    }

    /**
     * Same as fillIndicatorGroup, but for the style dialog: one button per klineTypeNames entry,
     * the button whose position matches sessionCode checked, and a ModeCheckListener attached
     * after that.
     */
    private void fillPeriodGroup(RadioGroup group) {
        int checkedIndex = indexOfMainIndicator(TradeConstants.sessionCode);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TextMetrics.sizeE * 3 / 5, -2);
        for (int i = 0; i < klineTypeNames.length; i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(context)
                    .inflate(R.layout.kline_zb_radiobutton_view, null);
            button.setText(klineTypeNames[i]);
            button.setLayoutParams(params);
            button.setId(i);
            if (checkedIndex == i) {
                button.setChecked(true);
            }
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new ModeCheckListener(this));
    }

    /**
     * Draws the lower pane. It writes the first and last visible dates, the indicator name in the
     * button under the main pane's left end, the style name in the right button, then the
     * indicator chosen by TradeConstants.marketCode, and finally its value axis. Each indicator's
     * series are computed through IndicatorSet only while its first slot is still null, so later
     * draws reuse them until a new snapshot replaces chartData. Lines are scaled between minVolume
     * and maxVolume, except the 440 volume lines, which start at 0, and 457.
     */
    private void drawSubChart(Canvas canvas, Paint paint) {
        int[] colors = {-16777216, -11462, -65281, -16719605, -16776961};
        Paint datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setTextSize(paint.getTextSize() - 8.0F);
        if (chartData.dateCount > 0) {
            int first = klineState.canvasStart;
            int last = klineState.canvasEnd;
            // The right label is clamped to the last loaded bar: with canvasEnd 120 and 100 bars
            // it shows bar 99.
            if (last >= chartData.dateCount) {
                last = chartData.dateCount - 1;
            }
            // Both labels are drawn only when both indices fall inside the loaded data.
            if (first >= 0 && first < chartData.dateCount && last >= 0 && last < chartData.dateCount) {
                FloatRect cell = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
                cell.left = subChartLayout.leftTop.left + 1.0F;
                cell.right = subChartLayout.leftTop.right - 1.0F;
                cell.bottom = dateRect.bottom;
                // The date cell runs from one text row plus 16 dp above the view's bottom down to
                // the date row's bottom.
                cell.top = chartRect.bottom - labelRowHeight - AppUtils.dpToPx(context, 16);
                DosDateTime time = new DosDateTime();
                // The bar's index field holds its time in the form DosDateTime.fromDosDateTime
                // reads.
                time.fromDosDateTime((long) chartData.entries[first].index);
                String firstLabel = formatTimeLabel(time, chartData.pointCount);
                time.fromDosDateTime((long) chartData.entries[last].index);
                String lastLabel = formatTimeLabel(time, chartData.pointCount);
                datePaint.setColor(-8355712);
                textPainter.setCanvas(canvas);
                textPainter.drawText(firstLabel, cell, TextCellPainter.ALIGN_LEFT, datePaint);
                textPainter.drawText(lastLabel, cell, TextCellPainter.ALIGN_RIGHT, datePaint);
                paint.setAntiAlias(true);
                cell.left = 1.0F;
                paint.setAntiAlias(false);
            }
        }
        // The name shown is the entry at the indicator's position in chartTypeCodes, so
        // channelState.allLoadNames must follow the same order.
        String name = AppConfig.getStorage().channelState.allLoadNames[indexOfChartType(TradeConstants.marketCode)];
        // The name is centred across the button by splitting the spare width evenly: a 120 px
        // button and a 60 px name give an inset of 30. Vertically, the rect is shrunk on both
        // sides by half the gap between the button height and the text size.
        int nameWidth = TextMetrics.measureText(name.toString());
        int boxWidth = (int) mainChartLayout.rightBottom.width();
        int boxHeight = (int) mainChartLayout.rightBottom.height();
        int inset = (boxWidth - nameWidth) / 2;
        FloatRect nameRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
        float boxLeft = mainChartLayout.rightBottom.left;
        float insetValue = inset;
        float boxTop = mainChartLayout.rightBottom.top;
        float boxHeightValue = boxHeight;
        nameRect.setBounds(boxLeft + insetValue, boxTop + (boxHeightValue - paint.getTextSize()) / 2.0F,
                mainChartLayout.rightBottom.left + insetValue + nameWidth,
                mainChartLayout.rightBottom.bottom - (boxHeightValue - paint.getTextSize()) / 2.0F);
        paint.setColor(-7);
        textPainter.drawText(name, nameRect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_CENTER, paint);
        // The right button shows the name of the current main style, taken from klineTypeNames at
        // its position in mainIndicatorCodes.
        String typeName = klineTypeNames[indexOfMainIndicator(TradeConstants.sessionCode)];
        int typeWidth = TextMetrics.measureText(typeName.toString());
        int typeBoxWidth = (int) rightButtonRect.width();
        int typeBoxHeight = (int) rightButtonRect.height();
        int typeInset = (typeBoxWidth - typeWidth) / 2;
        FloatRect typeRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
        float typeBoxLeft = rightButtonRect.left;
        float typeInsetValue = typeInset;
        float typeBoxTop = rightButtonRect.top;
        float typeBoxHeightValue = typeBoxHeight;
        typeRect.setBounds(typeBoxLeft + typeInsetValue, typeBoxTop + (typeBoxHeightValue - paint.getTextSize()) / 2.0F,
                rightButtonRect.left + typeInsetValue + typeWidth,
                rightButtonRect.bottom - (typeBoxHeightValue - paint.getTextSize()) / 2.0F);
        paint.setColor(-7);
        textPainter.drawText(typeName, typeRect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_CENTER, paint);
        // The indicator range is split into mode rows for drawPriceAxis: a range from 0 to 300
        // with mode 2 gives a step of 150.
        double step = (chartData.maxVolume - chartData.minVolume) / subChartLayout.mode;
        // Axis labels start with the quote's digit count; some indicators below change it to 0 or
        // 2.
        byte digits = klineState.packet.quoteFlagByte;
        if (TradeConstants.marketCode != 440) {
            int subIndicator = TradeConstants.marketCode;
        }
        int start = klineState.canvasStart;
        int end = klineState.canvasEnd + 1;
        paint.setColor(-8618884);
        if (chartData == null) {
            chartData = klineState.getChartData();
        }
        // Indicator series are computed only on demand through this IndicatorSet, which wraps the
        // current snapshot.
        IndicatorSet indicatorSet = new IndicatorSet(chartData);
        int sortType = MarketSession.setSortType(klineState.symbolInfo.grade);
        switch (TradeConstants.marketCode) {
            // Volume bars plus periodType average lines scaled from 0 to maxVolume. For sortType 1
            // a further line from ma5[0] is scaled from 0 to chartData.highPrice. The axis labels
            // become whole numbers.
            case 440:
                ChartRenderer.drawBars(canvas, paint, start, end, chartData, barWidth, barGap, barHalfWidth,
                        subChartLayout);
                for (int i = 0; i < chartData.periodType; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.ma10[i],
                            chartData.maxVolume, 0.0, start, end, AppState.recvBuckets[i], 1, false);
                }
                if (sortType == 1) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, -65281, chartData.ma5[0],
                            chartData.highPrice, 0.0, start, end, AppState.recvBuckets[0], 1, false);
                }
                digits = 0;
                break;
            // The first two series are drawn as lines and the third as sign bars, all in the same
            // min to max range.
            case 441:
                if (chartData.bollUpper[0] == null) {
                    indicatorSet.computeWeightedTrend();
                }
                for (int i = 0; i < 3; i++) {
                    if (i <= 1) {
                        ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.bollUpper[i],
                                chartData.maxVolume, chartData.minVolume, start, end, AppState.recvBuckets[i], 1, false);
                    } else {
                        ChartRenderer.drawSignBars(canvas, paint, subChartLayout, colors[2], chartData.bollUpper[2],
                                chartData.maxVolume, chartData.minVolume, start, end);
                    }
                }
                break;
            // Indicators that set digits to 2 get axis labels with two decimals; the rest keep the
            // quote's digit count.
            case 442:
                digits = 2;
                if (chartData.wrLine[0] == null) {
                    indicatorSet.computeStochasticSmoothed();
                }
                for (int i = 0; i < 3; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.wrLine[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 443:
                digits = 2;
                if (chartData.rsi12[0] == null) {
                    indicatorSet.computeMaCrossDiff();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.rsi12[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 444:
                digits = 2;
                if (chartData.ma20[0] == null) {
                    indicatorSet.computeUpDownRatio();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.ma20[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 445:
                if (chartData.ma60[0] == null) {
                    indicatorSet.computeDeviationBands();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.ma60[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 446:
                digits = 2;
                if (chartData.bollLower[0] == null) {
                    indicatorSet.computeMaDeviation();
                }
                for (int i = 0; i < 3; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.bollLower[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 447:
                if (chartData.bollMid[0] == null) {
                    indicatorSet.computeBollingerBands();
                }
                for (int i = 0; i < 3; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.bollMid[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 448:
                if (chartData.ema26[0] == null) {
                    indicatorSet.computeBullBearPower();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.ema26[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 449:
                if (chartData.volumeSeries[0] == null) {
                    indicatorSet.computeCommodityIndex();
                }
                ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[0], chartData.volumeSeries[0],
                        chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                break;
            case 450:
                if (chartData.maFive[0] == null) {
                    indicatorSet.computeRelativeStrength();
                }
                for (int i = 0; i < 5; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.maFive[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 451:
                digits = 2;
                if (chartData.maFour[0] == null) {
                    indicatorSet.computeVolatilityRatio();
                }
                for (int i = 0; i < 4; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.maFour[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 452:
                if (chartData.macdDea[0] == null) {
                    indicatorSet.computeOscillatorSmooth();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.macdDea[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 453:
                if (chartData.ema12[0] == null) {
                    indicatorSet.computeMomentum();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.ema12[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 454:
                if (chartData.macdDif[0] == null) {
                    indicatorSet.computeCumulativeDelta();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.macdDif[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 455:
                if (chartData.kdjK[0] == null) {
                    indicatorSet.computeUpDayPercent();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.kdjK[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 456:
                if (chartData.ma30[0] == null) {
                    indicatorSet.computeRocWithSignal();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.ma30[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            // OHLC bars are drawn in the sub pane with two dot series over them. The range is
            // widened to cover both the price and the indicator values, so bars and dots share one
            // scale.
            case 457: {
                if (chartData.cciLine[0] == null) {
                    indicatorSet.computeTrailingBands();
                }
                int[] dotColors = {ThemeResources.padding, ThemeResources.margin};
                double max = Math.max(chartData.maxVolume, chartData.maxPrice);
                double min = Math.min(chartData.minVolume, chartData.minPrice);
                ChartRenderer.drawOhlc(canvas, paint, subChartLayout, start, end, max, min, barWidth, barGap,
                        barHalfWidth, chartData);
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawDots(canvas, paint, subChartLayout, dotColors[i], chartData.cciLine[i], max, min,
                            start, end, barWidth);
                }
                break;
            }
            case 458:
                if (chartData.kdjD[0] == null) {
                    indicatorSet.computeRateOfChange();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.kdjD[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 459:
                if (chartData.kdjJ[0] == null) {
                    indicatorSet.computeRatioIndicator();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.kdjJ[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 460:
                if (chartData.rsi6[0] == null) {
                    indicatorSet.computeStochastic();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.rsi6[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 461:
                if (chartData.lineTwo[0] == null) {
                    indicatorSet.computeMovingAverages();
                }
                for (int i = 0; i < 2; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.lineTwo[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            case 462:
                if (chartData.lineThree[0] == null) {
                    indicatorSet.computeSmoothedAverages();
                }
                for (int i = 0; i < 3; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, colors[i], chartData.lineThree[i],
                            chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            // Six lines, coloured from indicatorColors.
            case 463:
                if (chartData.lineSix[0] == null) {
                    indicatorSet.computeMultiMa();
                }
                for (int i = 0; i < 6; i++) {
                    ChartRenderer.drawLinkedLines(canvas, paint, subChartLayout, indicatorColors[i],
                            chartData.lineSix[i], chartData.maxVolume, chartData.minVolume, start, end, 0, 1, false);
                }
                break;
            default:
                break;
        }
        // The axis is drawn for every indicator code except 470. The text size is switched to
        // labelTextSize for the labels, and textPainter.height is then set back to match the
        // paint's own size.
        if (TradeConstants.marketCode != 470) {
            float textSize = paint.getTextSize();
            Paint axisPaint = new Paint();
            axisPaint.setAntiAlias(true);
            axisPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
            axisPaint.setTextSize(labelTextSize);
            TextMeasure textMeasure = new TextMeasure(axisPaint.getTypeface(), labelTextSize);
            TextMeasure.applyTo(textMeasure, axisPaint);
            textPainter.height = textMeasure.getTextHeight();
            drawPriceAxis(canvas, axisPaint, step, digits, 26, false);
            axisPaint.setTextSize(textSize);
            TextMeasure textMeasure2 = new TextMeasure(axisPaint.getTypeface(), (int) textSize);
            TextMeasure.applyTo(textMeasure2, axisPaint);
            textPainter.height = textMeasure2.getTextHeight();
        }
    }

    /**
     * Returns eight row labels for the info panel, in the same order as its values array. The last
     * label comes from hq_chicang for sortType 1 and from hq_jine otherwise.
     * MessageSender.activity must be set before any panel is drawn.
     */
    private static String[] getHeaderLabels(int sortType) {
        if (sortType == 1) {
            return new String[]{MessageSender.activity.getString(R.string.hq_time),
                    MessageSender.activity.getString(R.string.hq_close),
                    MessageSender.activity.getString(R.string.hq_zd),
                    MessageSender.activity.getString(R.string.hq_open),
                    MessageSender.activity.getString(R.string.min),
                    MessageSender.activity.getString(R.string.hq_max),
                    MessageSender.activity.getString(R.string.hq_trade_acount),
                    MessageSender.activity.getString(R.string.hq_chicang)};
        }
        return new String[]{MessageSender.activity.getString(R.string.hq_time),
                MessageSender.activity.getString(R.string.hq_close),
                MessageSender.activity.getString(R.string.hq_zd),
                MessageSender.activity.getString(R.string.hq_open),
                MessageSender.activity.getString(R.string.min),
                MessageSender.activity.getString(R.string.hq_max),
                MessageSender.activity.getString(R.string.hq_trade_acount),
                MessageSender.activity.getString(R.string.hq_jine)};
    }

    /**
     * Reverses zoomInChart's 618/1000 factor with integer arithmetic: 100 becomes 161 and 161
     * becomes 260. Because of truncation, zooming in and then out need not come back to the same
     * count: 100 → 61 → 98.
     */
    private static int scaleByGoldenRatio(int count) {
        return count * 1000 / 618;
    }

    /**
     * Portrait info panel. Draws the crosshair (a vertical line through the hovered slot in both
     * panes and a horizontal line at crossY across the main pane), the price tag at crossY, and a
     * panel left of the main plot listing the hovered bar's time, close, change, open, low, high,
     * volume and last field. The change is close minus the previous bar's close, or close minus
     * open for the first bar. The price fields are coloured by comparison with that same
     * reference.
     */
    private void drawInfoPanel(Canvas canvas, Paint paint) {
        if (chartData == null) {
            return;
        }
        // A hover outside the visible window draws nothing.
        if (hoverIndex >= this.klineState.canvasStart) {
            if (hoverIndex > this.klineState.canvasEnd) {
                return;
            }
            textPainter.setCanvas(canvas);
            CharacterData symbolInfo = this.klineState.symbolInfo;
            int sortType = MarketSession.setSortType(symbolInfo.grade);
            String[] headerLabels = getHeaderLabels(sortType);
            TrackState[] bars = chartData.entries;
            FloatRect panel = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
            String[] values = new String[10];
            int[] colors = new int[10];
            paint.setColor(-16777216);
            int rowHeight = TextMetrics.sizeQ - 4;
            // hoverIndex - canvasStart turns the absolute bar into its slot in zs.
            float barX = mainChartLayout.zs[hoverIndex - this.klineState.canvasStart];
            // For bars wider than 3 px the line moves 1 px left, so it runs down the drawn wick.
            float lineX = barWidth > 3.0F ? barX - 1.0F : barX;
            paint.setColor(-7);
            canvas.drawLine(lineX, mainChartLayout.leftTop.top, lineX, mainChartLayout.leftTop.bottom, paint);
            canvas.drawLine(lineX, subChartLayout.leftTop.top, lineX, subChartLayout.leftTop.bottom, paint);
            if (crossY < mainChartLayout.leftTop.top) {
                crossY = mainChartLayout.leftTop.top;
            }
            if (crossY > mainChartLayout.leftTop.bottom) {
                crossY = mainChartLayout.leftTop.bottom;
            }
            // The clamped position is stored as a fraction, so relayout can put the crosshair back
            // at the same relative height.
            landProportion = (crossY - mainChartLayout.leftTop.top) / mainChartLayout.leftTop.height();
            canvas.drawLine(mainChartLayout.leftTop.left - 1.0F, crossY, 18.0F + mainChartLayout.leftTop.right,
                    crossY, paint);
            // Slots past the loaded bars still get the crosshair lines but no panel.
            if (hoverIndex >= chartData.dateCount) {
                return;
            }
            panel.left = 1.0F;
            panel.right = mainChartLayout.leftTop.left - 1.0F;
            panel.top = this.titleRect.top + 1.0F;
            panel.bottom = panel.top + rowHeight * 15;
            int time = bars[hoverIndex].index;
            DosDateTime shown = new DosDateTime();
            DosDateTime stamp = new DosDateTime();
            stamp.fromDosDateTime((long) time);
            // Period codes outside the date-only group show the date and hour:minute after
            // converting the stamp from GMT to local time. The date-only group shows the last two
            // digits of the four-digit padded year followed by the date.
            if (chartData.pointCount != 35082 && chartData.pointCount != 35083 && chartData.pointCount != 35092
                    && chartData.pointCount != 35084) {
                String dateTime = AppUtils.convertGmtToLocal(stamp.formatDateTime());
                values[0] = AppUtils.formatMonthDay(dateTime).substring(2, 3) + "/"
                        + AppUtils.extractHourMinute(dateTime);
            } else {
                shown.year = stamp.year;
                shown.month = stamp.month;
                shown.day = stamp.day;
                values[0] = new StringBuffer().append(DosDateTime.padLeft(shown.year, 4)).toString().substring(2, 4)
                        + "/" + shown.formatDate(false);
            }
            byte digits = this.klineState.packet.quoteFlagByte;
            values[1] = AppUtils.formatFloatDigits((float) bars[hoverIndex].scale, digits);
            if (hoverIndex > 0) {
                values[2] = AppUtils.formatFloatDigits((float) (bars[hoverIndex].scale - bars[hoverIndex - 1].scale),
                        digits);
            } else {
                values[2] = AppUtils.formatFloatDigits((float) (bars[hoverIndex].scale - bars[hoverIndex].originX),
                        digits);
            }
            values[3] = AppUtils.formatFloatDigits((float) bars[hoverIndex].originX, digits);
            values[4] = AppUtils.formatFloatDigits((float) bars[hoverIndex].originZ, digits);
            values[5] = AppUtils.formatFloatDigits((float) bars[hoverIndex].originY, digits);
            // For sortType 1 the volume is shown as a plain integer; otherwise it goes through
            // formatVolume with symbolInfo.extra.
            if (sortType == 1) {
                values[6] = String.valueOf((long) bars[hoverIndex].speed);
            } else {
                values[6] = AppUtils.formatVolume(bars[hoverIndex].speed, 0, true, symbolInfo.extra);
            }
            if (sortType == 1) {
                values[7] = AppUtils.formatVolume(bars[hoverIndex].timestamp, 0, true, 1);
            } else {
                values[7] = AppUtils.formatVolume(bars[hoverIndex].timestamp, digits, true, 1);
            }
            colors[0] = -3872769;
            float reference = (float) (hoverIndex > 0 ? bars[hoverIndex - 1].scale : bars[hoverIndex].originX);
            colors[1] = colorForCompare((float) bars[hoverIndex].scale, reference);
            colors[2] = colors[1];
            colors[3] = colorForCompare((float) bars[hoverIndex].originX, reference);
            colors[4] = colorForCompare((float) bars[hoverIndex].originZ, reference);
            colors[5] = colorForCompare((float) bars[hoverIndex].originY, reference);
            colors[6] = -14592;
            colors[7] = sortType == 1 ? -14592 : -16588044;
            colors[8] = -14592;
            colors[9] = -14592;
            double max = chartData.maxPrice;
            double min = chartData.minPrice;
            int row = 0;
            // In portrait the price tag is always placed at the right end of the chart.
            drawLabelBox(canvas, paint, formatPriceAtY(max, min, digits), crossY, false);
            paint.setColor(-12501184);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(panel.left, panel.top, panel.right, panel.bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-12501184);
            canvas.drawRect(panel.left + 1.0F, panel.top + 1.0F, panel.right, panel.bottom, paint);
            // The panel's bounds are kept so that a tap inside them hides the crosshair.
            selectionRect = new FloatRect(panel.left, panel.top, panel.left + panel.width(), panel.top + panel.height());
            float textSize = paint.getTextSize();
            Paint valuePaint = new Paint();
            valuePaint.setAntiAlias(true);
            valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
            valuePaint.setTextSize(labelTextSize);
            TextMeasure textMeasure = new TextMeasure(valuePaint.getTypeface(), labelTextSize);
            TextMeasure.applyTo(textMeasure, valuePaint);
            textPainter.height = textMeasure.getTextHeight();
            // Row 0 shows only its value. Every later row draws its header in a strip rowHeight -
            // 12 tall and then its value right-aligned below it, so rows 1 to 7 take 2 * rowHeight
            // - 12 px each; with rowHeight 26 that is 40 px.
            while (row < 8) {
                if (row != 0) {
                    panel.bottom = panel.top + rowHeight - 12.0F;
                    paint.setTextSize(15.0F);
                    paint.setColor(-7);
                    textPainter.drawText(headerLabels[row], panel,
                            TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_CENTER, paint);
                    panel.top += (float) (rowHeight - 12);
                }
                float top = panel.top;
                float rowHeightValue = rowHeight;
                panel.bottom = top + rowHeightValue - 6.0F;
                valuePaint.setTextSize(15.0F);
                valuePaint.setColor(colors[row]);
                textPainter.drawText(values[row], panel, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_CENTER,
                        valuePaint);
                row++;
                panel.top += rowHeightValue;
            }
            // paint leaves at text size 24 whatever size it had on entry, while valuePaint and
            // textPainter.height go back to the size the paint had on entry.
            paint.setTextSize(24.0F);
            valuePaint.setTextSize(textSize);
            TextMeasure textMeasure2 = new TextMeasure(valuePaint.getTypeface(), (int) textSize);
            TextMeasure.applyTo(textMeasure2, valuePaint);
            textPainter.height = textMeasure2.getTextHeight();
        }
    }

    /**
     * Uses strict inequalities, so a touch exactly on the sub plot's edge does not count as
     * inside.
     */
    private boolean isInSubChart(float x, float y) {
        return x > subChartLayout.leftTop.left && x < subChartLayout.leftTop.right
                && y > subChartLayout.leftTop.top && y < subChartLayout.leftTop.bottom;
    }

    /**
     * index must be 0 to 6, the positions in indicatorCodes.
     */
    private static void selectIndicatorAt(int index) {
        MarketSession.getInstance().selectStockType(indicatorCodes[index]);
    }

    /**
     * Landscape info panel. It draws the same crosshair, tag and eight rows as drawInfoPanel, but
     * the panel goes to the side away from the crosshair, uses a fixed 16-size value font and
     * different colours, and puts each header and its value on one shared row. It also logs
     * landProportion.
     */
    private void drawInfoPanelLandscape(Canvas canvas, Paint paint) {
        if (chartData == null) {
            return;
        }
        if (hoverIndex >= this.klineState.canvasStart && hoverIndex <= this.klineState.canvasEnd) {
            textPainter.setCanvas(canvas);
            CharacterData symbolInfo = this.klineState.symbolInfo;
            int sortType = MarketSession.setSortType(symbolInfo.grade);
            String[] headerLabels = getHeaderLabels(sortType);
            TrackState[] bars = chartData.entries;
            FloatRect panel = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
            String[] values = new String[10];
            int[] colors = new int[10];
            paint.setColor(-16777216);
            int rowHeight = TextMetrics.sizeQ - 4;
            float barX = mainChartLayout.zs[hoverIndex - this.klineState.canvasStart];
            float lineX = barWidth > 3.0F ? barX - 1.0F : barX;
            paint.setColor(-16777216);
            canvas.drawLine(lineX, mainChartLayout.leftTop.top, lineX, mainChartLayout.leftTop.bottom, paint);
            canvas.drawLine(lineX, subChartLayout.leftTop.top, lineX, subChartLayout.leftTop.bottom, paint);
            if (crossY < mainChartLayout.leftTop.top) {
                crossY = mainChartLayout.leftTop.top;
            }
            if (crossY > mainChartLayout.leftTop.bottom) {
                crossY = mainChartLayout.leftTop.bottom;
            }
            landProportion = (crossY - mainChartLayout.leftTop.top) / mainChartLayout.leftTop.height();
            AppLog.debugLog.logDebug("Land-proportion--->" + landProportion);
            canvas.drawLine(mainChartLayout.leftTop.left - 1.0F, crossY, 18.0F + mainChartLayout.leftTop.right,
                    crossY, paint);
            if (hoverIndex >= chartData.dateCount) {
                return;
            }
            // the panel goes to the side opposite the crosshair
            boolean labelAtPlotLeft;
            // A crosshair in the right half puts the panel at the left edge and the tag on the
            // right; otherwise the panel goes to the right edge and the tag to the plot's left.
            // The panel is 1.7 times the plot's left offset wide: 115.6 px for an offset of 68.
            if (lineX > chartRect.width() / 2.0F) {
                panel.left = 1.0F;
                panel.right = mainChartLayout.leftTop.left * 17.0F / 10.0F;
                labelAtPlotLeft = false;
            } else {
                panel.right = chartRect.right - 1.0F;
                panel.left = panel.right - mainChartLayout.leftTop.left * 17.0F / 10.0F;
                labelAtPlotLeft = true;
            }
            panel.top = titleRect.top + 1.0F;
            panel.bottom = panel.top + rowHeight * 8;
            int time = bars[hoverIndex].index;
            DosDateTime shown = new DosDateTime();
            DosDateTime stamp = new DosDateTime();
            stamp.fromDosDateTime((long) time);
            if (chartData.pointCount != 35082 && chartData.pointCount != 35083 && chartData.pointCount != 35092
                    && chartData.pointCount != 35084) {
                // formatShortDateTime(true) shows month, day, hour and minute; the year is not shown.
                shown.year = 0;
                // The date-only period codes take the year branch below instead.
                shown.month = stamp.month;
                shown.day = stamp.day;
                shown.hour = stamp.hour;
                shown.minute = stamp.minute;
                values[0] = shown.formatShortDateTime(true);
            } else {
                shown.year = stamp.year;
                shown.month = stamp.month;
                shown.day = stamp.day;
                values[0] = shown.formatDate(true);
            }
            byte digits = this.klineState.packet.quoteFlagByte;
            values[1] = AppUtils.formatFloatDigits((float) bars[hoverIndex].scale, digits);
            if (hoverIndex > 0) {
                values[2] = AppUtils.formatFloatDigits((float) (bars[hoverIndex].scale - bars[hoverIndex - 1].scale),
                        digits);
            } else {
                values[2] = AppUtils.formatFloatDigits((float) (bars[hoverIndex].scale - bars[hoverIndex].originX),
                        digits);
            }
            values[3] = AppUtils.formatFloatDigits((float) bars[hoverIndex].originX, digits);
            values[4] = AppUtils.formatFloatDigits((float) bars[hoverIndex].originZ, digits);
            values[5] = AppUtils.formatFloatDigits((float) bars[hoverIndex].originY, digits);
            if (sortType == 1) {
                values[6] = String.valueOf((long) bars[hoverIndex].speed);
            } else {
                values[6] = AppUtils.formatVolume(bars[hoverIndex].speed, 0, true, symbolInfo.extra);
            }
            if (sortType == 1) {
                // For sortType 1 the last field is shown as its raw value.
                values[7] = String.valueOf(bars[hoverIndex].timestamp);
            } else {
                values[7] = AppUtils.formatVolume(bars[hoverIndex].timestamp, digits, true, 1);
            }
            colors[0] = -3872769;
            float reference;
            if (hoverIndex > 0) {
                reference = (float) bars[hoverIndex - 1].scale;
            } else {
                reference = (float) bars[hoverIndex].originX;
            }
            colors[1] = colorForCompare((float) bars[hoverIndex].scale, reference);
            colors[2] = colors[1];
            colors[3] = colorForCompare((float) bars[hoverIndex].originX, reference);
            colors[4] = colorForCompare((float) bars[hoverIndex].originZ, reference);
            colors[5] = colorForCompare((float) bars[hoverIndex].originY, reference);
            colors[6] = -11462;
            if (sortType == 1) {
                colors[7] = -11462;
            } else {
                colors[7] = -16588044;
            }
            colors[8] = -11462;
            colors[9] = -11462;
            double max = chartData.maxPrice;
            double min = chartData.minPrice;
            int row = 0;
            drawLabelBox(canvas, paint, formatPriceAtY(max, min, digits), crossY, labelAtPlotLeft);
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(panel.left, panel.top, panel.right, panel.bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-7);
            canvas.drawRect(panel.left + 1.0F, panel.top + 1.0F, panel.right, panel.bottom, paint);
            selectionRect = new FloatRect(panel.left, panel.top, panel.left + panel.width(), panel.top + panel.height());
            float textSize = paint.getTextSize();
            Paint valuePaint = new Paint();
            valuePaint.setAntiAlias(true);
            valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
            valuePaint.setTextSize(16.0F);
            TextMeasure textMeasure = new TextMeasure(valuePaint.getTypeface(), 16);
            TextMeasure.applyTo(textMeasure, valuePaint);
            textPainter.height = textMeasure.getTextHeight();
            // Each row puts its header left-aligned and its value right-aligned in the same
            // rowHeight strip, so the eight rows exactly fill the rowHeight * 8 panel.
            while (row < 8) {
                if (row != 0) {
                    panel.bottom = panel.top + rowHeight;
                    paint.setColor(-16777216);
                    textPainter.drawText(headerLabels[row], panel,
                            TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_CENTER, paint);
                }
                float top = panel.top;
                float rowHeightValue = rowHeight;
                panel.bottom = top + rowHeightValue;
                valuePaint.setColor(colors[row]);
                textPainter.drawText(values[row], panel, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_CENTER,
                        valuePaint);
                row++;
                panel.top += rowHeightValue;
            }
            valuePaint.setTextSize(textSize);
            TextMeasure textMeasure2 = new TextMeasure(valuePaint.getTypeface(), (int) textSize);
            TextMeasure.applyTo(textMeasure2, valuePaint);
            textPainter.height = textMeasure2.getTextHeight();
        }
    }

    /**
     * Hit test for the indicator-name button. mainChartLayout.rightBottom is set only in
     * drawChart, so before the first draw it is empty and never matches.
     */
    private boolean isInLeftLabelRect(float x, float y) {
        return x > mainChartLayout.rightBottom.left && x < mainChartLayout.rightBottom.right
                && y > mainChartLayout.rightBottom.top && y < mainChartLayout.rightBottom.bottom;
    }

    /**
     * Hit test for the zoom-in button, whose rectangle drawChart stores in innerRect.
     */
    private boolean isInZoomInButton(float x, float y) {
        return x > mainChartLayout.innerRect.left && x < mainChartLayout.innerRect.right
                && y > mainChartLayout.innerRect.top && y < mainChartLayout.innerRect.bottom;
    }

    /**
     * Rebuilds every pane rectangle from chartRect, then the slot and grid positions of both
     * panes. Below the header and the button bar, the main pane takes 2/3 of the usable height
     * minus two text rows and 20 px. The sub pane runs from 3 px below it to one text row plus 2
     * dp above the bottom. Both plots start 60 px in from the left margin and stop 18 px short of
     * the right, leaving the value column on the left.
     */
    private void relayout() {
        int headerHeight = TextMetrics.sizeQ + 2;
        int orientation = context.getResources().getConfiguration().orientation;
        float left = chartRect.left + AppUtils.dpToPx(context, 8);
        float right = chartRect.right - AppUtils.dpToPx(context, 8);
        float top = chartRect.top;
        float header = headerHeight;
        // With chartRect from 0 to 600, sizeQ 20 and buttonHeight 72, mainTop is 94, the usable
        // height is 578 and the main pane ends at 94 + (578 - 40) * 2 / 3 - 20 ≈ 432.7.
        float mainTop = top + header + buttonHeight;
        float bottom = chartRect.bottom - 0.0F;
        float usableHeight = chartRect.height() - 0.0F - header;
        // The value column is as wide as a seven-digit sample plus 4 px.
        timeLabelWidth = TextMetrics.measureText("2007010") + 4;
        labelRowHeight = TextMetrics.sizeQ;
        titleRect.setBounds(left, mainTop, right, mainTop);
        dateRect.setBounds(left, bottom - labelRowHeight, right, bottom);
        float plotTop = mainTop + 1.0F;
        float mainBottom = mainTop + (usableHeight - labelRowHeight * 2) * 2.0F / 3.0F - 20.0F;
        mainChartLayout.leftBottom.setBounds(left, plotTop, right, mainBottom);
        FloatRect plotRect = mainChartLayout.leftTop;
        float plotLeft = left + 60.0F;
        float plotRight = right - 18.0F;
        plotRect.setBounds(plotLeft, plotTop, plotRight, mainBottom);
        // The value column's right edge is the absolute x timeLabelWidth, not an offset from left.
        mainChartLayout.rightTop.setBounds(left, plotTop, timeLabelWidth, mainBottom);
        // One point per 2 px of plot width; computeBarPositions uses this count when bars shrink
        // to 1 px, and sequence gets the same value.
        klineState.totalCount = (int) (mainChartLayout.leftTop.width() / 2.0F);
        klineState.sequence = klineState.totalCount;
        computeBarPositions(mainChartLayout);
        // crossY is rebuilt from the saved fraction, so the crosshair keeps its relative height
        // after a resize or zoom.
        crossY = landProportion * mainChartLayout.leftTop.height() + mainChartLayout.leftTop.top;
        float subTop = mainBottom + 3.0F;
        float subBottom = bottom - labelRowHeight - AppUtils.dpToPx(context, 2);
        subChartLayout.leftBottom.setBounds(plotLeft, subTop, right, subBottom);
        // The sub plot starts one text row below its frame top, leaving room for the date labels,
        // and 1 px further right than the main plot.
        subChartLayout.leftTop.setBounds(1.0F + left + 60.0F, labelRowHeight + subTop, plotRight, subBottom);
        subChartLayout.rightTop.setBounds(left, subTop, timeLabelWidth, subBottom);
        computeBarPositions(subChartLayout);
    }

    private boolean isInZoomOutButton(float x, float y) {
        return x > mainChartLayout.outerRect.left && x < mainChartLayout.outerRect.right
                && y > mainChartLayout.outerRect.top && y < mainChartLayout.outerRect.bottom;
    }

    /**
     * The colour for one price field compared with a reference price: equal gives -7, lower gives
     * ThemeResources.margin and higher gives ThemeResources.padding, matching the candle colours.
     */
    private static int colorForCompare(float value, float reference) {
        if (value == reference) {
            return -7;
        }
        if (value < reference) {
            return ThemeResources.margin;
        }
        return ThemeResources.padding;
    }

    /**
     * Shows 61.8% as many bars, so 100 becomes 61, but does nothing if that would be under 10. If
     * the window did not end on the last bar, its left edge stays put. If it did, it is
     * re-anchored to still end there: with barCount 500 and count 61, canvasStart becomes 439 and
     * canvasEnd 499.
     */
    private void zoomInChart() {
        KLineCache cache = this.klineState;
        cache.paused = false;
        int start = cache.canvasStart;
        int end = cache.canvasEnd;
        int count = cache.visibleCount * 618 / 1000;
        if (count < 10) {
            return;
        }
        cache.visibleCount = count;
        if (end != cache.barCount - 1) {
            cache.canvasStart = start;
            cache.canvasEnd = cache.canvasStart + count - 1;
        } else {
            cache.canvasStart = cache.barCount - count;
            if (cache.canvasStart < 0) {
                cache.canvasStart = 0;
            }
            cache.canvasEnd = cache.canvasStart + count - 1;
            if (cache.canvasEnd >= cache.barCount) {
                cache.canvasEnd = cache.barCount - 1;
            }
            // Applies only when canvasEnd has reached maxCount + count. The window is then set to
            // end maxCount slots past the last bar and keep count slots.
            if (cache.canvasEnd >= cache.maxCount + count) {
                cache.canvasEnd = cache.barCount + cache.maxCount - 1;
                int last = cache.canvasEnd;
                count--;
                cache.canvasStart = last - count;
                if (cache.canvasStart < 0) {
                    cache.canvasStart = 0;
                }
            }
        }
        // relayout recomputes the slot widths for the new visibleCount before the range is
        // recalculated and a redraw is queued.
        relayout();
        cache.recalcRange();
        quoteView.postRefresh();
    }

    /**
     * Shows about 1.618 times as many bars. While visibleCount is below totalCount (one point per
     * 2 px), the window grows; if the cache holds fewer bars than the new count, older history is
     * requested from before chartData.entries[0] for the shortfall. With visibleCount 100 and
     * barCount 120, the new count is 161 and 41 bars are requested. Past that limit the bars drop
     * to 1 px and the window keeps growing until it passes the loaded bars.
     */
    private void zoomOutChart() {
        KLineCache cache = this.klineState;
        cache.paused = false;
        int start = cache.canvasStart;
        int end = cache.canvasEnd;
        int count = cache.visibleCount;
        if (count < cache.totalCount) {
            // Does nothing when barCount equals visibleItems.
            if (cache.barCount == cache.visibleItems) {
                return;
            }
            int grown = scaleByGoldenRatio(count);
            cache.visibleCount = grown;
            if (end != cache.barCount - 1) {
                cache.canvasStart = start;
                cache.canvasEnd = cache.canvasStart + grown - 1;
                // Growing past the last bar re-anchors the window to end maxCount slots after it
                // and keep the new count.
                if (cache.canvasEnd > cache.barCount - 1) {
                    cache.canvasEnd = cache.barCount + cache.maxCount - 1;
                    int last = cache.canvasEnd;
                    grown--;
                    cache.canvasStart = last - grown;
                    if (cache.canvasStart < 0) {
                        cache.canvasStart = 0;
                    }
                }
            } else {
                cache.canvasStart = cache.barCount - grown;
                if (cache.canvasStart < 0) {
                    cache.canvasStart = 0;
                }
                cache.canvasEnd = cache.canvasStart + grown - 1;
                if (cache.canvasEnd >= cache.barCount) {
                    cache.canvasEnd = cache.barCount - 1;
                }
                if (cache.canvasEnd >= cache.maxCount + grown) {
                    cache.canvasEnd = cache.barCount + cache.maxCount - 1;
                    int last = cache.canvasEnd;
                    grown--;
                    cache.canvasStart = last - grown;
                    if (cache.canvasStart < 0) {
                        cache.canvasStart = 0;
                    }
                }
            }
            relayout();
            // more bars are needed than are loaded: request the missing history
            if (cache.barCount < cache.visibleCount) {
                MessageSender.sendCode(86);
                // The request depends on klineType: 7 and 8 ask for minute data with 120 and 240,
                // 9 and 12 use the session's search mode with first arguments 1 and 0, and
                // anything else calls requestKLineData with the snapshot's period code. Each asks
                // for history before entries[0].index. A false return sends code 87.
                if (TradeConstants.klineType == 7
                        ? !this.dataService.requestMinuteLine(1, 120, 2, chartData.entries[0].index,
                        cache.visibleCount - cache.barCount, 0)
                        : TradeConstants.klineType == 8
                        ? !this.dataService.requestMinuteLine(1, 240, 2, chartData.entries[0].index,
                        cache.visibleCount - cache.barCount, 0)
                        : TradeConstants.klineType == 9
                        ? !this.dataService.requestMinuteLine(1, this.dataService.currentSearchMode(), 2,
                        chartData.entries[0].index, cache.visibleCount - cache.barCount, 0)
                        : TradeConstants.klineType == 12
                        ? !this.dataService.requestMinuteLine(0, this.dataService.currentSearchMode(), 2,
                        chartData.entries[0].index, cache.visibleCount - cache.barCount, 0)
                        : !this.dataService.requestKLineData(chartData.pointCount, 2, chartData.entries[0].index,
                        cache.visibleCount - cache.barCount, 0)) {
                    MessageSender.sendCode(87);
                }
            }
        } else {
            // Second stage: bars are 1 px wide. Growth stops once visibleCount is more than 2
            // above barCount.
            barWidth = 1.0F;
            if (cache.visibleCount > cache.barCount + 2) {
                return;
            }
            int grown = scaleByGoldenRatio(cache.visibleCount);
            cache.visibleCount = grown;
            // Enough bars are loaded. A window away from the end keeps its left edge unless it
            // would span every loaded bar; a window on the last bar is rebuilt by initCanvasPos.
            if (cache.barCount >= grown) {
                if (end != cache.barCount - 1) {
                    cache.canvasStart = start;
                    cache.canvasEnd = cache.canvasStart + grown - 1;
                    if (cache.canvasEnd - cache.canvasStart >= cache.barCount - 1) {
                        cache.canvasEnd = cache.barCount + cache.maxCount - 1;
                        int last = cache.canvasEnd;
                        grown--;
                        cache.canvasStart = last - grown;
                        if (cache.canvasStart < 0) {
                            cache.canvasStart = 0;
                        }
                    }
                } else {
                    cache.initCanvasPos(grown, false);
                }
                relayout();
            } else {
                // Otherwise the shortfall is fetched. If grown exceeds requestId, the amount
                // becomes requestId - grown, which is negative and below minBarCount's initial 20,
                // so the method returns: with requestId 10001 and grown 10200 that is -199.
                int missing = grown - cache.barCount;
                if (grown > requestId) {
                    missing = requestId - grown;
                    if (missing < minBarCount) {
                        return;
                    }
                }
                relayout();
                MessageSender.sendCode(86);
                boolean requested;
                if (TradeConstants.klineType == 7) {
                    requested = this.dataService.requestMinuteLine(1, 120, 2, chartData.entries[0].index, missing, 0);
                } else if (TradeConstants.klineType == 8) {
                    requested = this.dataService.requestMinuteLine(1, 240, 2, chartData.entries[0].index, missing, 0);
                } else if (TradeConstants.klineType == 9) {
                    requested = this.dataService.requestMinuteLine(1, this.dataService.currentSearchMode(), 2,
                            chartData.entries[0].index, missing, 0);
                } else if (TradeConstants.klineType != 12) {
                    requested = this.dataService.requestKLineData(chartData.pointCount, 2, chartData.entries[0].index,
                            missing, 0);
                } else {
                    requested = this.dataService.requestMinuteLine(0, this.dataService.currentSearchMode(), 2,
                            chartData.entries[0].index, missing, 0);
                }
                if (!requested) {
                    MessageSender.sendCode(87);
                }
            }
        }
        // Both stages finish by recalculating the price range and queueing a redraw.
        cache.recalcRange();
        quoteView.postRefresh();
    }

    /**
     * Sets the session's view mode to 35072, which drawChart compares with the data's period code
     * before drawing the panes. Unless the cache is paused, it also clears visibleCount so the
     * next computeBarPositions fits 8 px bars again.
     */
    public final void resetChart() {
        dataService.viewMode = 35072;
        if (!klineState.paused) {
            klineState.visibleCount = 0;
        }
        relayout();
    }

    /**
     * Acts on a finished tap, using the flags set by onTouchDown and onTouchMove. It checks in
     * order: a recorded swipe switches stock, then the indicator dialog, the style dialog, the
     * zoom buttons, the seven period buttons, and finally placing the crosshair. ignoreTouch, set
     * by a drag, cancels every button action and is cleared here.
     */
    public final void onTap(float x, float y) {
        int length = dataService.priceTable2.rows.length;
        int selectedIndex = dataService.priceTable2.selectedRow;
        System.currentTimeMillis();
        if (length > 0) {
            int direction = this.swipeDirection;
            // A rightward swipe (256) moves to the previous row, wrapping from row 1 or below to
            // the last row. Rows are treated as numbered 1 to length. The page restarts as a new
            // StockDetailPage and this activity finishes.
            if (direction == 256) {
                dataService.groupPage.sendMessage(86);
                if (selectedIndex <= 1) {
                    dataService.priceTable2.selectedRow = length;
                } else {
                    dataService.priceTable2.selectedRow--;
                }
                this.swipeDirection = 0;
                Intent intent = new Intent(context, StockDetailPage.class);
                intent.putExtra("isbyyourself", true);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                ((Activity) context).finish();
                return;
            }
            // A leftward swipe (4096) moves to the next row, wrapping from length back to 1, with
            // the opposite slide animation.
            if (direction == 4096) {
                dataService.groupPage.sendMessage(86);
                if (selectedIndex >= length) {
                    dataService.priceTable2.selectedRow = 1;
                } else {
                    dataService.priceTable2.selectedRow++;
                }
                this.swipeDirection = 0;
                Intent intent = new Intent(context, StockDetailPage.class);
                intent.putExtra("isbyyourself", true);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                ((Activity) context).finish();
                return;
            }
        }
        if (indicatorDialogRequested && !ignoreTouch) {
            indicatorDialog.show();
            // Both dialogs are sized to 3/5 of TextMetrics.sizeE by 3/5 of TextMetrics.sizeF after
            // show(), since the window's layout can only be set once it exists.
            indicatorDialog.getWindow().setLayout(TextMetrics.sizeE * 3 / 5, TextMetrics.sizeF * 3 / 5);
            return;
        }
        if (periodDialogRequested && !ignoreTouch) {
            periodDialog.show();
            periodDialog.getWindow().setLayout(TextMetrics.sizeE * 3 / 5, TextMetrics.sizeF * 3 / 5);
            return;
        }
        // The zoom branches do not return. The crosshair block below is skipped because
        // zoomInPressed or zoomOutPressed is still set, and both flags are cleared at the end.
        if (zoomInPressed && !ignoreTouch) {
            zoomInChart();
        }
        if (zoomOutPressed && !ignoreTouch) {
            zoomOutChart();
        }
        // Each period button marks itself selected, resets the zoom through resetChart and selects
        // the code at the same position in indicatorCodes. Its touch flag is then cleared so the
        // next tap does not repeat it.
        if (periodTouched1 && !ignoreTouch) {
            cycleIndex = 0;
            if (chartRect != null) {
                resetChart();
                selectIndicatorAt(0);
            }
            periodTouched1 = false;
            return;
        }
        if (periodTouched2 && !ignoreTouch) {
            cycleIndex = 1;
            if (chartRect != null) {
                resetChart();
                selectIndicatorAt(1);
            }
            periodTouched2 = false;
            return;
        }
        if (periodTouched3 && !ignoreTouch) {
            cycleIndex = 2;
            if (chartRect != null) {
                resetChart();
                selectIndicatorAt(2);
            }
            periodTouched3 = false;
            return;
        }
        if (periodTouched4 && !ignoreTouch) {
            cycleIndex = 3;
            if (chartRect != null) {
                resetChart();
                selectIndicatorAt(3);
            }
            periodTouched4 = false;
            return;
        }
        if (periodTouched5 && !ignoreTouch) {
            cycleIndex = 4;
            if (chartRect != null) {
                resetChart();
                selectIndicatorAt(4);
            }
            periodTouched5 = false;
            return;
        }
        if (periodTouched6 && !ignoreTouch) {
            cycleIndex = 5;
            if (chartRect != null) {
                resetChart();
                selectIndicatorAt(5);
            }
            periodTouched6 = false;
            return;
        }
        if (periodTouched7 && !ignoreTouch) {
            cycleIndex = 6;
            if (chartRect != null) {
                resetChart();
                selectIndicatorAt(6);
            }
            periodTouched7 = false;
            return;
        }
        if (!ignoreTouch) {
            // A tap above the date row's bottom that is not on a zoom button turns the crosshair
            // on at the tapped slot and height.
            if (!zoomInPressed && !zoomOutPressed && y < dateRect.bottom) {
                touchActive = true;
                hoverIndex = ChartRenderer.findSegment(x, mainChartLayout.zs) + klineState.canvasStart;
                crossY = y;
                if (chartData == null) {
                    return;
                }
                if (hoverIndex >= 0 && hoverIndex <= chartData.dateCount && y >= dateRect.bottom) {
                    return;
                }
                quoteView.postRefresh();
            }
        } else {
            // The tap that ends a drag is consumed here, so the next tap is handled normally.
            ignoreTouch = false;
        }
        // While the crosshair is on, a tap inside the last drawn info panel hides it and returns
        // before the zoom flags are cleared.
        if (selectionRect != null && touchActive && selectionRect.contains(new FloatPoint(x, y))) {
            touchActive = false;
            quoteView.postRefresh();
            return;
        }
        zoomInPressed = false;
        zoomOutPressed = false;
    }

    /**
     * Full render pass. It takes a fresh snapshot, then paints the background, the moving-average
     * title row, pane frames and grid, the buttons under the main pane, the main value axis, the
     * seven period buttons and the zoom buttons, storing each button's hit rectangle. If the
     * snapshot's period code matches the session's view mode, it then draws the main series, the
     * sub pane and, with the crosshair on, the info panel for the current orientation. Any
     * exception is printed and the rest of the pass is skipped.
     */
    protected final void drawChart(Canvas canvas, Paint paint) {
        try {
            // The cache's range is recalculated before the snapshot is taken.
            klineState.recalcRange();
            chartData = null;
            chartData = klineState.getChartData();
            paint.setColor(ThemeResources.highlightColor);
            canvas.drawRect(0.0F, 0.0F, dateRect.right, 8.0F + dateRect.bottom, paint);
            try {
                synchronized (this) {
                    // The title row uses 0.8 of the paint's text size; textPainter.height is set
                    // back to TextMetrics.sizeQ at the end of the block.
                    int size = (int) (paint.getTextSize() * 0.8F);
                    textPainter.setCanvas(canvas);
                    Paint titlePaint = new Paint();
                    titlePaint.setAntiAlias(true);
                    titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
                    titlePaint.setTextSize(size);
                    TextMeasure textMeasure = new TextMeasure(titlePaint.getTypeface(), size);
                    TextMeasure.applyTo(textMeasure, titlePaint);
                    textPainter.height = textMeasure.getTextHeight();
                    float width = chartRect.width();
                    float rowHeight = textMeasure.getTextHeight() + 2.0F;
                    StringBuffer buffer = new StringBuffer();
                    FloatRect cell = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
                    float plotLeft = mainChartLayout.leftTop.left;
                    byte digits = klineState.packet.quoteFlagByte;
                    float spacing = TextMetrics.measureText("a.");
                    String change = AppUtils.formatChange((float) chartData.prevClose,
                            (float) chartData.open, digits);
                    cell.setBounds(0.0F, buttonHeight, width, buttonHeight + rowHeight);
                    String periodName = this.context.getString(R.string.kline_dayline);
                    switch (TradeConstants.klineType) {
                        case 1:
                            periodName = new StringBuilder("1")
                                    .append(this.context.getString(R.string.kline_minite)).toString();
                            break;
                        case 2:
                            periodName = new StringBuilder("5")
                                    .append(this.context.getString(R.string.kline_minite)).toString();
                            break;
                        case 3:
                            periodName = new StringBuilder("60")
                                    .append(this.context.getString(R.string.kline_minite)).toString();
                            break;
                        case 4:
                            periodName = new StringBuilder("3")
                                    .append(this.context.getString(R.string.kline_minite)).toString();
                            break;
                        case 5:
                            periodName = new StringBuilder("15")
                                    .append(this.context.getString(R.string.kline_minite)).toString();
                            break;
                        case 6:
                            periodName = new StringBuilder("30")
                                    .append(this.context.getString(R.string.kline_minite)).toString();
                            break;
                        case 7:
                            periodName = new StringBuilder("120")
                                    .append(this.context.getString(R.string.kline_minite)).toString();
                            break;
                        case 8:
                            periodName = new StringBuilder("240")
                                    .append(this.context.getString(R.string.kline_minite)).toString();
                            break;
                        case 10:
                            periodName = this.context.getString(R.string.kline_dayline);
                            break;
                        case 11:
                            periodName = this.context.getString(R.string.kline_weekline);
                            break;
                        case 20:
                            periodName = this.context.getString(R.string.kline_monthline);
                            break;
                        default:
                            break;
                    }
                    buffer.append(periodName);
                    titlePaint.setColor(-8355712);
                    new StringBuilder().append(this.context.getString(R.string.kline_nPrice)).append(" ");
                    cell.setBounds(plotLeft, buttonHeight, width, buttonHeight + rowHeight);
                    if (change.startsWith("+")) {
                        titlePaint.setColor(ThemeResources.padding);
                        change.substring(1);
                    } else if (!change.startsWith("_")) {
                        titlePaint.setColor(-16777216);
                    } else {
                        titlePaint.setColor(ThemeResources.margin);
                        change.substring(1);
                    }
                    cell.setBounds(plotLeft, buttonHeight, width, buttonHeight + rowHeight);
                    // The moving-average values come from the hovered bar while the crosshair is
                    // on, clamped into 0 to dateCount - 1, and from the last bar otherwise.
                    int index;
                    if (touchActive) {
                        index = hoverIndex;
                        if (index < 0) {
                            index = 0;
                        }
                        if (index > chartData.dateCount - 1) {
                            index = chartData.dateCount - 1;
                        }
                    } else {
                        index = chartData.dateCount - 1;
                    }
                    // A missing series shows 0, and so does the value 2.147483647E09.
                    float ma1;
                    if (chartData.priceSeries[0] != null) {
                        ma1 = (float) chartData.priceSeries[0][index];
                    } else {
                        ma1 = 0.0F;
                    }
                    float ma2;
                    if (chartData.priceSeries[1] != null) {
                        ma2 = (float) chartData.priceSeries[1][index];
                    } else {
                        ma2 = 0.0F;
                    }
                    float ma3;
                    if (chartData.priceSeries[2] != null) {
                        ma3 = (float) chartData.priceSeries[2][index];
                    } else {
                        ma3 = 0.0F;
                    }
                    if (ma1 == 2.147483647E09) {
                        ma1 = 0.0F;
                    }
                    if (ma2 == 2.147483647E09) {
                        ma2 = 0.0F;
                    }
                    if (ma3 == 2.147483647E09) {
                        ma3 = 0.0F;
                    }
                    String ma1Text = AppUtils.formatFloatDigits(ma1, digits);
                    String ma2Text = AppUtils.formatFloatDigits(ma2, digits);
                    String ma3Text = AppUtils.formatFloatDigits(ma3, digits);
                    if ((int) ma1 == 2.147483647E09) {
                        ma1Text = "-";
                    }
                    if ((int) ma2 == 2.147483647E09) {
                        ma2Text = "-";
                    }
                    if ((int) ma3 == 2.147483647E09) {
                        ma3Text = "-";
                    }
                    // Each label is "MA", the period from AppState.sendBuckets, a colon and the
                    // value. The next label starts after this one's measured width plus the width
                    // of "a." as spacing: a 60 px label with 8 px spacing puts the next one at
                    // plotLeft + 68.
                    buffer.delete(0, buffer.length());
                    buffer.append("MA");
                    buffer.append(String.valueOf(AppState.sendBuckets[0]));
                    buffer.append(":");
                    buffer.append(ma1Text);
                    cell.setBounds(plotLeft, buttonHeight, width, buttonHeight + rowHeight);
                    titlePaint.setColor(maColors[0]);
                    // The labels are drawn only when showAverageLine is on, but the x positions
                    // advance either way.
                    if (AppConfig.getStorage().pushState.showAverageLine) {
                        textPainter.drawText(buffer.toString(), cell,
                                TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_CENTER, titlePaint);
                    }
                    float secondX = plotLeft + TextMetrics.measureText(buffer.toString()) + spacing;
                    buffer.delete(0, buffer.length());
                    buffer.append("MA");
                    buffer.append(String.valueOf(AppState.sendBuckets[1]));
                    buffer.append(":");
                    buffer.append(ma2Text);
                    cell.setBounds(secondX, buttonHeight, width, buttonHeight + rowHeight);
                    titlePaint.setColor(maColors[1]);
                    if (AppConfig.getStorage().pushState.showAverageLine) {
                        textPainter.drawText(buffer.toString(), cell,
                                TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_CENTER, titlePaint);
                    }
                    float thirdX = secondX + TextMetrics.measureText(buffer.toString()) + spacing;
                    buffer.delete(0, buffer.length());
                    StringBuffer thirdLabel = buffer.append("MA").append(String.valueOf(AppState.sendBuckets[2]))
                            .append(":").append(ma3Text);
                    cell.setBounds(thirdX, buttonHeight, width, buttonHeight + rowHeight);
                    titlePaint.setColor(maColors[2]);
                    if (AppConfig.getStorage().pushState.showAverageLine) {
                        textPainter.drawText(thirdLabel.toString(), cell,
                                TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_CENTER, titlePaint);
                    }
                    textPainter.height = TextMetrics.sizeQ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextMeasure.sharedPaint = paint;
            paint.setColor(-13484468);
            DashPathEffect effect = new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F);
            // The button background under each end of the main pane is two button-bitmap widths
            // plus 10 px wide and one text row plus 2 px tall.
            bottomBarBitmap = Bitmap.createScaledBitmap(buttonBitmap, buttonBitmap.getWidth() * 2 + 10,
                    labelRowHeight + 2, false);
            // Both zoom icons are scaled to 35 dp squares; which resource is decoded depends on
            // whether that button is pressed.
            int zoomSize = (int) TypedValue.applyDimension(1, 35.0F, this.context.getResources().getDisplayMetrics());
            this.zoomInBitmap = zoomInPressed
                    ? BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_zoom_up_normal)
                    : BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_zoom_up_pressed);
            this.zoomInBitmap = Bitmap.createScaledBitmap(this.zoomInBitmap, zoomSize, zoomSize, false);
            zoomOutBitmap = zoomOutPressed
                    ? BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_zoom_down_normal)
                    : BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_zoom_down_pressed);
            zoomOutBitmap = Bitmap.createScaledBitmap(zoomOutBitmap, zoomSize, zoomSize, false);
            // Vertical frame lines sit 1 px left of each plot, and the right-hand lines sit 18 px
            // past the plot's right edge, matching the 18 px gap left by relayout.
            canvas.drawLine(mainChartLayout.leftTop.left - 1.0F, mainChartLayout.leftBottom.top,
                    mainChartLayout.leftTop.left - 1.0F, mainChartLayout.leftBottom.bottom, paint);
            canvas.drawLine(subChartLayout.leftTop.left - 1.0F, subChartLayout.leftTop.top,
                    subChartLayout.leftTop.left - 1.0F, subChartLayout.leftTop.bottom, paint);
            paint.setAntiAlias(true);
            canvas.drawLine(subChartLayout.leftTop.right - 1.0F + 18.0F, mainChartLayout.leftBottom.top,
                    subChartLayout.leftTop.right + 18.0F, mainChartLayout.leftBottom.bottom, paint);
            canvas.drawLine(subChartLayout.leftTop.right - 1.0F + 18.0F, subChartLayout.leftTop.top,
                    subChartLayout.leftTop.right + 18.0F, subChartLayout.leftTop.bottom, paint);
            canvas.drawLine(60.0F + mainChartLayout.leftBottom.left, mainChartLayout.leftBottom.top,
                    mainChartLayout.leftBottom.right, mainChartLayout.leftBottom.top, paint);
            float frameHeight = mainChartLayout.leftBottom.height();
            // The main pane's middle grid line is dashed; the dash effect is removed again before
            // the bottom line.
            paint.setPathEffect(effect);
            float halfFrame = frameHeight / 2.0F;
            canvas.drawLine(mainChartLayout.leftTop.left, mainChartLayout.leftBottom.top + halfFrame,
                    mainChartLayout.leftBottom.right, mainChartLayout.leftBottom.top + halfFrame, paint);
            paint.setPathEffect(null);
            canvas.drawLine(mainChartLayout.leftTop.left, mainChartLayout.leftBottom.bottom,
                    mainChartLayout.leftBottom.right, mainChartLayout.leftBottom.bottom, paint);
            float subFrameHeight = subChartLayout.leftBottom.height();
            float lineHeight = TextMetrics.sizeQ;
            // The left button sits under the main plot's left end. mainChartLayout.rightBottom is
            // its hit rectangle for isInLeftLabelRect and reaches one text line into the sub
            // pane's frame.
            canvas.drawBitmap(bottomBarBitmap, mainChartLayout.leftBottom.left + 60.0F, mainChartLayout.leftBottom.bottom,
                    paint);
            leftButtonRect.setBounds(mainChartLayout.leftTop.left, mainChartLayout.leftTop.bottom,
                    mainChartLayout.leftTop.left + bottomBarBitmap.getWidth(), subChartLayout.leftTop.top);
            mainChartLayout.rightBottom.setBounds(mainChartLayout.leftTop.left, mainChartLayout.leftBottom.bottom,
                    mainChartLayout.leftTop.left + bottomBarBitmap.getWidth(), subChartLayout.leftBottom.top + lineHeight);
            // The right button, at the main pane's right end, gets rightButtonRect as the hit
            // rectangle onTouchDown uses for the style dialog.
            canvas.drawBitmap(bottomBarBitmap, mainChartLayout.leftBottom.right - bottomBarBitmap.getWidth(),
                    mainChartLayout.leftBottom.bottom, paint);
            rightButtonRect.setBounds(mainChartLayout.leftBottom.right - bottomBarBitmap.getWidth(),
                    mainChartLayout.leftTop.bottom, mainChartLayout.leftBottom.right, subChartLayout.leftTop.top);
            canvas.drawLine(subChartLayout.leftTop.left, subChartLayout.leftBottom.top + lineHeight,
                    subChartLayout.leftBottom.right, subChartLayout.leftBottom.top + lineHeight, paint);
            float halfSubFrame = subFrameHeight / 2.0F;
            float halfLine = lineHeight / 2.0F;
            canvas.drawLine(subChartLayout.leftTop.left, subChartLayout.leftBottom.top + halfSubFrame + halfLine,
                    subChartLayout.leftBottom.right, subChartLayout.leftBottom.top + halfSubFrame + halfLine, paint);
            canvas.drawLine(subChartLayout.leftBottom.left, subChartLayout.leftBottom.bottom,
                    subChartLayout.leftTop.right + 18.0F, subChartLayout.leftBottom.bottom, paint);
            byte digits = klineState.packet.quoteFlagByte;
            // A minPrice of 2.147483647E09 is replaced by 0 before the row step is computed.
            if (chartData.minPrice == 2.147483647E09) {
                chartData.minPrice = 0.0;
            }
            // The main value range is split into mode rows: max 20 and min 10 give 5 per row.
            double step = (chartData.maxPrice - chartData.minPrice) / mainChartLayout.mode;
            // The main value axis is drawn only when changeRate is 0 and drawing is not suppressed
            // by skipDraw.
            if (chartData.changeRate == 0.0 && !skipDraw) {
                float textSize = paint.getTextSize();
                Paint axisPaint = new Paint();
                axisPaint.setAntiAlias(true);
                axisPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
                axisPaint.setTextSize(labelTextSize);
                TextMeasure textMeasure = new TextMeasure(axisPaint.getTypeface(), labelTextSize);
                TextMeasure.applyTo(textMeasure, axisPaint);
                textPainter.height = textMeasure.getTextHeight();
                drawPriceAxis(canvas, axisPaint, step, digits, 25, true);
                axisPaint.setTextSize(textSize);
                TextMeasure textMeasure2 = new TextMeasure(axisPaint.getTypeface(), (int) textSize);
                TextMeasure.applyTo(textMeasure2, axisPaint);
                textPainter.height = textMeasure2.getTextHeight();
            }
            AppUtils.decodeUtf8(klineState.packet.symbolInfo.code);
            Paint cyclePaint = new Paint();
            cyclePaint.setColor(-1);
            cyclePaint.setStrokeWidth(1.0F);
            cyclePaint.setStyle(Paint.Style.FILL);
            // The period bar's background is stretched to the main frame's width and to
            // buttonHeight.
            canvas.drawBitmap(Bitmap.createScaledBitmap(cycleBgBitmap, (int) mainChartLayout.leftBottom.width(),
                    buttonHeight, true), mainChartLayout.leftBottom.left, 2.0F, cyclePaint);
            int cycle = KlineView.cycleIndex;
            // seven period buttons share the top bar
            int cellWidth = (int) mainChartLayout.leftBottom.width() / 7;
            int cellHeight = buttonHeight - 1;
            // The frame width is split into seven equal cells, with the leftover pixels halved on
            // each side: 700 px gives 100 px cells and no margin, and 705 px gives 100 px cells
            // and a margin of 2.
            int margin = (int) mainChartLayout.leftBottom.width() % 7 / 2;
            int cellLeft = (int) mainChartLayout.leftBottom.left + margin;
            int cellRight1 = cellLeft + cellWidth;
            // Each cell's hit rectangle ends 1 px before the next cell begins.
            periodRect1.setBounds(cellLeft, 1.0F, cellRight1 - 1, buttonHeight);
            int cellRight2 = cellRight1 + cellWidth;
            periodRect2.setBounds(cellRight1, 1.0F, cellRight2 - 1, buttonHeight);
            int cellRight3 = cellRight2 + cellWidth;
            periodRect3.setBounds(cellRight2, 1.0F, cellRight3 - 1, buttonHeight);
            int cellRight4 = cellRight3 + cellWidth;
            periodRect4.setBounds(cellRight3, 1.0F, cellRight4 - 1, buttonHeight);
            int cellRight5 = cellRight4 + cellWidth;
            periodRect5.setBounds(cellRight4, 1.0F, cellRight5 - 1, buttonHeight);
            int cellRight6 = cellRight5 + cellWidth;
            periodRect6.setBounds(cellRight5, 1.0F, cellRight6 - 1, buttonHeight);
            periodRect7.setBounds(cellRight6, 1.0F, cellRight6 + cellWidth - 1, buttonHeight);
            Paint cycleTextPaint = new Paint();
            int cycleTextSize = (int) (TextMetrics.scale * 16.0F);
            cycleTextPaint.setFlags(1);
            cycleTextPaint.setTextSize(cycleTextSize);
            cycleTextPaint.setColor(-8882056);
            Paint.FontMetrics fontMetrics = cycleTextPaint.getFontMetrics();
            int fontHeight = (int) (fontMetrics.bottom - fontMetrics.top);
            // Text is inset so that a label as wide as the sample string is centred in its cell;
            // the same inset is used for all seven labels.
            int textInset = (cellWidth - TextMetrics.measureTextWithPaint("60\u5206", cycleTextPaint)) / 2;
            int baselineOffset = (int) TypedValue.applyDimension(1, 3.0F,
                    this.context.getResources().getDisplayMetrics());
            // The baseline centres the font height in the cell and then lifts it by 3 dp.
            int baseline = cellHeight / 2 + fontHeight / 2 - baselineOffset;
            int textX1 = margin + textInset + ((int) mainChartLayout.leftBottom.left + 2);
            // One scaled highlight bitmap is shared by whichever cell is selected.
            Bitmap selectedBitmap = Bitmap.createScaledBitmap(buttonBitmap, cellWidth + 2, cellHeight - 2, false);
            // The cell at cycleIndex gets the highlight and text colour -1; the other cells use
            // -13212774. The cell order matches cycleIndex 0 to 6 and indicatorCodes.
            if (cycle == 0) {
                cycleTextPaint.setColor(-1);
                canvas.drawBitmap(selectedBitmap, textX1 - textInset - 2, 4.0F, cycleTextPaint);
                cycleTextPaint.setColor(-1);
                canvas.drawText(this.context.getString(R.string.kline_dayline), textX1, baseline, cycleTextPaint);
            } else {
                cycleTextPaint.setColor(-13212774);
                canvas.drawText(this.context.getString(R.string.kline_dayline), textX1, baseline, cycleTextPaint);
            }
            int textX2 = textX1 + cellWidth;
            String weekText;
            if (cycle == 1) {
                cycleTextPaint.setColor(-1);
                canvas.drawBitmap(selectedBitmap, textX2 - textInset - 2, 4.0F, cycleTextPaint);
                cycleTextPaint.setColor(-1);
                weekText = this.context.getString(R.string.kline_weekline);
            } else {
                cycleTextPaint.setColor(-13212774);
                weekText = this.context.getString(R.string.kline_weekline);
            }
            canvas.drawText(weekText, textX2, baseline, cycleTextPaint);
            int textX3 = textX2 + cellWidth;
            String monthText;
            if (cycle == 2) {
                cycleTextPaint.setColor(-1);
                canvas.drawBitmap(selectedBitmap, textX3 - textInset - 1, 4.0F, cycleTextPaint);
                cycleTextPaint.setColor(-1);
                monthText = this.context.getString(R.string.kline_monthline);
            } else {
                cycleTextPaint.setColor(-13212774);
                monthText = this.context.getString(R.string.kline_monthline);
            }
            canvas.drawText(monthText, textX3 + 1, baseline, cycleTextPaint);
            int textX4 = textX3 + cellWidth;
            if (cycle == 3) {
                cycleTextPaint.setColor(-1);
                canvas.drawBitmap(selectedBitmap, textX4 - textInset - 2, 4.0F, cycleTextPaint);
                cycleTextPaint.setColor(-1);
            } else {
                cycleTextPaint.setColor(-13212774);
            }
            canvas.drawText(" 5\u5206", textX4, baseline, cycleTextPaint);
            int textX5 = textX4 + cellWidth;
            if (cycle == 4) {
                cycleTextPaint.setColor(-1);
                canvas.drawBitmap(selectedBitmap, textX5 - textInset, 4.0F, cycleTextPaint);
                cycleTextPaint.setColor(-1);
            } else {
                cycleTextPaint.setColor(-13212774);
            }
            canvas.drawText("15\u5206", textX5, baseline, cycleTextPaint);
            int textX6 = textX5 + cellWidth;
            if (cycle == 5) {
                cycleTextPaint.setColor(-1);
                canvas.drawBitmap(selectedBitmap, textX6 - textInset, 4.0F, cycleTextPaint);
                cycleTextPaint.setColor(-1);
            } else {
                cycleTextPaint.setColor(-13212774);
            }
            canvas.drawText("30\u5206", textX6, baseline, cycleTextPaint);
            int textX7 = textX6 + cellWidth;
            if (cycle == 6) {
                cycleTextPaint.setColor(-1);
                canvas.drawBitmap(selectedBitmap, textX7 - textInset - 1, 4.0F, cycleTextPaint);
                cycleTextPaint.setColor(-1);
            } else {
                cycleTextPaint.setColor(-13212774);
            }
            canvas.drawText("60\u5206", textX7, baseline, cycleTextPaint);
            // The zoom-in button sits at the main plot's bottom-right corner, and zoom-out sits
            // one bitmap width plus 4 px to its left. Both bitmaps are drawn 5 px higher than
            // their nominal top, and innerRect and outerRect record their hit areas.
            float zoomInLeft = mainChartLayout.leftTop.right - this.zoomInBitmap.getWidth();
            float zoomInTop = mainChartLayout.leftTop.bottom - this.zoomInBitmap.getHeight();
            float zoomOutLeft = zoomInLeft - this.zoomInBitmap.getWidth() - 4.0F;
            float zoomOutTop = mainChartLayout.leftTop.bottom - this.zoomInBitmap.getHeight();
            Bitmap zoomOut = zoomOutBitmap;
            float zoomOutX = zoomOutLeft - 5.0F;
            float zoomOutY = zoomOutTop - 5.0F;
            canvas.drawBitmap(zoomOut, zoomOutX, zoomOutY, paint);
            FloatRect zoomOutRect = mainChartLayout.outerRect;
            float zoomInX = zoomInLeft - 2.0F;
            zoomOutRect.setBounds(zoomOutX, zoomOutY, zoomInX, mainChartLayout.leftTop.bottom);
            Bitmap zoomIn = this.zoomInBitmap;
            float zoomInY = zoomInTop - 5.0F;
            canvas.drawBitmap(zoomIn, zoomInX, zoomInY, paint);
            mainChartLayout.innerRect.setBounds(zoomInLeft, zoomInY, mainChartLayout.leftTop.right,
                    mainChartLayout.leftTop.bottom);
            // The panes are drawn only when the data's period code has the same high byte (mask
            // 0xff00) as dataService.viewMode. resetChart sets 35072, which is 0x8900. The period
            // codes 35073–35092 that formatTimeLabel handles fall in 0x8901–0x8914.
            if ((chartData.pointCount & 0xff00) == (dataService.viewMode & 0xff00)) {
                // The panes are drawn between codes 86 and 87.
                MessageSender.sendCode(86);
                drawMainIndicator(canvas, paint);
                drawSubChart(canvas, paint);
                MessageSender.sendCode(87);
                // hoverIndex is clamped into the visible window before the panel reads zs with it,
                // because scrolling or zooming may have moved the window since the last touch.
                if (touchActive && chartData.dateCount > 0) {
                    if (hoverIndex < klineState.canvasStart) {
                        hoverIndex = klineState.canvasStart;
                    }
                    if (hoverIndex > klineState.canvasEnd) {
                        hoverIndex = klineState.canvasEnd;
                    }
                    // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other orientation
                    // gets the landscape panel.
                    if (this.context.getResources().getConfiguration().orientation == 1) {
                        drawInfoPanel(canvas, paint);
                        return;
                    }
                    drawInfoPanelLandscape(canvas, paint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the crosshair one bar left. If it is already on the window's first bar and earlier
     * bars exist, the window shifts one bar left, the crosshair is hidden and hoverIndex goes to
     * the new first bar. Exceptions are ignored.
     */
    public final void scrollBack() {
        try {
            if (hoverIndex - 1 >= klineState.canvasStart) {
                MessageSender.sendCode(87);
                touchActive = true;
                hoverIndex--;
                quoteView.postRefresh();
                return;
            }
            if (klineState.canvasStart > 0) {
                MessageSender.sendCode(87);
                touchActive = false;
                klineState.canvasStart--;
                klineState.canvasEnd--;
                hoverIndex = klineState.canvasStart;
                klineState.recalcRange();
                quoteView.postRefresh();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Records the press point and which control it landed on. Every flag is recomputed, so flags
     * from an earlier press are replaced. A press more than 5 px below the date row marks the
     * gesture as a drag, which onTouchMove then ignores. Nothing is recorded when the session has
     * no group page.
     */
    public final void onTouchDown(float x, float y) {
        if (dataService.groupPage == null) {
            return;
        }
        pressX = x;
        pressY = y;
        indicatorDialogRequested = isInLeftLabelRect(x, y);
        float buttonLeft = rightButtonRect.left;
        periodDialogRequested = x > buttonLeft && x < rightButtonRect.right && y > rightButtonRect.top
                && y < rightButtonRect.bottom;
        zoomInPressed = isInZoomInButton(x, y);
        zoomOutPressed = isInZoomOutButton(x, y);
        periodTouched1 = x > periodRect1.left && x < periodRect1.right && y > periodRect1.top && y < periodRect1.bottom;
        periodTouched2 = x > periodRect2.left && x < periodRect2.right && y > periodRect2.top && y < periodRect2.bottom;
        periodTouched3 = x > periodRect3.left && x < periodRect3.right && y > periodRect3.top && y < periodRect3.bottom;
        periodTouched4 = x > periodRect4.left && x < periodRect4.right && y > periodRect4.top && y < periodRect4.bottom;
        periodTouched5 = x > periodRect5.left && x < periodRect5.right && y > periodRect5.top && y < periodRect5.bottom;
        periodTouched6 = x > periodRect6.left && x < periodRect6.right && y > periodRect6.top && y < periodRect6.bottom;
        periodTouched7 = x > periodRect7.left && x < periodRect7.right && y > periodRect7.top && y < periodRect7.bottom;
        inDataRect = isInSubChart(x, y);
        lastTouchTime = System.currentTimeMillis();
        isDraggingChart = false;
        if (touchEnabled && y > dateRect.bottom + 5.0F) {
            isDraggingChart = true;
        }
    }

    /**
     * Moves the crosshair one bar right. If it is on the window's last bar and hidden, only a
     * redraw is queued. If it is shown, the window shifts right while canvasEnd stays under
     * dateCount + maxCount - 1, so the window can run up to maxCount slots past the last bar, and
     * the crosshair is hidden. Exceptions are ignored.
     */
    public final void scrollForward() {
        try {
            if (hoverIndex + 1 <= klineState.canvasEnd) {
                MessageSender.sendCode(87);
                touchActive = true;
                hoverIndex++;
                quoteView.postRefresh();
                return;
            }
            if (hoverIndex + 1 > klineState.canvasEnd && !touchActive) {
                MessageSender.sendCode(87);
                quoteView.postRefresh();
                return;
            }
            if (klineState.canvasEnd < chartData.dateCount + klineState.maxCount - 1) {
                MessageSender.sendCode(87);
                touchActive = false;
                klineState.canvasStart++;
                klineState.canvasEnd++;
                hoverIndex = klineState.canvasEnd;
                klineState.recalcRange();
                quoteView.postRefresh();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Ignored for the first 100 ms after the press and for drags that began below the date row.
     * Once the finger moves more than 10 px on either axis, the coming tap is cancelled. With the
     * crosshair off, a move treated as horizontal records a swipe and a vertical one zooms. With
     * the crosshair on, moves drag it unless the finger is on a period button, the indicator-name
     * button, the sub pane or a zoom button.
     */
    public final void onTouchMove(float x, float y) {
        long elapsed = System.currentTimeMillis() - lastTouchTime;
        if (!isDraggingChart && elapsed > 100L) {
            moveX = x;
            moveY = y;
            float dx = moveX - pressX;
            if (Math.abs(moveY - pressY) > 10.0F || Math.abs(dx) > 10.0F) {
                ignoreTouch = true;
                if (!touchActive) {
                    klineState.paused = false;
                    float deltaX = moveX - pressX;
                    float deltaY = moveY - pressY;
                    pressX = moveX;
                    pressY = moveY;
                    // mostly horizontal: switch stock, otherwise zoom
                    if (Math.abs(deltaX) * 3.0F / 2.0F > Math.abs(deltaY) && !touchActive) {
                        // A move counts as horizontal when |dx| * 1.5 > |dy|. With dx -80 and dy
                        // 30, 120 > 30 and -80 < -60, so a leftward swipe (4096) is recorded for
                        // onTap.
                        if (deltaX < -60.0F) {
                            swipeDirection = 4096;
                        } else if (deltaX > 60.0F) {
                            swipeDirection = 256;
                        }
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastFlingTime >= 600L) {
                            // Dragging down more than 20 px zooms out and dragging up zooms in, at
                            // most once every 600 ms.
                            if (deltaY > 20.0F) {
                                zoomOutChart();
                            } else if (deltaY < -20.0F) {
                                zoomInChart();
                            }
                            lastFlingTime = currentTimeMillis;
                        }
                    }
                }
            }
            if (!periodTouched1 && !periodTouched2 && !periodTouched3 && !periodTouched4 && !periodTouched5
                    && !periodTouched6) {
                if (periodTouched7) {
                    return;
                }
                if (touchActive) {
                    if (isInLeftLabelRect(x, y)) {
                        return;
                    }
                    if (isInSubChart(x, y)) {
                        return;
                    }
                    if (!isInZoomInButton(x, y)) {
                        if (isInZoomOutButton(x, y)) {
                            return;
                        }
                        // The crosshair follows the finger by finding its slot in zs and adding
                        // canvasStart.
                        hoverIndex = ChartRenderer.findSegment(x, mainChartLayout.zs) + klineState.canvasStart;
                        crossY = y;
                        if (hoverIndex >= 0 && hoverIndex <= chartData.dateCount) {
                            if (y >= dateRect.bottom) {
                                return;
                            }
                            quoteView.postRefresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends code 87 and then runs the same zoom as the on-chart button.
     */
    public final void onZoomInClick() {
        MessageSender.sendCode(87);
        zoomInChart();
    }

    public final void onZoomOutClick() {
        MessageSender.sendCode(87);
        zoomOutChart();
    }

    /**
     * Hides a visible crosshair and queues a redraw. Returns true only when it hid one, so the
     * caller can tell whether the action was used up.
     */
    public final boolean dismissCrosshair() {
        if (touchActive) {
            touchActive = false;
            quoteView.postRefresh();
            return true;
        }
        return false;
    }
}
