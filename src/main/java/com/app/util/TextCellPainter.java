/*
 * Draws a string inside a FloatRect cell on a Canvas, placing it by the ALIGN_ bit flags.
 * Horizontally, LEFT puts the text 2 pixels in; otherwise the text width, capped at the cell
 * width, is right-aligned or centred. Vertically, FILL uses the cell bottom as the baseline;
 * otherwise TOP or centring uses the painter's height, or a reduced height in two of the methods,
 * capped at the cell height. Every baseline is then raised 3 pixels. Anti-aliasing is turned on
 * before each draw and off afterwards, but stays on when no canvas is set.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorsaren.bacai.TextMetrics;

public final class TextCellPainter {
  /**
   * Flags combine with |. LEFT takes precedence over RIGHT, and FILL over TOP. CENTER and BOTTOM
   * are never tested: a value without LEFT or RIGHT is centred horizontally, and one without TOP
   * or FILL is centred vertically.
   */
  public static int ALIGN_LEFT = 1;
  public static int ALIGN_CENTER = 2;
  public static int ALIGN_RIGHT = 4;
  public static int ALIGN_TOP = 8;
  public static int ALIGN_BOTTOM = 16;
  public static int ALIGN_FILL = 32;
  /**
   * Sort direction a header starts with, the same as the table's own starting direction
   * (PriceTable2.showGrid); passed to CellStyle.setSelected, where true draws the down arrow.
   */
  public static boolean defaultAscending = true;

  private Canvas canvas = null;
  private Bitmap primaryIcon;
  /**
   * Line height in pixels used for vertical placement; it is public, so callers can change it
   * between draws.
   */
  public int height = 0;
  private Bitmap secondaryIcon;

  public TextCellPainter(Canvas canvas, int height) {
    this.canvas = canvas;
    this.height = height;
  }

  public final void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  public final void drawText(String text, FloatRect bounds, int align, Paint paint) {
    paint.setAntiAlias(true);
    if (canvas == null) return;

    bounds.normalize();

    float x;
    if ((align & ALIGN_LEFT) != 0) {
      x = bounds.left + 2;
    } else {
      int textWidth = TextMeasure.textWidth(text, paint);
      float boundsWidth = bounds.width();
      float width = textWidth > boundsWidth ? boundsWidth : textWidth;
      // Example: left 10, cell width 100, text 40 wide, centred gives x = 10 + (100 - 40) / 2 =
      // 40; text 150 wide is capped to 100, so x = 10 and the text runs past the right edge.
      if ((align & ALIGN_RIGHT) != 0)
        x = bounds.right - width;
      else
        x = bounds.left + ((boundsWidth - width) / 2);
      // Compares the absolute x with 2, so the clamp only takes effect near the canvas's left
      // edge, where x becomes left + 2.
      if (x < 2) x = bounds.left + 2;
    }

    float y;
    if ((align & ALIGN_FILL) != 0) {
      y = bounds.bottom;
    } else {
      float textHeight = this.height;
      float boundsHeight = bounds.height();
      // Example: height 20, top 0, bottom 30; centring gives y = 30 - (30 - 20) / 2 = 25, and TOP
      // gives y = 20, both 3 less after the lift.
      float height = textHeight > boundsHeight ? boundsHeight : textHeight;
      if ((align & ALIGN_TOP) != 0)
        y = bounds.top + height;
      else
        y = bounds.bottom - ((boundsHeight - height) / 2);
    }

    // Applied in every mode, so FILL also draws 3 pixels above the bottom edge.
    y -= 3;
    canvas.drawText(text, x, y, paint);
    paint.setAntiAlias(false);
  }

  public final void drawTextWithIcon(String text, FloatRect bounds, int align, Paint paint, int iconType) {
    int textWidth;
    float boundsWidth;
    float width;
    float height;
    float boundsHeight;
    float y;
    this.secondaryIcon = null;
    this.primaryIcon = null;
    paint.setAntiAlias(true);
    if (canvas == null) return;

    bounds.normalize();

    float x;
    if ((align & ALIGN_LEFT) != 0) {
      x = bounds.left + 2;
    } else {
      textWidth = TextMetrics.measureTextWithPaint(text, paint);
      boundsWidth = bounds.width();
      width = textWidth > boundsWidth ? boundsWidth : textWidth;
      if ((align & ALIGN_RIGHT) != 0)
        x = bounds.right - width;
      else
        x = bounds.left + ((boundsWidth - width) / 2);
      if (x < 2) x = bounds.left + 2;
    }

    if ((align & ALIGN_FILL) != 0) {
      y = bounds.bottom;
    } else {
      // Reduced height is the height minus its truncated 38.2%, plus 1: a height of 20 gives 20 -
      // 7 = 13, then 14, capped at the cell height.
      height = this.height - (int) ((float) this.height * 0.382);
      boundsHeight = bounds.height();
      float textHeight = height + 1;
      float boundsHeight2 = boundsHeight;
      height = textHeight > boundsHeight2 ? boundsHeight2 : textHeight;
      if ((align & ALIGN_TOP) != 0)
        y = bounds.top + height;
      else
        y = bounds.bottom - ((boundsHeight2 - height) / 2);
    }

    y -= 3;

    Bitmap drawIcon = null;
    if (iconType == 1)
      drawIcon = primaryIcon;
    if (iconType == 2) {
      drawIcon = secondaryIcon;
    }

    if (drawIcon != null) {
      textWidth = TextMeasure.textWidth(text, paint);
      Rect iconRect = new Rect((int) bounds.right - textWidth - 4, (int) (y - TextMeasure.textWidth("最", paint)), (int) bounds.right, (int) (y + 9));
      RectF iconRectF = new RectF(iconRect);
      canvas.drawBitmap(drawIcon, null, iconRectF, paint);
    }

    // Changes the caller's paint colour, which remains changed after the call returns.
    paint.setColor(-7);
    // Drawn 2 pixels left of the computed x, so LEFT-aligned text starts exactly at bounds.left.
    canvas.drawText(text, x - 2, y, paint);
    paint.setAntiAlias(false);
  }

  /**
   * Same placement as drawText, but vertically uses the reduced height from drawTextWithIcon, and
   * leaves the paint colour unchanged.
   */
  public final void drawSmallText(String text, FloatRect bounds, int align, Paint paint) {
    int textWidth;
    float boundsWidth;
    float width;
    float height;
    float boundsHeight;
    float y;
    paint.setAntiAlias(true);
    if (canvas == null) return;

    bounds.normalize();

    float x;
    if ((align & ALIGN_LEFT) != 0) {
      x = bounds.left + 2;
    } else {
      textWidth = TextMeasure.textWidth(text, paint);
      boundsWidth = bounds.width();
      width = textWidth > boundsWidth ? boundsWidth : textWidth;
      if ((align & ALIGN_RIGHT) != 0)
        x = bounds.right - width;
      else
        x = bounds.left + ((boundsWidth - width) / 2);
      if (x < 2) x = bounds.left + 2;
    }


    if ((align & ALIGN_FILL) != 0) {
      y = bounds.bottom;
    } else {
      height = this.height - (int) ((float) this.height * 0.382);
      boundsHeight = bounds.height();
      float textHeight = height + 1;
      float boundsHeight2 = boundsHeight;
      height = textHeight > boundsHeight2 ? boundsHeight2 : textHeight;
      if ((align & ALIGN_TOP) != 0)
        y = bounds.top + height;
      else
        y = bounds.bottom - ((boundsHeight2 - height) / 2);
    }

    y -= 3;

    canvas.drawText(text, x, y, paint);
    paint.setAntiAlias(false);
  }

  public final void drawTextIfReady(String text, FloatRect bounds, int align, Paint paint) {
    // Returns before drawText when there is no canvas, so the paint's anti-aliasing is left
    // untouched.
    if (canvas == null) return;

    bounds.normalize();
    drawText(text, bounds, align, paint);
  }
}
