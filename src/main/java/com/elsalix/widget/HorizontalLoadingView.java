package com.elsalix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lorsaren.gzgj.R;

/**
 * Row of indicator icons whose focused icon steps along once per frame.
 */
public class HorizontalLoadingView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap unfocusedBitmap;
	private Bitmap focusedBitmap;
	int itemCount = 6;
	private int frameDelay = 200;
	private int itemSpacing = 15;
	int currentIndex = 0;
	private int startX = 0;
	// True while a frame step is posted, so extra draws do not start a second chain.
	boolean framePending = false;

	public HorizontalLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public HorizontalLoadingView(Context context) {
		super(context);
		loadBitmaps();
	}

	private void loadBitmaps() {
		unfocusedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_indicator_unfocus);
		focusedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_indicator_focus);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		int bitmapWidth = unfocusedBitmap.getWidth();
		int contentWidth = bitmapWidth * itemCount + itemSpacing
				* ((itemCount - 1) > 0 ? (itemCount - 1) : 0);
		// The row is centred. With 20 px icons and 6 items, the content is 20*6 + 15*5 = 195 px
		// wide.
		startX = (getWidth() - contentWidth) / 2;
		for (int index = 0; index < itemCount; index++) {
			canvas.drawBitmap(currentIndex != index ? unfocusedBitmap
					: focusedBitmap, startX
					+ (itemSpacing + (currentIndex != index ? unfocusedBitmap.getWidth() : focusedBitmap.getWidth()))
					* index, 0f, paint);
		}

		// A draw schedules the next frame unless one is already posted, so the animation keeps
		// itself going after the first draw, every 200 ms.
		if (!framePending) {
			framePending = true;
			new Handler().postDelayed(new FrameAdvanceTask(this), frameDelay);
		}
	}
}
