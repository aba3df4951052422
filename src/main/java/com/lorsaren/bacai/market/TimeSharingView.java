/*
 * Draws a price chart over a trading day for the current quote onto a supplied Canvas. The chart
 * has a price area with a price line, an average line and price labels, a time strip, and a volume
 * area with bars and, for period 0, a ratio line. The constructor and updateLayout split chartRect
 * into these areas, and computeLayout precomputes the x position of every data point and the y
 * position of every grid row. onDraw copies the current statistics from stockData.trendData into
 * fields, then calls the drawing helpers in a fixed order. The touch methods record a horizontal
 * swipe that handleFling turns into a change of stock. showPreviousItem and showNextItem move a
 * crosshair whose index, visibility flag and vertical ratio are static, so every instance shares
 * them.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.session.ChartRenderer;
import com.app.session.MarketSession;
import com.app.session.TrendSync;
import com.garsanex.model.BarData;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.RenderState;
import com.garsanex.model.ShortPair;
import com.app.util.AppUtils;
import com.app.util.FloatRect;
import com.app.util.TextCellPainter;
import com.app.util.TextMeasure;
import com.app.util.ThemeResources;
import com.app.util.AppLog;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.gzgj.R;

public final class TimeSharingView {
   private JViewQuote quoteView = null;
   MarketSession controller = null;
   TrendSync stockData = null;
   /**
    * priceRect and volumeRect are given zero height by updateLayout; drawCrosshairInfo reads
    * priceRect.top as the top of the legend box.
    */
   private FloatRect priceRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
   private FloatRect volumeRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
   FloatRect timeRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
   /**
    * Each RenderState holds zs (x of each data point), xs (y of each grid row, bottom first), ys
    * (layer boundaries) and the areas leftTop, leftBottom and rightTop, all filled by updateLayout
    * and computeLayout.
    */
   private RenderState priceLayout = new RenderState();
   private RenderState volumeLayout = new RenderState();
   /**
    * Stays -1 until the first onDraw with trend data sets it from the market block grade; it picks
    * the crosshair formatting and whether the ratio line is drawn.
    */
   private byte period = -1;
   private TextCellPainter textDrawer;
   /**
    * Static, so it is shared by all instances: true while the crosshair and its legend should be
    * drawn; set by showPreviousItem and showNextItem, cleared by consumePendingRefresh.
    */
   private static boolean pendingRefresh;
   private int tabIndex;
   /**
    * Vertical crosshair position in pixels, clamped to the price area while drawing and rebuilt
    * from priceRatio on every layout.
    */
   private float crossY;
   public FloatRect chartRect;
   public int labelTextSize;
   private FloatRect legendRect;
   private Context context;
   public ChartRenderer dataProcessor;
   /**
    * Static index of the data point under the crosshair; it can run past either end after repeated
    * key presses and is clamped to 0..count-1 only in onDraw.
    */
   private static int crosshairIndex = 0;
   private int dataCount;
   /**
    * Used as the first data index to draw; onDraw loads it with one value before drawPriceLines
    * and another before drawVolumeBars.
    */
   private long startTime;
   private float preClose;
   /**
    * Base price for the vertical scale: the middle grid row shows this value, and the rows above
    * and below are equal steps from it.
    */
   private float basePrice;
   private float highPrice;
   private float lowPrice;
   private long maxVolume;
   private float lastTouchX = 0.0F;
   private float lastTouchY = 0.0F;
   private int flingDirection = 0;
   /**
    * Static fraction (0 at the top, 1 at the bottom) of the crosshair's height within the price
    * area, kept so updateLayout can put the crosshair at the same relative height after a resize.
    */
   private static float priceRatio = 1.0F;

   /**
    * stockData is taken from session.stockPanel, and its maxPoints must already be at least 2,
    * because updateLayout, called last here, builds the x positions from it.
    */
   public TimeSharingView(MarketSession session, JViewQuote view, Context context) {
      this.textDrawer = new TextCellPainter(null, TextMetrics.sizeQ);
      this.crossY = 0.0F;
      this.labelTextSize = 18;
      this.quoteView = view;
      this.context = context;
      this.controller = session;
      this.stockData = session.stockPanel;
      this.chartRect = new FloatRect(view.viewBounds);
      this.dataProcessor = new ChartRenderer();
      this.updateLayout();
   }

   /**
    * Returns the largest absolute distance from base among values[from..to-1], or 0 when from >=
    * to. For example, values 9.8, 10.3 and 10.1 with base 10 give 0.3.
    */
   private static float maxDeviation(float[] values, long from, int to, float base) {
      float deviation = 0.0F;

      for(int index = (int)from; index < to; ++index) {
         if(Math.abs(values[index] - base) > deviation) {
            deviation = Math.abs(values[index] - base);
         }
      }

      return deviation;
   }

   /**
    * Converts a minute count into an "HH:MM" label. With 90 it gives hours 1 and minutes 30, so
    * hour becomes 9 and the text is "09:30". With -30, Java division gives hours 0 and minutes
    * -30; the negative branch moves hours to -1, so hour is (24 + 7) % 24 = 7 and minute is 30,
    * which gives "07:30".
    */
   private static String formatTime(long time) {
      long hours = time / 60L;
      long minutes = time % 60L;
      // Java remainder keeps the sign of the dividend, so a negative time moves down one hour here
      // and the minute is wrapped into 0..59 below.
      if(minutes < 0L && minutes != 0L) {
         --hours;
      }

      // minutes are counted from midnight and shifted by eight hours
      long hour = (24L + (hours + 8L)) % 24L;
      long minute = (minutes + 60L) % 60L;
      String text = AppUtils.padTwoDigits(hour) + ":" + AppUtils.padTwoDigits(minute);
      return text;
   }

   /**
    * Draws the open and close times at the two ends of timeRect and the break text "end of first
    * session/start of last session" in the middle. It then draws one vertical grid line every 30
    * minutes across the price area.
    */
   private void drawTimeAxis(Canvas canvas, Paint paint, long openTime, long closeTime, ShortPair[] sessions) {
      paint.setTextSize(paint.getTextSize());
      String[] labels = new String[]{formatTime(openTime), formatTime(closeTime)};
      paint.setColor(-8355712);
      paint.setTextSize(20.0F);
      paint.setAntiAlias(true);
      // The width of the sample "15:00" is used to right-align the close label and to place the
      // middle label.
      int labelWidth = (int)paint.measureText("15:00") + 2;
      int textHeight = (int)paint.getTextSize();
      canvas.drawText(labels[0], this.timeRect.left, this.timeRect.top + (float)textHeight, paint);
      canvas.drawText(labels[1], this.timeRect.right - (float)labelWidth, this.timeRect.top + (float)textHeight, paint);
      StringBuffer breakText = new StringBuffer();
      // The break text needs at least two sessions; with fewer, an empty string is drawn in the
      // middle.
      if(sessions != null && sessions.length >= 2) {
         breakText.append(formatTime(sessions[0].high));
         breakText.append("/");
         breakText.append(formatTime(sessions[sessions.length - 1].low));
      }

      canvas.drawText(breakText.toString(), this.timeRect.left + this.timeRect.width() / 2.0F - (float)labelWidth, this.timeRect.top + (float)textHeight, paint);
      // With no session table, only the labels are drawn and there are no vertical grid lines.
      if(sessions == null || sessions.length == 0) {
         return;
      }

      int totalMinutes = 0;
      // Only the first and last sessions are counted, so with more than two sessions the middle
      // ones add no minutes. For example, two 120-minute sessions give 240 minutes, which is 8
      // slots of 30 minutes.
      if(sessions.length == 1) {
         totalMinutes = sessions[0].high - sessions[0].low;
      } else {
         totalMinutes = sessions[0].high - sessions[0].low + sessions[sessions.length - 1].high - sessions[sessions.length - 1].low;
      }

      int slotCount = totalMinutes / 30;
      int firstSessionMinutes = sessions[0].high - sessions[0].low;
      int firstSessionSlots = firstSessionMinutes / 30;
      float slotWidth = this.priceLayout.leftTop.width() / slotCount;
      Paint gridPaint = new Paint();
      gridPaint.setColor(-13484468);
      gridPaint.setStrokeWidth(1.0F);
      float[] dashes = new float[]{5.0F, 5.0F, 5.0F, 5.0F};
      DashPathEffect effect = new DashPathEffect(dashes, 1.0F);
      gridPaint.setPathEffect(effect);

      // Lines go at the inner slot boundaries only, so slotCount - 1 lines are drawn and none when
      // there are fewer than 60 minutes. With 8 slots and 4 slots in the first session, lines sit
      // at 1 to 7 slot widths, and the fourth line (slot 3, the session break) is solid.
      for(int slot = 0; slot < slotCount - 1; ++slot) {
         // the line between the two sessions is drawn solid
         if(slot == firstSessionSlots - 1 && sessions.length != 1) {
            gridPaint.setPathEffect(null);
         } else {
            gridPaint.setPathEffect(effect);
         }

         float offset = (float)(slot + 1) * slotWidth;
         canvas.drawLine(this.priceLayout.leftTop.left + offset, this.priceLayout.leftBottom.top, this.priceLayout.leftTop.left + offset, this.priceLayout.leftBottom.bottom, gridPaint);
      }

      paint.setPathEffect(null);
   }

   /**
    * Writes the price labels into the left margin at the bottom, middle and top grid rows only
    * (rows 0, 2 and 4 of xs). The values go from base - 2*step upward by step, so for base 10 and
    * step 0.25 the labels read 9.50, 10.00 and 10.50. Nothing is drawn unless base is positive.
    */
   private void drawPriceAxis(Canvas canvas, Paint paint, RenderState layout, float base, float step, int decimals) {
      float textSize = paint.getTextSize();
      paint.setTextSize(textSize);
      FloatRect cell = null;
      // With mode 4, middle is 2; rows below it keep the margin colour, the middle row gets its
      // own colour, and rows above switch to the padding colour.
      int middle = (layout.mode + 1) / 2;
      cell = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
      paint.setColor(ThemeResources.margin);
      if(base > 0.0F) {
         float value = base - 2.0F * step;
         for(int row = 0; row < layout.mode + 1; ++row) {
            if(row == middle) {
               paint.setColor(-7);
            } else if(row == middle + 1) {
               paint.setColor(ThemeResources.padding);
            }

            float y = layout.xs[row];
            cell.left = this.chartRect.left + 1.0F;
            cell.right = layout.leftTop.left - 1.0F;
            float halfLine = (float)(TextMetrics.sizeQ / 2);
            cell.bottom = y + halfLine;
            cell.top = cell.bottom - halfLine;
            String text = AppUtils.formatFloatDigits(value, decimals);
            this.textDrawer.setCanvas(canvas);
            // The bottom label sits above its grid line and the top label hangs below its line, so
            // both stay inside the price area; the middle label keeps the centred cell, raised by
            // 5 pixels.
            if(row == 0) {
               cell.bottom = y;
               cell.top = y - (float)TextMetrics.sizeQ + 1.0F;
               this.textDrawer.drawTextIfReady(text, cell, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_FILL, paint);
            } else if(row == 4) {
               cell.bottom = (float)TextMetrics.sizeQ + y - (float)((int)((float)TextMetrics.sizeQ * 0.382)) + 2.0F;
               cell.top = y;
               this.textDrawer.drawTextIfReady(text, cell, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_TOP, paint);
            } else if(row == 2) {
               cell.bottom -= 5.0F;
               this.textDrawer.drawTextIfReady(text, cell, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_FILL, paint);
            }

            value += step;
         }
      }

      paint.setTextSize(textSize);
   }

   /**
    * Writes the largest volume as a single label just inside the top of the volume area. Values
    * below volumeLayout.mode (2) are shown as 1, and nothing is drawn when maxValue is not
    * positive or the layout has no rows.
    */
   private void drawVolumeAxis(Canvas canvas, Paint paint, RenderState layout, long maxValue) {
      float textSize = paint.getTextSize();
      paint.setTextSize(textSize);
      long value = maxValue;
      if(maxValue < (long)this.volumeLayout.mode) {
         value = 1L;
      }

      FloatRect cell = null;
      if(layout.mode <= 0) {
         return;
      } else {
         if(maxValue > 0L) {
            String text = AppUtils.formatLargeAmount(value, 0, true, this.stockData.sessionTable.extra);
            int halfLine = TextMetrics.sizeQ / 2;
            if(value >= 0L) {
               cell = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
               cell.left = this.chartRect.left + 1.0F;
               cell.right = layout.leftTop.left - 1.0F;
               cell.top = layout.leftBottom.top + 10.0F;
               cell.bottom = cell.top + (float)halfLine;
               paint.setColor(-7);
               this.textDrawer.setCanvas(canvas);
               this.textDrawer.drawTextIfReady(text, cell, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_FILL, paint);
            }
         }

         paint.setTextSize(textSize);
      }
   }

   /**
    * Fills a layout's coordinate tables from leftTop. Each array is reallocated only when it needs
    * to grow, and depth, height and width record the capacity. zs spreads stockData.maxPoints
    * points evenly from left + 1. For width 240 and 241 points, stepX is 241 / 240, about 1.004,
    * and any point that reaches the right edge is held at right - 1.
    */
   private void computeLayout(RenderState layout, int rows) {
      if(layout != null) {
         if(rows <= 0) {
            return;
         }

         layout.mode = rows;
         int points = this.stockData.maxPoints;
         if(points > layout.depth) {
            layout.zs = new float[points];
            layout.depth = points;
         }

         float stepX = (layout.leftTop.width() + 1.0F) / (float)(this.stockData.maxPoints - 1);
         AppLog.debugLog.logDebug("jqdtQuoteDataTrend.iDataNumPerPage11", layout.leftTop.width() + "dd" + this.stockData.maxPoints);
         layout.zs[0] = layout.leftTop.left + 1.0F;

         for(int index = 1; index < this.stockData.maxPoints; ++index) {
            layout.zs[index] = layout.zs[index - 1] + stepX;
            if(layout.zs[index] >= layout.leftTop.right) {
               layout.zs[index] = layout.leftTop.right - 1.0F;
            }
         }

         // The second-to-last point is pinned to the right edge, and maxPoints below 2 would make
         // this index or the step division invalid.
         layout.zs[this.stockData.maxPoints - 2] = layout.leftTop.right - 1.0F;
         layout.layers = 2;
         if(layout.layers + 1 > layout.height) {
            layout.ys = new float[layout.layers + 1];
            layout.height = layout.layers + 1;
         }

         layout.ys[0] = layout.leftTop.left;
         // The split uses the array length, which can be larger than maxPoints when a larger array
         // from an earlier layout is reused.
         int pointsPerLayer = layout.zs.length / layout.layers;

         for(int layer = 1; layer < layout.layers; ++layer) {
            layout.ys[layer] = layout.zs[layer * pointsPerLayer];
         }

         layout.ys[layout.layers] = layout.leftTop.right;
         layout.style = (int)(layout.leftTop.height() / (float)layout.mode);
         if(layout.mode + 1 > layout.width) {
            layout.xs = new float[layout.mode + 1];
            layout.width = layout.mode + 1;
         }

         // Rows run from the bottom upward. For top 11, bottom 211 and mode 4, stepY is 50 and xs
         // becomes 211, 161, 111, 61, 11; the last entry is set straight to top so rounding cannot
         // leave a gap.
         float stepY = layout.leftTop.height() / (float)layout.mode;
         layout.xs[0] = layout.leftTop.bottom;

         for(int row = 1; row < layout.mode; ++row) {
            layout.xs[row] = layout.xs[row - 1] - stepY;
         }

         layout.xs[layout.mode] = layout.leftTop.top;
      }
   }

   /**
    * Draws the crosshair lines, a price tag at the crosshair height on the right edge, and a
    * legend box in the left margin with 7 values for point crosshairIndex. It returns without
    * drawing when there is no trend data or the index is not below pointCount.
    */
   private void drawCrosshairInfo(Canvas canvas, Paint paint) {
      float textSize = paint.getTextSize();
      BarData trend = this.stockData.trendData;
      if(trend == null) {
         return;
      }

      if(crosshairIndex >= 0) {
         if(crosshairIndex >= this.stockData.pointCount) {
            return;
         }

         FloatRect box = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
         int sortType = MarketSession.setSortType(this.period);
         String prefix = " ";
         String[] values = new String[7];
         int[] colors = new int[7];
         String[] labels = null;
         // sortType 1 changes the label of the last row, prints volume and the last value as raw
         // integers, and gives the last value a different colour.
         if(sortType == 1) {
            labels = new String[]{MessageSender.activity.getString(R.string.hq_time), MessageSender.activity.getString(R.string.hq_price), MessageSender.activity.getString(R.string.hq_average_price), MessageSender.activity.getString(R.string.hq_zd), MessageSender.activity.getString(R.string.hq_zf), MessageSender.activity.getString(R.string.hq_fl), MessageSender.activity.getString(R.string.hq_chicang)};
         } else {
            labels = new String[]{MessageSender.activity.getString(R.string.hq_time), MessageSender.activity.getString(R.string.hq_price), MessageSender.activity.getString(R.string.hq_average_price), MessageSender.activity.getString(R.string.hq_zd), MessageSender.activity.getString(R.string.hq_zf), MessageSender.activity.getString(R.string.hq_fl), MessageSender.activity.getString(R.string.hq_jine)};
         }

         this.textDrawer.setCanvas(canvas);
         paint.setColor(-16777216);
         float crossX = this.priceLayout.zs[crosshairIndex];
         box.left = 1.0F;
         box.right = this.priceLayout.leftTop.left - 1.0F;
         box.top = this.priceRect.top + 1.0F;
         box.bottom = this.priceLayout.leftTop.bottom;
         // The legend box is split into 13 equal rows: the time value takes one row, and each of
         // the other six entries takes a label row plus a value row.
         float rowHeight = (box.bottom - box.top) / 13.0F;
         paint.setTextSize(rowHeight);
         // Changes and percentages are measured against trend.volumeLow, which onDraw sets to 0
         // when the bar flags do not match the view mode.
         float reference = trend.volumeLow;
         byte decimals = this.stockData.pendingRecord.quoteFlagByte;
         int index = crosshairIndex;
         RangeCalculator.getInstance();
         // advanceBy turns the point index into a minute count from openTime using the session
         // table, and the same hour shift and wrap as formatTime turns it into HH:MM.
         int minutes = RangeCalculator.advanceBy((long)this.stockData.openTime, index, this.stockData.sessionTable);
         int hour = minutes / 60;
         int minute = minutes % 60;
         if(minute < 0 && minute != 0) {
            --hour;
         }

         hour += 8;
         int hourOfDay = (24 + hour) % 24;
         minute += 60;
         int minuteOfHour = minute % 60;
         values[0] = prefix + AppUtils.padLeft(hourOfDay, 2) + ":" + AppUtils.padLeft(minuteOfHour, 2);
         values[1] = AppUtils.formatFloatDigits(trend.priceSeries[crosshairIndex], decimals);
         values[2] = AppUtils.formatFloatDigits(trend.timeSeries[crosshairIndex], decimals);
         values[3] = AppUtils.formatFloatDigits(trend.priceSeries[crosshairIndex] - reference, decimals);
         // Float division by a zero reference does not throw, so the percentage is formatted first
         // and then replaced by "-" when reference is 0.
         values[4] = AppUtils.formatFloatDigits((trend.priceSeries[crosshairIndex] - reference) * 100.0F / reference, 2) + "%";
         if(reference == 0.0F) {
            values[4] = "-";
         }

         if(sortType == 1) {
            values[5] = String.valueOf(trend.volumeSeries[crosshairIndex]);
         } else {
            values[5] = AppUtils.formatVolume(trend.volumeSeries[crosshairIndex], 0, true, this.stockData.sessionTable.extra);
         }

         if(sortType == 1) {
            values[6] = String.valueOf((long)trend.ratioSeries[crosshairIndex]);
         } else {
            values[6] = AppUtils.formatVolume(trend.ratioSeries[crosshairIndex], decimals, true, 1);
         }

         colors[0] = -3872769;
         colors[1] = compareColor(trend.priceSeries[crosshairIndex], reference);
         colors[2] = compareColor(trend.timeSeries[crosshairIndex], reference);
         colors[3] = compareColor(trend.priceSeries[crosshairIndex], reference);
         colors[4] = compareColor(trend.priceSeries[crosshairIndex], reference);
         colors[5] = -11462;
         if(sortType == 1) {
            colors[6] = -11462;
         } else {
            colors[6] = -16588044;
         }

         paint.setColor(-16777216);
         float chartTop = this.priceLayout.leftTop.top;
         float chartBottom = this.priceLayout.leftTop.bottom;
         canvas.drawLine(crossX, chartTop, crossX, chartBottom, paint);
         canvas.drawLine(crossX, this.priceLayout.leftTop.top, crossX, this.priceLayout.leftTop.bottom, paint);
         if(this.crossY < this.priceLayout.leftTop.top) {
            this.crossY = this.priceLayout.leftTop.top;
         }

         if(this.crossY > this.priceLayout.leftTop.bottom) {
            this.crossY = this.priceLayout.leftTop.bottom;
         }

         canvas.drawLine(this.priceLayout.leftTop.left - 1.0F, this.crossY, this.priceLayout.leftTop.right, this.crossY, paint);
         // Remembered statically so the next updateLayout can put the horizontal line back at the
         // same relative height.
         priceRatio = (this.crossY - this.priceLayout.leftTop.top) / this.priceLayout.leftTop.height();
         float[] prices = this.stockData.trendData.priceSeries;
         float[] averages = this.stockData.trendData.timeSeries;
         // Recomputes the same vertical scale as drawPriceLines so the tag matches the drawn
         // lines. With base 10, high 10.5 and low 9.8, the range is max(0.5, 0.2) = 0.5 and unit
         // is 0.25 for mode 4, so the top is 10.5. With a height of 200, valuePerPixel is 0.005,
         // and a crosshair 50 pixels down reads 10.25.
         float minimum = Math.min(Math.min(this.highPrice, this.lowPrice), this.basePrice);
         float upRange = 0.0F;
         float downRange = 0.0F;
         // When high equals low, the range comes from the largest distance of the price and
         // average series from the base over the drawn points.
         if(this.highPrice == this.lowPrice) {
            upRange = maxDeviation(prices, this.startTime, this.dataCount, this.basePrice);
            downRange = maxDeviation(averages, this.startTime, this.dataCount, this.basePrice);
         } else {
            upRange = this.highPrice - this.basePrice;
            downRange = this.basePrice - minimum;
         }

         float range = Math.max(upRange, downRange);
         float unit = (range <= 0.0F ? 1.0F : range) / (float)(this.priceLayout.mode / 2);
         float topValue = this.basePrice + (float)(this.priceLayout.mode / 2) * unit;
         float valuePerPixel = (float)this.priceLayout.mode * unit / this.priceLayout.leftTop.height();
         String priceText = AppUtils.formatFloatDigits(topValue - (this.crossY - this.priceLayout.leftTop.top) * valuePerPixel, decimals);
         float labelY = this.crossY;

         // Any exception while building the price tag is printed and drawing continues with the
         // legend; textDrawer.height is switched to the smaller tag font and then reset to
         // TextMetrics.sizeQ.
         try {
            synchronized(this) {
               int smallSize = (int)(paint.getTextSize() * 0.8F);
               this.textDrawer.setCanvas(canvas);
               Paint labelPaint = new Paint();
               labelPaint.setAntiAlias(true);
               labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
               labelPaint.setTextSize((float)smallSize);
               TextMeasure measure = new TextMeasure(labelPaint.getTypeface(), smallSize);
               TextMeasure.applyTo(measure, labelPaint);
               this.textDrawer.height = measure.getTextHeight();
               float labelRight = this.chartRect.width();
               float labelHeight = (float)(measure.getTextHeight() + 1);
               // The tag is as wide as the sample "1.2345" and is right-aligned to chartRect's
               // width.
               float labelLeft = labelRight - (float)TextMeasure.textWidth("1.2345") - 2.0F;
               FloatRect labelRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
               // A tag that would pass the bottom of the price area is moved up above the
               // crosshair line.
               if(labelY + labelHeight > this.priceLayout.leftTop.bottom) {
                  labelY = labelY - (float)measure.getTextHeight() - 2.0F;
               }

               Bitmap box_background = BitmapFactory.decodeResource(this.quoteView.getContext().getResources(), R.drawable.rightbox);
               Bitmap scaled = Bitmap.createScaledBitmap(box_background, TextMeasure.textWidth("1.2345") + 2, measure.getTextHeight() + 2, false);
               canvas.drawBitmap(scaled, labelLeft, labelY, paint);
               labelRect.setBounds(labelLeft, labelY, labelRight, labelHeight + labelY);
               labelPaint.setColor(-16777216);
               this.textDrawer.drawTextIfReady(priceText, labelRect, TextCellPainter.ALIGN_CENTER | TextCellPainter.ALIGN_BOTTOM, labelPaint);
               this.textDrawer.height = TextMetrics.sizeQ;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         TextMeasure.sharedPaint = paint;
         paint.setColor(-12501184);
         paint.setStyle(Paint.Style.STROKE);
         // The outline is stroked first and the fill drawn one pixel inside it so the top and left
         // borders stay visible.
         canvas.drawRect(box.left, box.top, box.right, box.bottom, paint);
         paint.setStyle(Paint.Style.FILL);
         paint.setColor(-7);
         canvas.drawRect(box.left + 1.0F, box.top + 1.0F, box.right, box.bottom, paint);
         this.legendRect = new FloatRect(box.left, box.top, box.left + box.width(), box.top + box.height());
         box.left += 1.0F;
         box.right -= 1.0F;
         box.bottom -= 1.0F;
         float savedTextSize = paint.getTextSize();
         Paint valuePaint = new Paint();
         valuePaint.setAntiAlias(true);
         valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
         valuePaint.setTextSize((float)this.labelTextSize);
         TextMeasure valueMeasure = new TextMeasure(valuePaint.getTypeface(), this.labelTextSize);
         TextMeasure.applyTo(valueMeasure, valuePaint);
         this.textDrawer.height = valueMeasure.getTextHeight();

         // Row 0 has no label and shows only the time; every later row draws its label
         // left-aligned, then its value right-aligned one row lower.
         for(int row = 0; row < 7; ++row) {
            if(row != 0) {
               box.bottom = box.top + rowHeight;
               paint.setColor(-16777216);
               this.textDrawer.drawText(labels[row], box, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_BOTTOM, paint);
               box.top += rowHeight;
            }

            box.bottom = box.top + rowHeight;
            valuePaint.setColor(colors[row]);
            this.textDrawer.drawTextIfReady(values[row], box, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_BOTTOM, valuePaint);
            box.top += rowHeight;
         }

         // Puts back the text sizes changed above; textDrawer.height ends at the line height of
         // the caller's original text size.
         valuePaint.setTextSize(savedTextSize);
         TextMeasure restoredMeasure = new TextMeasure(valuePaint.getTypeface(), (int)savedTextSize);
         TextMeasure.applyTo(restoredMeasure, valuePaint);
         this.textDrawer.height = restoredMeasure.getTextHeight();
         paint.setTextSize(textSize);
         TextMeasure originalMeasure = new TextMeasure(paint.getTypeface(), (int)textSize);
         TextMeasure.applyTo(originalMeasure, paint);
         this.textDrawer.height = originalMeasure.getTextHeight();
      }
   }

   /**
    * Returns one theme colour below the reference, another above it, and a fixed colour when
    * equal, which colours the legend values.
    */
   private static int compareColor(float value, float reference) {
      int color;
      if(value < reference) {
         color = ThemeResources.defaultMargin;
      } else if(value > reference) {
         color = ThemeResources.defaultPadding;
      } else {
         color = -7;
      }

      return color;
   }

   /**
    * The only lasting effects of this method are pointing TextMeasure.sharedPaint at paint and
    * leaving textDrawer.height at TextMetrics.sizeQ.
    */
   private void drawAxisLabels(Canvas canvas, Paint paint) {
      synchronized(this) {
         int smallSize = (int)(paint.getTextSize() * 0.8F);
         this.textDrawer.setCanvas(canvas);
         Paint labelPaint = new Paint();
         labelPaint.setAntiAlias(true);
         labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
         labelPaint.setTextSize((float)smallSize);
         TextMeasure measure = new TextMeasure(labelPaint.getTypeface(), smallSize);
         TextMeasure.applyTo(measure, labelPaint);
         this.textDrawer.height = measure.getTextHeight();
         this.chartRect.width();
         measure.getTextHeight();
         new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
         TextMeasure.sharedPaint = paint;
         this.textDrawer.height = TextMetrics.sizeQ;
      }
   }

   /**
    * Draws the price line and the average line over points 0..dataCount-1 between topValue and
    * bottomValue, then labels the axis with the same unit as step so the labels match the lines.
    * With base 10 and unit 0.25, the lines map 10.5 to the top edge and 9.5 to the bottom edge.
    */
   private void drawPriceLines(Canvas canvas, Paint paint) {
      BarData trend = this.stockData.trendData;
      float base = this.basePrice;
      byte decimals = this.stockData.pendingRecord.quoteFlagByte;
      paint.setColor(-8618884);
      float[] prices = trend.priceSeries;
      float[] averages = trend.timeSeries;
      Math.max(Math.max(this.highPrice, this.lowPrice), base);
      float minimum = Math.min(Math.min(this.highPrice, this.lowPrice), base);
      float range = 0.0F;
      if(this.highPrice == this.lowPrice) {
         range = Math.max(maxDeviation(prices, this.startTime, this.dataCount, this.basePrice), maxDeviation(averages, this.startTime, this.dataCount, this.basePrice));
      } else {
         range = Math.max(this.highPrice - base, base - minimum);
      }

      // A range of 0 or less is replaced by 1 so the scale never collapses; priceLayout.mode / 2
      // is integer division, 2 for the 4 price rows.
      float unit = (range <= 0.0F ? 1.0F : range) / (float)(this.priceLayout.mode / 2);
      float topValue = this.basePrice + (float)(this.priceLayout.mode / 2) * unit;
      float bottomValue = this.basePrice - (float)(this.priceLayout.mode / 2) * unit;
      if(this.dataCount != 0) {
         // Zero decimals are passed on as 1.
         if(decimals == 0) {
            decimals = 1;
         }

         // The series are copied into double arrays because ChartRenderer.drawLinkedLines takes
         // double values.
         double[] averageValues = new double[averages.length];
         double[] priceValues = new double[prices.length];

         for(int index = 0; index < averages.length; ++index) {
            averageValues[index] = (double)averages[index];
         }

         for(int index = 0; index < prices.length; ++index) {
            priceValues[index] = (double)prices[index];
         }

         paint.setStrokeWidth(2.0F);
         ChartRenderer.drawLinkedLines(canvas, paint, this.priceLayout, -11622698, priceValues, (double)topValue, (double)bottomValue, 0, this.dataCount, 0, decimals, true);
         paint.setStrokeWidth(2.0F);
         ChartRenderer.drawLinkedLines(canvas, paint, this.priceLayout, -8704, averageValues, (double)topValue, (double)bottomValue, 0, this.dataCount, 0, decimals, false);
         this.drawPriceAxis(canvas, paint, this.priceLayout, this.basePrice, unit, decimals);
      }
   }

   /**
    * Draws the volume axis label (only when startTime is 0), the time axis, then one vertical bar
    * per non-zero volume from startTime up to dataCount. It stops at the end of the shorter of the
    * volume and price arrays. Exceptions from the whole pass are printed and swallowed.
    */
   private void drawVolumeBars(Canvas canvas, Paint paint) {
      try {
         BarData trend = this.stockData.trendData;
         long[] volumes = trend.volumeSeries;
         float[] prices = trend.priceSeries;
         if(this.startTime == 0L) {
            this.drawVolumeAxis(canvas, paint, this.volumeLayout, this.maxVolume);
         }

         this.drawTimeAxis(canvas, paint, this.stockData.openTime, this.stockData.closeTime, this.stockData.sessionTable.entries);
         if(this.dataCount != 0) {
            RenderState layout = this.volumeLayout;
            int count = this.dataCount;
            long highestVolume = this.maxVolume;
            long first = this.startTime;
            paint.setColor(ThemeResources.defaultPadding);

            for(int index = (int)first; index < count && index <= volumes.length - 1 && index <= prices.length - 1; ++index) {
               if(volumes[index] - 0L != 0L) {
                  paint.setColor(-13001502);
                  float barTop = layout.leftTop.bottom;
                  if(highestVolume != 0L) {
                     long volume = volumes[index];
                     // A bar's height is proportional to its share of maxVolume. For example, with
                     // area bottom 400, height 100, volume 1250 and maximum 5000, the top is 400 -
                     // 25 = 375. It is then kept strictly inside the area.
                     barTop = layout.leftTop.bottom - layout.leftTop.height() * (volume - 0L) / (highestVolume - 0L);
                  }

                  if(barTop <= layout.leftTop.top) {
                     barTop = layout.leftTop.top + 1.0F;
                  }

                  if(barTop > layout.leftTop.bottom - 1.0F) {
                     barTop = layout.leftTop.bottom - 1.0F;
                  }

                  canvas.drawLine(layout.zs[index], layout.leftTop.bottom, layout.zs[index], (float)((int)barTop - 1), paint);
               }
            }

            // For period 0, a ratio line is drawn over the top half of the volume area, scaled
            // between trend.totalB and trend.totalA.
            if(this.period == 0) {
               RenderState ratioLayout = this.volumeLayout;
               double[] ratios = trend.ratioSeries;
               double highest = trend.totalA;
               double lowest = trend.totalB;
               int total = this.dataCount;

               try {
                  FloatRect area = new FloatRect(ratioLayout.leftTop);
                  int halfHeight = (int)(area.bottom - area.top) >> 1;
                  area.bottom = area.top + (float)halfHeight;
                  // Equal extremes would give a zero span, so the upper bound is raised by 1.
                  double upper = highest == lowest ? highest + 1.0D : highest;
                  paint.setColor(-7);
                  float previousY = -1.0F;

                  for(int step = 0; step < total; ++step) {
                     int index = step + 0;
                     if(index >= 0) {
                        // Reaching the end of the ratio array ends the whole method, not only the
                        // line.
                        if(index >= ratios.length) {
                           return;
                        }

                        // Integer.MAX_VALUE marks a missing value
                        if(ratios[index] == 2.147483647E9D) {
                           // A missing value breaks the line, so the next present point is not
                           // joined to anything before it.
                           previousY = -1.0F;
                        } else {
                           // Points are placed by their distance from lowest. With half-height 50,
                           // lowest 0, upper 100 and ratio 40, the offset is 20, so the point sits
                           // 20 pixels above the half-area bottom.
                           double scaled = (double)area.height() * Math.abs(ratios[index] - lowest);
                           double span = upper - lowest;
                           double offset = scaled / Math.abs(span);
                           float y = area.bottom - (float)((int)offset);
                           if(y <= area.top) {
                              y = area.top + 1.0F;
                           }

                           if(!(y >= area.bottom + 1.0F)) {
                              if(step > 0) {
                                 int previous = index - 1;
                                 if(ratios[previous] != 2.147483647E9D) {
                                    if(previousY < 0.0F) {
                                       // the integer division by zero raises ArithmeticException, handled below
                                       previousY = area.bottom - (float)((int)((double)((long)area.height()) * (ratios[previous] - lowest) / span) / 0);
                                       if(previousY <= area.top) {
                                          previousY = area.top + 1.0F;
                                       }

                                       if(previousY >= area.bottom) {
                                          previousY = area.bottom - 1.0F;
                                       }
                                    }

                                    canvas.drawLine(ratioLayout.zs[previous], previousY, ratioLayout.zs[index], (float)((int)y), paint);
                                 }
                              }

                              previousY = (float)((int)y);
                           }
                        }
                     }
                  }

                  return;
               } catch (ArithmeticException e) {
                  e.printStackTrace();
                  return;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Splits chartRect, after a 10-pixel top margin, into a price area two thirds of the height
    * left once one text line is removed, a time strip one text line tall, and a volume area ending
    * one text line above the bottom. For chartRect top 0, height 310 and sizeQ 20, this gives
    * price 11 to about 196.7, time strip to about 216.7, and volume to 290.
    */
   public final void updateLayout() {
      int orientation = this.quoteView.getContext().getResources().getConfiguration().orientation;
      float left = this.chartRect.left;
      float right = this.chartRect.right;
      float top = this.chartRect.top + 10.0F;
      float bottom = this.chartRect.bottom;
      float innerHeight = this.chartRect.height() - 10.0F;
      float lineHeight = (float)TextMetrics.sizeQ;
      float priceTop = top + 1.0F;
      float priceBottom = (innerHeight - lineHeight) * 2.0F / 3.0F + top;
      float textSize = TextMeasure.sharedPaint.getTextSize();
      TextMeasure.sharedPaint.setTextSize(textSize);
      TextMeasure.sharedPaint.setTextSize(textSize);
      this.priceRect.setBounds(left, top, right, top);
      this.volumeRect.setBounds(left, bottom, right, bottom);
      this.priceLayout.leftBottom.setBounds(left, priceTop, right, priceBottom);
      // The price plot area starts at x = 1 and spans the full width, so drawPriceAxis's
      // left-margin cells (from chartRect.left + 1 to leftTop.left - 1) have no width and the
      // legend box is one pixel wide.
      this.priceLayout.leftTop.setBounds(1.0F, priceTop, right, priceBottom);
      this.priceLayout.rightTop.setBounds(left, priceTop, 0.0F, priceBottom);
      // Four price rows put the base price on the middle row; the volume area below gets two rows.
      this.computeLayout(this.priceLayout, 4);
      float volumeTop = priceBottom + lineHeight;
      this.timeRect.setBounds(left, priceBottom, right, volumeTop);
      // Restores the crosshair height from the stored ratio so it keeps its relative place after a
      // size or orientation change.
      this.crossY = priceRatio * this.priceLayout.leftTop.height() + this.priceLayout.leftTop.top;
      float volumeBottom = bottom - lineHeight;
      this.volumeLayout.leftBottom.setBounds(left, volumeTop, right, volumeBottom);
      this.volumeLayout.leftTop.setBounds(left, volumeTop, right, volumeBottom);
      this.volumeLayout.rightTop.setBounds(left, volumeTop, 0.0F, volumeBottom);
      this.computeLayout(this.volumeLayout, 2);
   }

   /**
    * Starts a gesture: the stored direction is cleared, and passing the same point to onTouchMove
    * gives zero movement, so only the position is recorded.
    */
   public final void onTouchDown(float x, float y) {
      this.lastTouchX = x;
      this.lastTouchY = y;
      this.flingDirection = 0;
      this.onTouchMove(x, y);
   }

   /**
    * Records a swipe only when one move is mainly horizontal (|dx| * 1.5 > |dy|) and longer than
    * 30 pixels. For example, dx -40 with dy 20 gives 60 > 20 and sets 4096, while dx 20 sets
    * nothing. A direction once set stays until the next touch down.
    */
   public final void onTouchMove(float x, float y) {
      float deltaX = x - this.lastTouchX;
      float deltaY = y - this.lastTouchY;
      this.lastTouchX = x;
      this.lastTouchY = y;
      if(Math.abs(deltaX) * 3.0F / 2.0F > Math.abs(deltaY)) {
         if(deltaX < -30.0F) {
            this.flingDirection = 4096;
         } else if(deltaX > 30.0F) {
            this.flingDirection = 256;
         }
      }

   }

   /**
    * Does nothing until trend data exists. It paints the background and the grid, then either
    * draws empty axes when trend.barFlags differs from controller.viewMode, or copies the trend
    * statistics into fields and draws the lines, bars and optional crosshair.
    */
   public final void onDraw(Canvas canvas, Paint paint) {
      paint.setAntiAlias(true);
      if(this.stockData.trendData != null) {
         if(this.textDrawer == null) {
            this.textDrawer = new TextCellPainter(canvas, TextMetrics.sizeQ);
         }

         BarData trend = this.stockData.trendData;
         int count = this.stockData.pointCount;
         new StringBuffer(AppUtils.formatWithUnit(this.controller.currentQuote.bidPrice1));
         // The period comes from the block grade for the quote's market and controls crosshair
         // formatting and the ratio line in drawVolumeBars.
         this.period = RangeCalculator.getInstance().findBlock(this.controller.currentQuote.symbolInfo.market).grade;
         paint.setColor(ThemeResources.highlightColor);
         canvas.drawRect(0.0F, 0.0F, this.volumeRect.right, 8.0F + this.volumeRect.bottom, paint);
         paint.setColor(-13484468);
         float[] dashes = new float[]{5.0F, 5.0F, 5.0F, 5.0F};
         DashPathEffect effect = new DashPathEffect(dashes, 1.0F);
         paint.setStrokeWidth(1.0F);
         canvas.drawLine(this.chartRect.left, this.volumeLayout.leftBottom.top, this.chartRect.left, this.volumeLayout.leftBottom.bottom, paint);
         canvas.drawLine(this.chartRect.right, this.volumeLayout.leftBottom.top, this.chartRect.right, this.volumeLayout.leftBottom.bottom, paint);
         canvas.drawLine(this.chartRect.left, this.volumeLayout.leftBottom.top, this.chartRect.right, this.volumeLayout.leftBottom.top, paint);
         canvas.drawLine(this.chartRect.left, this.volumeLayout.leftBottom.bottom, this.chartRect.right, this.volumeLayout.leftBottom.bottom, paint);
         paint.setStrokeWidth(1.0F);
         canvas.drawLine(this.priceLayout.leftTop.left, this.priceLayout.leftBottom.top, this.priceLayout.leftTop.left, this.priceLayout.leftTop.bottom, paint);
         canvas.drawLine(this.priceLayout.leftTop.right, this.priceLayout.leftBottom.top, this.priceLayout.leftTop.right, this.priceLayout.leftTop.bottom, paint);
         canvas.drawLine(0.0F, this.priceLayout.leftBottom.top, this.chartRect.right, this.priceLayout.leftBottom.top, paint);
         float gridHeight = this.priceLayout.leftBottom.height();
         // The horizontal lines at one quarter and three quarters of the price area are solid,
         // while the middle line, at the base price, is dashed.
         canvas.drawLine(this.priceLayout.leftTop.left, this.priceLayout.leftBottom.top + gridHeight / 4.0F, this.chartRect.right, this.priceLayout.leftBottom.top + gridHeight / 4.0F, paint);
         paint.setPathEffect(effect);
         canvas.drawLine(this.priceLayout.leftTop.left, this.priceLayout.leftBottom.top + gridHeight / 2.0F, this.chartRect.right, this.priceLayout.leftBottom.top + gridHeight / 2.0F, paint);
         paint.setPathEffect(null);
         canvas.drawLine(this.priceLayout.leftTop.left, this.priceLayout.leftBottom.top + gridHeight * 3.0F / 4.0F, this.chartRect.right, this.priceLayout.leftBottom.top + gridHeight * 3.0F / 4.0F, paint);
         canvas.drawLine(0.0F, this.priceLayout.leftBottom.bottom, this.chartRect.right, this.priceLayout.leftBottom.bottom, paint);
         gridHeight = this.priceLayout.leftBottom.height();
         paint.setPathEffect(effect);
         canvas.drawLine(this.priceLayout.leftTop.left, this.priceLayout.leftBottom.top + gridHeight / 2.0F, this.chartRect.right, this.priceLayout.leftBottom.top + gridHeight / 2.0F, paint);
         paint.setPathEffect(null);
         canvas.drawLine(this.chartRect.left, this.priceLayout.leftBottom.bottom, this.priceLayout.leftTop.right, this.priceLayout.leftBottom.bottom, paint);
         this.priceLayout.leftTop.width();
         // When the data does not match the view mode, the axes get zero step and zero maximum,
         // overlay lines are removed, and the legend reference is zeroed.
         if(trend.barFlags != this.controller.viewMode) {
            this.drawPriceAxis(canvas, paint, this.priceLayout, this.basePrice, 0.0F, 0);
            this.drawVolumeAxis(canvas, paint, this.volumeLayout, 0L);
            this.drawTimeAxis(canvas, paint, this.stockData.openTime, this.stockData.closeTime, this.stockData.sessionTable.entries);
            this.drawAxisLabels(canvas, paint);
            if(this.controller.overlay != null) {
               this.controller.overlay.primaryLine = null;
               this.controller.overlay.secondaryLine = null;
            }

            this.preClose = 0.0F;
            this.stockData.trendData.volumeLow = 0.0F;
         } else {
            // startTime is set to trend.volumeTime as the first index for the price lines, then to
            // trend.timeEnd as the first index for the volume bars.
            this.preClose = trend.volumeRatio;
            this.startTime = trend.volumeTime;
            this.dataCount = count;
            this.basePrice = trend.volumeHigh;
            this.highPrice = trend.highValue;
            this.lowPrice = trend.lowValue;
            this.maxVolume = trend.timeFirst;
            this.drawPriceLines(canvas, paint);
            this.startTime = trend.timeEnd;
            this.drawVolumeBars(canvas, paint);
            this.drawAxisLabels(canvas, paint);
            // The crosshair index is clamped to 0..count-1 only here, right before the legend is
            // drawn; with count 0 the crosshair is not drawn.
            if(pendingRefresh && count > 0) {
               if(crosshairIndex < 0) {
                  crosshairIndex = 0;
               }

               if(crosshairIndex >= count) {
                  crosshairIndex = count - 1;
               }

               this.drawCrosshairInfo(canvas, paint);
            }
         }

      }
   }

   /**
    * Returns true once after a crosshair key press, hiding the crosshair and asking the view to
    * redraw without it; later calls return false until showPreviousItem or showNextItem shows it
    * again.
    */
   public final boolean consumePendingRefresh() {
      if(pendingRefresh) {
         pendingRefresh = false;
         this.quoteView.postRefresh();
         return true;
      } else {
         return false;
      }
   }

   /**
    * This only acts when the bar flags match. tabIndex cycles upward through 0..2, the crosshair
    * moves one point left and is shown (pendingRefresh) until consumePendingRefresh hides it.
    */
   public final void showPreviousItem() {
      if(this.stockData.trendData != null) {
         if(this.stockData.trendData.barFlags == this.controller.viewMode) {
            ++this.tabIndex;
            if(this.tabIndex > 2) {
               this.tabIndex = 0;
            }

            pendingRefresh = true;
            --crosshairIndex;
            this.quoteView.postRefresh();
         }
      }
   }

   /**
    * Works like showPreviousItem in reverse: tabIndex cycles down through 2..0 and the crosshair
    * moves one point right; onDraw clamps it to the last point.
    */
   public final void showNextItem() {
      if(this.stockData.trendData != null) {
         if(this.stockData.trendData.barFlags == this.controller.viewMode) {
            --this.tabIndex;
            if(this.tabIndex < 0) {
               this.tabIndex = 2;
            }

            pendingRefresh = true;
            ++crosshairIndex;
            this.quoteView.postRefresh();
         }
      }
   }

   /**
    * Turns the swipe recorded by onTouchMove into moving the selection in priceTable2. selectedRow
    * counts from 1, since showStock receives selectedRow - 1. A 256 swipe steps back and wraps
    * from 1 to the last row. A 4096 swipe steps forward and wraps from the last row to 1. For
    * example, with 5 rows and selectedRow 1, a 256 swipe selects row 5 and shows stock index 4.
    */
   public final void handleFling() {
      int length = this.controller.priceTable2.rows.length;
      int position = this.controller.priceTable2.selectedRow;
      if(length > 0) {
         if(this.flingDirection == 256) {
            this.controller.groupPage.sendMessage(86);
            if(position <= 1) {
               this.controller.priceTable2.selectedRow = length;
            } else {
               --this.controller.priceTable2.selectedRow;
            }

            AppLog.debugLog.logDebug("--22---", "----22--");
            this.controller.showStock(this.controller.priceTable2.selectedRow - 1);
            return;
         }

         if(this.flingDirection == 4096) {
            this.controller.groupPage.sendMessage(86);
            if(position >= length) {
               this.controller.priceTable2.selectedRow = 1;
            } else {
               ++this.controller.priceTable2.selectedRow;
            }

            AppLog.debugLog.logDebug("--22---", "----22--");
            this.controller.showStock(this.controller.priceTable2.selectedRow - 1);
            return;
         }
      }

      // The direction is cleared only when nothing was acted on; after a switch the method returns
      // earlier and keeps the direction until the next touch down.
      this.flingDirection = 0;
   }
}
