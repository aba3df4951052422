/*
 * Holds a typeface and a text size, and measures strings by summing per-character widths. applyTo
 * copies an instance's typeface and size into a Paint, records the font height from its metrics,
 * and stores that Paint in sharedPaint, which the one-argument textWidth reads, so applyTo must
 * run first. Null and empty strings measure 0.
 */
package com.app.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextMeasure {
  public static Paint sharedPaint;
  private static TextMeasure DEFAULT = new TextMeasure(null, 16);
  private Typeface typeface = Typeface.DEFAULT;
  private int textSize;
  private int textHeight;

  public TextMeasure(Typeface typeface, int textSize) {
    // The field starts as Typeface.DEFAULT, so this test passes and the argument is stored as
    // given, null included; Paint.setTypeface(null) later clears the typeface.
    if (this.typeface != null)
      this.typeface = typeface;

    this.textSize = textSize;
  }

  public static int textWidth(String text) {
    if (text == null) return 0;
    if (text.equals("")) return 0;

    int textLen = text.length();
    float[] widths = new float[textLen];
    sharedPaint.getTextWidths(text, 0, textLen, widths);
    int textWidth = 0;
    // Each += truncates the running total to int: widths 7.6, 7.6, 7.6 give 7, 14, 21, not 22.8.
    for (int i = 0; i < textLen; i++) {
      textWidth += widths[i];
    }
    return textWidth;
  }

  public static int textWidth(String text, Paint paint) {
    if (text == null) return 0;
    if (text.equals("")) return 0;

    int textLen = text.length();
    float[] widths = new float[textLen];
    paint.getTextWidths(text, 0, textLen, widths);
    int textWidth = 0;
    for (int i = 0; i < textLen; i++) {
      textWidth += widths[i];
    }
    return textWidth;
  }

  public static void applyTo(TextMeasure textMeasure, Paint paint) {
    paint.setTypeface(textMeasure.typeface);
    paint.setTextSize(textMeasure.textSize);
    Paint.FontMetrics metrics = paint.getFontMetrics();
    // Font height is metrics bottom minus top, truncated; it is set only here, so getTextHeight
    // returns 0 until applyTo has run on the instance.
    textMeasure.textHeight = (int) (metrics.bottom - metrics.top);
    TextMeasure.sharedPaint = paint;
  }

  public final int getTextSize() {
    return this.textSize;
  }

  public final int getTextHeight() {
    return this.textHeight;
  }
}
