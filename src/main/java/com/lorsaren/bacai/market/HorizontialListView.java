package com.lorsaren.bacai.market;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of views laid out left to right. LayoutRequestRunnable only calls requestLayout on it.
 */
public class HorizontialListView extends LinearLayout {

    public HorizontialListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
