/*
 * Holds shared static size values and a scale factor, and measures text width through TextMeasure,
 * either with its own settings or with a given Paint.
 */
package com.lorsaren.bacai;

import android.graphics.Paint;

import com.app.util.TextMeasure;

public final class TextMetrics {

	/**
	 * These sizes start at the Java default of 0 until assigned.
	 */
	public static int sizeA, sizeB, sizeC, sizeD, sizeE, sizeF, sizeG, sizeH,
			sizeI, sizeJ, sizeK, sizeM, sizeR, sizeS, sizeU;
	public static float scale = 1.0F;
	public static int sizeL = 85;
	public static int sizeN = 45;
	public static int sizeO = 20;
	public static int sizeP = 20;
	public static int sizeQ = 20;
	public static int sizeT = 18;

	public static int measureText(String text) {
		return TextMeasure.textWidth(text);
	}
	
	public static int measureTextWithPaint(String text, Paint paint) {
		return TextMeasure.textWidth(text, paint);
	}
}
