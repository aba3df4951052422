/*
 * Draws chart series on an Android Canvas inside the plot rectangle state.leftTop: volume bars,
 * OHLC bars, signed bars from a zero line, dots and connected lines, and it also finds the
 * interval that holds a value. Values map linearly between a low and a high bound, with the low
 * bound at leftTop's bottom. Every drawing method clamps a y at or above the top edge to one pixel
 * below it. The x of each slot comes from state.zs at the slot's offset from the first drawn
 * index, so slots past the end of zs either stop drawing early or throw. The caller's Paint is
 * shared and keeps the last color set, and some methods also leave its stroke width or style
 * changed.
 */
package com.app.session;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.util.FloatRect;
import com.app.util.ThemeResources;
import com.garsanex.model.KLineData;
import com.garsanex.model.RenderState;

public final class ChartRenderer {
	/**
	 * Maps value linearly from [v1, v2] onto leftTop, with v1 at the bottom edge and v2 at the
	 * top, then clamps the result one pixel inside either edge. Example with top 0, bottom 100, a
	 * height() of 100, v1 0 and v2 50: value 25 gives 100 - 50 = 50, and value 60 gives -20, which
	 * is clamped to 1. Equal bounds would divide by zero, so they return bottom - 1.
	 */
	public static float toPixelY(final RenderState state, final float value, final float v1, final float v2) {

		if (v2 == v1)
			return state.leftTop.bottom - 1.0f;

		final float stateY = state.leftTop.height() * (value - v1) / (v2 - v1);
		final float chartY = state.leftTop.bottom - stateY;

		if (chartY <= state.leftTop.top)
			return state.leftTop.top + 1.0f;
		if (chartY >= state.leftTop.bottom)
			return state.leftTop.bottom - 1.0f;
		return chartY;
	}

	/**
	 * Long version of toPixelY used for volumes, with the same rules for equal bounds and for
	 * clamping to the edges.
	 */
	private static float toPixelYLong(final RenderState state, final long value, final long v1, final long v2) {
		if (v2 == v1)
			return state.leftTop.bottom - 1.0f;

		final float stateY = state.leftTop.height() * (value - v1) / (v2 - v1);
		final float chartY = state.leftTop.bottom - stateY;

		if (chartY <= state.leftTop.top)
			return state.leftTop.top + 1.0f;
		if (chartY >= state.leftTop.bottom)
			return state.leftTop.bottom - 1.0f;
		return chartY;
	}

	/**
	 * Returns the index k of the interval where array[k] <= value < array[k+1], and expects the
	 * array in ascending order. A value at or past the last element returns the last index, and a
	 * null array returns -1.
	 */
	public static int findSegment(final float value, final float[] array) {
		if (array == null)
			return -1;



		// pointLower is the first nonzero element among all but the last one, or 0 if there is
		// none, so leading zeros never set the lower bound.
		float pointLower = 0.0f;
		final int len = array.length;
		for (int j = 1; j < len; j++) {
			if (array[j-1] != 0.0f) {
				pointLower = array[j-1];
				break;
			}
		}

		// Example with {0, 10, 20, 30}: pointLower is 10, so 5 returns -1. 15 matches 10 <= 15 <
		// 20 and returns 1. 30 matches no interval, reaches the final check and returns 3.
		for (int i = 1; i < len; i++) {
			if (value < pointLower)
				return -1;
			if (array[i-1] <= value && value < array[i])
				return i-1;
		}

		if (value >= array[len - 1])
			return len - 1;
		return -1;
	}

	/**
	 * Draws one volume bar per slot from dataIndex up to dsize, scaling each entry's speed up to
	 * maxVolume. Slot i sits at x state.zs[i - dataIndex].
	 */
	public static void drawBars(final Canvas canvas, final Paint paint, final int dataIndex, final int dsize, final KLineData priceData, final float barWidth, final float leftSpacing, final float rightSpacing, final RenderState state) {
		final FloatRect rect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
		boolean isDownDay = true;
		final double minVolume = priceData.minVolume;
		final double maxVolume = priceData.maxVolume;
		paint.setColor(ThemeResources.margin);
		int i = dataIndex;
		while (i < dsize) {
			// Indices at or past dateCount draw nothing, and the first null entry ends the whole
			// pass.
			if (i < priceData.dateCount) {
				if (priceData.entries[i] == null)
					return;
				// Bars wider than one pixel span the caller's left and right spacing around the x
				// center. Thinner ones get a rect barWidth wide, centered on it.
				if (barWidth > 1.0f) {
					rect.left = state.zs[i - dataIndex] - leftSpacing;
					rect.right = state.zs[i - dataIndex] + rightSpacing;
				} else {
					rect.left = state.zs[i - dataIndex] - barWidth / 2.0f;
					rect.right = rect.left + barWidth;
				}

				// The top is mapped against 0 as the low bound, while the base maps 0 against
				// minVolume and adds 1. With minVolume 0 the base is the clamped bottom - 1 plus
				// 1, which is the area's bottom edge.
				rect.top = toPixelYLong(state, (long) priceData.entries[i].speed, 0L, (long) maxVolume);
				rect.bottom = toPixelYLong(state, 0L, (long) minVolume, (long) maxVolume) + 1.0f;
				// isDownDay becomes true when originX is at or below scale, which selects the
				// padding color, and false otherwise, which selects margin. The paint changes only
				// when the flag flips.
				if (priceData.entries[i].originX <= priceData.entries[i].scale) {
					if (!isDownDay) {
						paint.setColor(ThemeResources.padding);
						isDownDay = true;
					}
				} else if (isDownDay) {
					paint.setColor(ThemeResources.margin);
					isDownDay = false;
				}
				// Bars two pixels wide or less are drawn as one vertical line on the right edge.
				// For wider bars, the isDownDay rect ends one pixel above the base.
				if (rect.right - rect.left <= 2.0f) {
					paint.setColor(isDownDay ? ThemeResources.padding : ThemeResources.margin);
					canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
				} else if (isDownDay) {
					paint.setColor(ThemeResources.padding);
					canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom - 1.0f, paint);
					paint.setStyle(Paint.Style.FILL);
				} else {
					paint.setColor(ThemeResources.margin);
					canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
				}
			}
			i++;
		}
	}

	/**
	 * Draws one OHLC bar per slot from dataIndex up to dsize, mapping prices into [low, high]. An
	 * empty range or a negative start draws nothing.
	 */
	public static void drawOhlc(final Canvas canvas, final Paint paint, final RenderState state, final int dataIndex, final int dsize, final double high, final double low, final float barWidth, final float leftSpacing, final float rightSpacing, final KLineData priceData) {
		if (dataIndex >= dsize)
			return;
		if (dataIndex < 0)
			return;
		final float v1 = (float) low;
		final float v2 = (float) high;

		final FloatRect rect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
		paint.setColor(ThemeResources.margin);
		for (int i = dataIndex; i < dsize; ++i) {
			final int index = i - dataIndex;
			// Drawing stops once the slot offset runs past state.zs, so the length of zs caps the
			// number of bars drawn.
			if (index >= state.zs.length)
				return;
			if (barWidth > 1.0f) {
				rect.left = state.zs[index] - leftSpacing;
				rect.right = state.zs[index] + rightSpacing;
			} else {
				rect.left = state.zs[index] - barWidth / 2.0f;
				rect.right = rect.left + barWidth;
			}
			int k;
			if (i < priceData.dateCount) {
				// originY and originZ give the ends of the vertical stroke, and originX and scale
				// give the heights of the ticks.
				float n1 = toPixelY(state, (float) priceData.entries[i].originY, v1, v2);
				float n2 = toPixelY(state, (float) priceData.entries[i].originZ, v1, v2) + 1.0f;
				final float openY = toPixelY(state, (float) priceData.entries[i].originX, v1, v2);
				rect.top = openY;
				final float closeY = toPixelY(state, (float) priceData.entries[i].scale, v1, v2);
				rect.bottom = closeY;
				rect.normalize();
				if (rect.bottom == rect.top)
					--rect.bottom;

				// The color is padding when originX is below scale, the fixed -16777216 when they
				// are equal, and margin when originX is above scale.
				if (priceData.entries[i].originX < priceData.entries[i].scale) {
					k = ThemeResources.padding;
				} else if (priceData.entries[i].originX == priceData.entries[i].scale) {
					k = -16777216;
				} else {
					k = ThemeResources.margin;
				}
				paint.setColor(k);
				if (rect.right - rect.left <= 2.0f) {
					paint.setColor(k);
					canvas.drawLine(state.zs[index], n1, state.zs[index], n2, paint);
				} else {
					// open tick on the left, close tick on the right
					canvas.drawLine(rect.left, openY, state.zs[index], openY, paint);
					canvas.drawLine(state.zs[index], closeY, rect.right, closeY, paint);
					canvas.drawLine(state.zs[index], n1, state.zs[index], n2, paint);
				}
			}
		}
	}

	/**
	 * Draws a vertical bar from the y of zero to the y of each value, for indices startIndex to
	 * endIndex, scaled into [min, max]. A zero span draws nothing.
	 */
	public static void drawSignBars(final Canvas canvas, final Paint paint, final RenderState state, final int color, final double[] value, final double max, final double min, final int startIndex, final int endIndex) {
		final double chartYSpan = max - min;
		if (chartYSpan == 0.0)
			return;
		paint.setColor(color);
		double color2 = -1.0;
		for (int i = startIndex; i < endIndex; i++) {

			if (i > value.length - 1)
				break;
			// Values equal to 2.147483647E9 are skipped. Because each bar needs a predecessor that
			// is not this value, the value after one is skipped too.
			if (value[i] == 2.147483647E9) {
				color2 = -1.0;
				continue;
			}


			// Above a span of 1.0E7, both the offset and the span are divided by 1000, so the
			// ratio and the pixel y stay the same.
			int temp = 1;
			if (chartYSpan > 1.0E7) {
				temp = 1000;
			}

			double chartYBottomY = state.leftTop.bottom - state.leftTop.height() * ((value[i] - min) / temp) / (chartYSpan / temp);

			// chartY0Pos is where zero falls. It is clamped one pixel inside the area, so when the
			// range excludes zero, the bars start at an edge.
			double chartY0Pos;
			if (max < 0.0) {
				chartY0Pos = state.leftTop.bottom - state.leftTop.height() * ((0.0 - min) / temp) / (Math.abs(chartYSpan) / temp);
			} else {
				chartY0Pos = state.leftTop.bottom - state.leftTop.height() * ((0.0 - min) / temp) / (chartYSpan / temp);
			}

			if (chartY0Pos <= state.leftTop.top)
				chartY0Pos = state.leftTop.top + 1.0f;
			if (chartY0Pos >= state.leftTop.bottom)
				chartY0Pos = state.leftTop.bottom - 1.0f;

			if (chartYBottomY <= state.leftTop.top)
				chartYBottomY = state.leftTop.top + 1.0f;
			if (chartYBottomY >= state.leftTop.bottom) {
				chartYBottomY = state.leftTop.bottom - 1.0f;
			}

			// The first slot never draws, so with startIndex 10 the first bar is index 11, drawn
			// at x state.zs[1].
			if (i > startIndex && value[i - 1] != 2.147483647E9) {
				if (color2 < 0.0) {
					state.leftTop.height();
				}
				// Positive values use -65536 and negative ones use -16711681. A value of exactly
				// zero keeps the paint's current color.
				if (value[i] > 0.0) {
					int color3 = -65536;
					paint.setColor(color3);// 红
				} else if (value[i] < 0.0) {

					int color3 = -16711681;
					paint.setColor(color3);

				}
				canvas.drawLine(state.zs[i - startIndex], (float) chartY0Pos, state.zs[i - startIndex], (float) chartYBottomY, paint);

			}
			color2 = chartYBottomY;


		}
	}


	/**
	 * Draws a dot for each value that is not the sentinel, for indices psize up to pindex, scaled
	 * into [min, max]. A negative psize starts at 0, and dot i sits at x state.zs[i - psize]. Any
	 * exception, such as zs being too short, stops drawing and prints its stack trace.
	 */
	public static void drawDots(final Canvas canvas, final Paint paint, final RenderState state, final int dotColor, final double[] value, final double max, final double min, int psize, final int pindex, final float barWidth) {
		try {
			final int fillColor = dotColor;
			final FloatRect rect = new FloatRect(state.leftTop);
			double pheight = max - min;

			if (pheight == 0.0)
				return;
			paint.setColor(fillColor);
			if (psize < 0)
				psize = 0;

			int index = 0;

			// When barWidth is above 6, dots get radius 2.5 and the area shrinks by 1.25 at the
			// top and bottom so the larger dots stay inside. Otherwise the radius is 1.
			float radius = 1;
			if (barWidth > 6) {
				radius = 2.5f;
				rect.top = rect.top + radius / 2;
				rect.bottom = rect.bottom - radius / 2;
			}
			for (int i = psize; i < pindex; i++) {
				index = i + 0;
				if (index >= 0) {
					if (index >= value.length)
						return;
					if (value[index] != 2.147483647E9) {
						double chartY = rect.bottom - rect.height() * Math.abs(value[index] - min) / Math.abs(pheight);
						if (chartY <= rect.top)
							chartY = rect.top + 1.0f;
						if (chartY >= rect.bottom + 1.0f)
							continue;
						if (value[index] == 2.147483647E9)
							continue;
						canvas.drawCircle(state.zs[i - psize], (float) chartY, radius, paint);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins consecutive values from startIndex to endIndex with 2-pixel segments scaled into [min,
	 * max], and can add thin shade lines under every other segment. Exceptions are caught and
	 * printed.
	 */
	public static void drawLinkedLines(final Canvas canvas, final Paint paint, final RenderState state, final int color, final double[] value, final double max, final double min, int startIndex, final int endIndex, final int lineOffset, final int scale, final boolean shadowEffect) {
		try {
			// n holds the previous point's y, and -1 means there is none. A 2.147483647E9 value
			// resets it, so no segment crosses the gap.
			double n = -1.0;
			final FloatRect rect = new FloatRect(state.leftTop);
			if (max == min)
				return;

			paint.setColor(color);
			if (startIndex < 0)
				startIndex = 0;
			for (int i = startIndex; i < endIndex; i++) {
				// The data index lags the slot by lineOffset. With startIndex 0 and lineOffset 3,
				// slots 0 to 2 draw nothing and slot 3 shows value[0].
				int index = i - lineOffset;
				if (index >= 0) {
					if (index >= value.length)
						return;
					if (value[index] == 2.147483647E9) {
						n = -1.0;
					} else {
						double chartY = rect.bottom - rect.height() * Math.abs(value[index] - min) / Math.abs(max - min);

						if (chartY <= rect.top)
							chartY = rect.top + 1.0f;
						// Points more than one pixel below the bottom are skipped and leave n
						// unchanged, so the next segment starts from the last point drawn.
						if (chartY >= rect.bottom + 1.0f) {
							continue;
						}
						if (i > startIndex && index > 0) {
							index = i - 1;
							if (value[index - lineOffset] != 2.147483647E9) {
								// When n is unset, the previous y is rebuilt from its value, with
								// the mapped offset divided by scale before clamping.
								if (n < 0.0) {
									n = rect.bottom - rect.height() * (value[index - lineOffset] - min) / (max - min) / scale;
									if (n <= rect.top)
										n = rect.top + 1.0f;
									if (n >= rect.bottom) {
										n = rect.bottom - 1.0f;
									}
								}
								paint.setStrokeWidth(2.0f);
								paint.setColor(color);
								canvas.drawLine(state.zs[i - startIndex - 1], (float) n, state.zs[i - startIndex], (float) chartY, paint);


								// The shade is a hairline (stroke width 0) in 0xFF2F3234, running
								// from two pixels below the segment's start down to
								// leftBottom.bottom. It is drawn only when the start slot's offset
								// is even.
								if (shadowEffect) {
									paint.setStrokeWidth(0);
									final float startX = state.zs[i - startIndex - 1];
									final float startY = (float) n;
									paint.setColor(0xFF2F3234);
									if ((i - startIndex - 1) % 2 == 0) {
										canvas.drawLine(state.zs[i - startIndex - 1], startY + 2, startX, state.leftBottom.bottom, paint);
									}
								}
							}
						}
						n = chartY;
					}
					continue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
