/*
 * Horizontal pager. Children sit side by side, each one view wide, and a Scroller animates scrollX
 * to show one page at a time. Every touch goes first to a GestureDetector whose
 * ScrollGestureListener holds this group. On finger-up the group snaps to the nearest page through
 * setCurrentPage, unless skipSnap is set. setCurrentPage also informs the page-select and page-end
 * listeners, and computeScroll advances the animation frame by frame.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollViewGroup extends ViewGroup {
    private Context context;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    // touch屏蔽
    boolean skipSnap;
    /**
     * snapping is cleared by stopSnapping and set back to true on every ACTION_UP.
     */
    boolean snapping = true;

    /**
     * This is the index of the target page; inside this class only setCurrentPage writes it.
     */
    int currentPage;
    private PageSelectListener pageListener;
    private PageEndListener scrollListener;

    public ScrollViewGroup(Context context) {
        super(context);
        this.context = context;
        initScroller(context);
    }

    public ScrollViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScroller(context);
    }

    public ScrollViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.scroller = new Scroller(context);
        // The listener gets this group so it can reach the static helpers below.
        gestureDetector = new GestureDetector(new ScrollGestureListener(this, context));
    }

    /**
     * Returns a fixed false after clearing snapping.
     */
    static boolean stopSnapping(ScrollViewGroup group) {
        group.snapping = false;
        return false;
    }

    /**
     * Returns a fixed true after setting skipSnap, so the next finger-up does not snap.
     */
    static boolean skipNextSnap(ScrollViewGroup group) {
        group.skipSnap = true;
        return true;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    /**
     * currentPage is not range-checked. newX is the distance from the present scroll, not an
     * absolute position: with width 480, scrollX 300 and page 1, newX = 480 - 300 = 180.
     */
    public final void setCurrentPage(int currentPage) {
        // Focus的child不是当前的page，将focus的child取消
        if (getFocusedChild() != null && currentPage != this.currentPage && getFocusedChild() == getChildAt(this.currentPage)) {
            getFocusedChild().clearFocus();
        }

        int newX = getWidth() * currentPage - getScrollX();
        // The duration is 2 ms per pixel, so a 180 px move takes 360 ms.
        scroller.startScroll(getScrollX(), 0, newX, 0, Math.abs(newX) * 2);

        invalidate();
        // This is set before the animation ends, so both listeners receive the target page at
        // once.
        this.currentPage = currentPage;

        if (pageListener != null) {
            pageListener.onPageSelected(this.currentPage);
        }
        
        if (scrollListener != null) {
        	scrollListener.onPageEnd(this.currentPage);
        }
    }

    public final void setPageListener(PageSelectListener pageListener) {
        this.pageListener = pageListener;
    }
    
    public final void setScrollListener(PageEndListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true only while the animation runs. Each pass moves to the
        // current x and requests another frame; it stops when the scroll is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i spans i*width to (i+1)*width. With width 480, child 2 spans 960 to 1440.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.measure(r - l, b - t);
            child.layout(0 + i * getWidth(), 0, getWidth() + i * getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE: {
            break;
        }
        case MotionEvent.ACTION_UP: {
            if (!skipSnap) {
                // This rounds to the nearest page. With width 480, scrollX 300 gives (300+240)/480
                // = 1, and scrollX 200 gives 440/480 = 0.
                setCurrentPage((getScrollX() + getWidth() / 2) / getWidth());
            }
            // Both flags reset after every finger-up, so skipSnap suppresses only one snap.
            skipSnap = false;
            snapping = true;
            break;
        }
        }
        // Returning true consumes every touch event, including those the switch ignores.
        return true;
    }
}
