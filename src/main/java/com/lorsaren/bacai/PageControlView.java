/*
 * Draws a row of page dots for a ScrollViewGroup. bindScrollView takes the page count from the
 * pager, draws the dots and registers a PageControlListener on it. updateIndicators rebuilds one
 * ImageView per page and marks the one at the current page as focused.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsaren.gzgj.R;

public class PageControlView extends LinearLayout {
    /**
     * Stays zero until bindScrollView runs, so any earlier updateIndicators call draws no dots.
     */
    private int pageCount;
    private Context context;

    public PageControlView(Context context) {
        super(context);
        this.context = context;
    }
    
    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void updateIndicators(int currentPage) {
        removeAllViews();

        // Example: with pageCount 4 and currentPage 2 the dots are normal, normal, focused,
        // normal; a page outside 0..3 leaves every dot normal.
        for (int i = 0; i < pageCount; i++) {
            ImageView imgView = new ImageView(context);
            if (currentPage == i) {
                imgView.setImageResource(R.drawable.page_indicator_focused);
            } else {
                imgView.setImageResource(R.drawable.page_indicator);
            }
            addView(imgView);
        }
    }

    public final void bindScrollView(ScrollViewGroup sv) {
        pageCount = sv.getChildCount();
        
        updateIndicators(sv.getCurrentPage());
        sv.setPageListener(new PageControlListener(this));
    }
}
