/*
 * Horizontal scroll view whose touches go only to a gesture listener bound to a TableActivity,
 * plus a helper that spreads a programmatic scroll over delayed steps. bindActivity must run
 * first; until then onTouchEvent swallows every event without acting on it. scrollSmoothly queues
 * its steps on this view's HorizontalSnapHandler rather than scrolling directly.
 */
package com.gz.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.elsalix.framework.TableActivity;
import com.elsalix.framework.TableGestureListener;

import java.util.Objects;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    public TableActivity activity;
    /**
     * Created with this during field initialisation, so the handler exists in every constructor
     * before scrollSmoothly can be called.
     */
    public Handler scrollHandler = new HorizontalSnapHandler(this);
    public GestureDetector gestureDetector;
    public TableGestureListener gestureListener;

    public CustomHorizontalScrollView(Context paramContext) {
        super(paramContext);
    }

    public CustomHorizontalScrollView(Context paramContext,
                                      AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CustomHorizontalScrollView(Context paramContext,
                                      AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    // Scrolls in steps of 5 pixels, one step every 20 ms
    public final void scrollSmoothly(HorizontalScrollView param, int paramInt) {
        int i = 0;
        // Distances of up to 5 px in either direction are applied at once, with nothing posted.
        if (Math.abs(paramInt) <= 5) {
            param.scrollBy(paramInt, 0);
            return;
        }

        // Example: 23 px gives j = 4 and k = 3, so four runnables are posted at 0, 20, 40 and 60
        // ms and the remainder at 80 ms; -23 px gives k = -3, because Java's % keeps the sign of
        // the dividend.
        int j = Math.abs(paramInt) / 5;

        int k = paramInt % 5;

        // i grows in the update clause and m in the body, so after the loop i holds the delay just
        // past the last step.
        for (int m = 0; m < j; i += 20) {
            scrollHandler.postDelayed(new HorizontalAutoScrollRunnable(this, paramInt, param), i);
            ++m;
        }

        if (k != 0) {
            scrollHandler.postDelayed(new HorizontalScrollByRunnable(this, param, k), i);
        }
    }

    public final void bindActivity(TableActivity paramActivity) {
        // requireNonNull throws before any field is assigned, so a null activity leaves the view
        // unbound.
        this.gestureListener = new TableGestureListener(Objects.requireNonNull(paramActivity));
        this.gestureDetector = new GestureDetector(paramActivity, this.gestureListener);
        this.activity = paramActivity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {

        if ((this.gestureDetector != null) && (paramMotionEvent != null)) {
            this.gestureDetector.onTouchEvent(paramMotionEvent);
        }

        // Returns true without calling super, so HorizontalScrollView's own drag scrolling never
        // sees these events.
        return true;
    }

}
