/*
 * A HorizontalScrollView that shows or hides a left and a right arrow image depending on whether
 * content lies off-screen on each side. setup must run before any scroll, because onScrollChanged
 * reads the activity without a null check. setup stores the content view, the arrows and the
 * activity, and records the screen width once. Each scroll change compares the content width and
 * scroll offset against that width.
 */
package com.elsalix.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

// 根据滚动位置显示或隐藏左右箭头的HorizontalScrollView
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View contentView;
    private Activity activity;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Display width in pixels at setup time. The comparisons below treat it as the visible width.
     */
    private int screenWidth = 0;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setup(View contentView, ImageView leftArrow, ImageView rightArrow, Activity activity) {
        this.activity = activity;
        this.contentView = contentView;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;

        final DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read once, so a later rotation does not update it.
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Skips updates while the activity is finishing or before the content view and arrows are
        // set.
        if (this.activity.isFinishing() ||
                this.contentView == null ||
                this.rightArrow == null ||
                this.leftArrow == null) {
            return;
        }

        // Content that fits within the screen needs no arrows.
        if (this.contentView.getWidth() <= this.screenWidth) {
            this.leftArrow.setVisibility(View.GONE);
            this.rightArrow.setVisibility(View.GONE);
        } else if (l == 0) {
            this.leftArrow.setVisibility(View.GONE);
            this.rightArrow.setVisibility(View.VISIBLE);
        } else if ((this.contentView.getWidth() - l) == this.screenWidth) {
            this.leftArrow.setVisibility(View.VISIBLE);
            this.rightArrow.setVisibility(View.GONE);
        } else {
            // Any offset between the two ends shows both arrows.
            this.leftArrow.setVisibility(View.VISIBLE);
            this.rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
