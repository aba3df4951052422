package com.lorsaren.bacai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical scroller for one message page. Every touch is also shown to the pager's
 * GestureDetector, so a sideways fling still turns the page when the text is too short to scroll
 * or a child takes the touch.
 */
public class FriendlyScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public FriendlyScrollView(Context context) {
        super(context);
    }

    public FriendlyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * The detector sees the event before the normal dispatch. Returning true keeps the move and up
     * events of the gesture coming even when nothing below consumed the down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        super.dispatchTouchEvent(ev);
        return true;
    }
}
