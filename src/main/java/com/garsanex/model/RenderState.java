/*
 * Plain holder for drawing dimensions, mode, style and coordinate arrays, which stay null until
 * assigned. It also holds six FloatRects that start as zero rectangles, never null.
 */
package com.garsanex.model;

import com.app.util.FloatRect;

public final class RenderState {
	public int width;
	public int height;
	public int depth;
	public int layers;
	public int mode;
	public int style;

	public float[] xs = null;
	public float[] ys = null;
	public float[] zs = null;

	public FloatRect leftTop = new FloatRect(0, 0, 0, 0);
	public FloatRect rightTop = new FloatRect(0, 0, 0, 0);
	public FloatRect leftBottom = new FloatRect(0, 0, 0, 0);
	public FloatRect rightBottom = new FloatRect(0, 0, 0, 0);
	public FloatRect innerRect = new FloatRect(0, 0, 0, 0);
	public FloatRect outerRect = new FloatRect(0, 0, 0, 0);

}
