/*
 * Holds shared, publicly mutable theme drawables, ARGB colors and spacing values as static fields.
 */
package com.app.util;

import android.graphics.drawable.Drawable;

public final class ThemeResources {
	
	public static Drawable iconDrawable;
	public static Drawable backgroundDrawable;
	public static Drawable borderDrawable;
	public static Drawable selectedDrawable;
	public static Drawable pressedDrawable;
	public static int textColor = 0xFF1B212A; 
	public static int grayColor = 0xFF808080;
	public static int highlightColor = 0xFF101318;
	public static Drawable buttonDrawable;
	public static int padding;
	public static int margin;
	public static int innerPadding;
	public static int innerMargin;
	/**
	 * Captured at class initialization while padding and margin are still 0, so later assignments
	 * to them don't change these constants.
	 */
	public static final int defaultPadding=padding;
	public static final int defaultMargin=margin;
 
}
