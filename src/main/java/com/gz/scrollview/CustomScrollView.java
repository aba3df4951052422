/*
 * Pull-to-refresh vertical scroll view that also loads more content when released at the bottom or
 * top edge. initView, which needs a TableActivity as context, builds the header, hides it behind a
 * negative top padding and adds it to the activity's refreshLayout. The footers join the scroll
 * content on the first touch. onTouchEvent moves the state between pull and release while
 * dragging, and on release starts a refresh or load through the listeners. The matching complete
 * method then returns the state to idle.
 */
package com.gz.scrollview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elsalix.framework.TableActivity;
import com.elsalix.framework.TableGestureListener;
import com.lorsaren.gzgj.R;

import java.util.Date;

public class CustomScrollView extends ScrollView {
    public TableActivity activity;
    /**
     * Receives a delayed message 0 after a release that is not at the bottom edge and did not
     * start a top load.
     */
    Handler headerHandler = new HeaderHandler(this);
    /**
     * Signalled with message 0 on every release, and also carries the delayed steps posted by
     * scrollSmoothly.
     */
    public Handler scrollHandler = new VerticalSnapHandler(this);
    private Context context;
    private boolean flipped;
    private LinearLayout footerView = null;
    private LinearLayout headerView = null;
    /**
     * Measured in initView; the hidden header sits at a top padding of minus this value.
     */
    private int headerHeight;

    private ViewGroup contentView = null;
    /**
     * True while a downward pull from the top is being tracked; it is cleared on release and
     * whenever the header returns to idle.
     */
    private boolean isDragging;
    // 0 release to refresh, 1 pull to refresh, 2 refreshing, 3 idle, 4 loading
    private int state;
    /**
     * Baseline Y in view coordinates for the current pull. Upward moves reset it to the finger, so
     * the pull distance counts from the highest finger position since the pull began.
     */
    private int lastY;
    private TextView lastUpdatedTextView;
    private TextView tipsTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseAnimation;
    /**
     * Set when a pull starts, so the gesture detector stops receiving events until the finger is
     * lifted.
     */
    private boolean suppressGesture;
    private LinearLayout parentLayout;
    public GestureDetector gestureDetector;
    public TableGestureListener gestureListener;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnTopLoadListener topLoadListener;
    private LinearLayout topFooterView = null;
    private boolean bottomLoadEnabled = true;
    private boolean topLoadEnabled = false;
    private boolean pullRefreshEnabled = false;
    /**
     * Only the two-argument constructor fills this; otherwise it stays 0, and the footer-height
     * fallback in onTouchEvent then also comes out as 0.
     */
    private int screenHeight = 0;

    public CustomScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context is cast to Activity here, so creating the view this way with any other
        // context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Applies the widgets for the current state, and needs initView to have run, since it creates
     * every view used here. State 2 opens the header fully and state 3 hides it again and ends the
     * drag. State 4 matches no case and leaves the header as it is.
     */
    private void updateHeaderState() {
        switch (this.state) {
            case 0:
                this.arrowImageView.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.tipsTextView.setVisibility(View.VISIBLE);
                this.lastUpdatedTextView.setVisibility(View.VISIBLE);
                this.arrowImageView.clearAnimation();
                this.arrowImageView.startAnimation(this.flipAnimation);
                this.tipsTextView
                        .setText(this.context.getResources().getString(
                                R.string.release_to_refresh));
                break;
            case 1:
                this.progressBar.setVisibility(View.GONE);
                this.tipsTextView.setVisibility(View.VISIBLE);
                this.lastUpdatedTextView.setVisibility(View.VISIBLE);
                this.arrowImageView.clearAnimation();
                this.arrowImageView.setVisibility(View.VISIBLE);
                // flipped is set only when state 0 was entered from state 1, so the arrow turns
                // back only if it had been turned.
                if (this.flipped) {
                    this.flipped = false;
                    this.arrowImageView.clearAnimation();
                    this.arrowImageView.startAnimation(this.reverseAnimation);
                }
                this.tipsTextView.setText(this.context.getResources().getString(
                        R.string.pull_to_refresh));
                break;
            case 2:
                this.headerView.setPadding(0, 0, 0, 0);
                this.progressBar.setVisibility(View.VISIBLE);
                this.arrowImageView.clearAnimation();
                this.arrowImageView.setVisibility(View.GONE);
                this.tipsTextView.setText(this.context.getResources().getString(
                        R.string.refreshing));
                this.lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
                this.progressBar.setVisibility(View.GONE);
                this.arrowImageView.clearAnimation();
                this.arrowImageView.setImageResource(R.drawable.arrow);
                this.tipsTextView.setText(this.context.getResources().getString(
                        R.string.pull_to_refresh));
                this.lastUpdatedTextView.setVisibility(View.VISIBLE);
                this.isDragging = false;
        }
    }

    /**
     * Returns to idle, which hides the header, and stamps the last-updated label with the current
     * local time.
     */
    public final void onRefreshComplete() {
        int i = 3;
        this.state = i;
        this.lastUpdatedTextView.setText(this.getResources().getString(
                R.string.last_refresh_time) + new Date().toLocaleString());
        this.updateHeaderState();
    }

    /**
     * context must be the TableActivity whose refreshLayout receives the header at index 0; the
     * cast throws otherwise. Both footers start hidden and are attached to the scroll content
     * later, on the first touch.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.headerView = (LinearLayout) inflater.inflate(R.layout.header, null);
        this.footerView = (LinearLayout) inflater.inflate(R.layout.listfooter_more, null);
        footerView.setVisibility(View.GONE);
        this.topFooterView = (LinearLayout) inflater.inflate(R.layout.listfooter_more, null);
        topFooterView.setVisibility(View.GONE);
        parentLayout = ((TableActivity) context).refreshLayout;
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        LinearLayout header = headerView;
        android.view.ViewGroup.LayoutParams layoutParams = ((View) header).getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new android.view.ViewGroup.LayoutParams(-1, -2); //-1 = MATCH_PARENT
        }
        // The header is measured by hand before it has a parent, so its height is known for hiding
        // it; a layout height that is not positive is measured unconstrained, which gives its
        // natural height.
        int childw = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        if (layoutParams.height > 0)
        {
            int childh = MeasureSpec.makeMeasureSpec(
                    layoutParams.height,
                    MeasureSpec.EXACTLY);
            header.measure(childw, childh);
        } else
        {
            header.measure(childw, MeasureSpec.makeMeasureSpec(0, 0));
        }
        headerHeight = headerView.getMeasuredHeight();
        // Turns the arrow from 0 to -180 degrees in 250 ms; setFillAfter keeps it at the end angle
        // after the animation finishes.
        flipAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1,
                0.5F);

        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250L);
        flipAnimation.setFillAfter(true);

        // Turns the arrow back from -180 to 0 degrees in 200 ms.
        reverseAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F,
                1, 0.5F);

        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200L);
        reverseAnimation.setFillAfter(true);
        // Idle: no pull in progress and the header hidden.
        this.state = 3;
        this.isDragging = false;
        this.suppressGesture = false;
        // A negative top padding equal to the measured height pulls the header fully out of view.
        headerView.setPadding(0, 0 - this.headerHeight, 0, 0);
        headerView.invalidate();

        parentLayout.addView(headerView, 0);
    }

    // Scrolls in steps of 5 pixels, one step every 20 ms
    public final void scrollSmoothly(HorizontalScrollView param, int paramInt) {
        // The target is a separate HorizontalScrollView that is scrolled horizontally, while the
        // steps are queued on this view's scrollHandler.
        int i = 0;
        if (Math.abs(paramInt) <= 5) {
            param.scrollBy(paramInt, 0);
            return;
        }

        // Example: -12 px gives j = 2 and k = -2, so runnables go out at 0 and 20 ms and the
        // remainder runnable with -2 at 40 ms.
        int j = Math.abs(paramInt) / 5;

        int k = paramInt % 5;

        for (int m = 0; m < j; i += 20) {
            this.scrollHandler.postDelayed(new AutoScrollRunnable(this,
                    paramInt, param), i);
            ++m;
        }

        if (k != 0) {
            this.scrollHandler.postDelayed(new ScrollByRunnable(this, param, k),
                    i);
        }
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener paramOnLoadMoreListener) {
        this.loadMoreListener = paramOnLoadMoreListener;
    }

    public final void setOnRefreshListener(OnRefreshListener paramOnRefreshListener) {
        this.refreshListener = paramOnRefreshListener;
    }

    public final void setOnTopLoadListener(OnTopLoadListener paramOnTopLoadListener) {
        this.topLoadListener = paramOnTopLoadListener;
    }

    public final void setBottomLoadEnabled(boolean paramBoolean) {
        this.bottomLoadEnabled = paramBoolean;
    }

    /**
     * Back to idle, so that a later release at the bottom can start another load, since loads
     * require state 3.
     */
    public final void onLoadMoreComplete() {
        this.state = 3;
        this.footerView.setVisibility(View.GONE);
    }

    public final void setTopLoadEnabled(boolean paramBoolean) {
        this.topLoadEnabled = paramBoolean;
    }

    public final void onTopLoadComplete() {

        // Back to idle, so that a later release at the top can load again.
        this.state = 3;
        this.topFooterView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The content child is looked up on the first touch rather than in a constructor. The
        // bottom footer is appended last and the top footer inserted first, once. If there is no
        // child yet, the lookup repeats on the next touch.
        if (this.contentView == null) {
            this.contentView = ((ViewGroup) this.getChildAt(0));
            if (this.contentView != null) {
                if (this.footerView != null) {
                    this.contentView.addView(this.footerView);
                }
                if (this.topFooterView != null) {
                    this.contentView.addView(this.topFooterView, 0);
                }
            }
        }
        switch (event.getAction()) {
            case 0:
                // ACTION_DOWN: a pull can only begin when scrolled to the very top with pull
                // refresh enabled.
                if ((this.getScrollY() == 0) && (!this.isDragging) && (this.pullRefreshEnabled)) {
                    int i = (int) event.getY();
                    this.lastY = i;
                    isDragging = true;
                }
                break;
            case 1:
                // ACTION_UP: a pull released before the threshold is dropped, while one released
                // past it enters state 2 and calls onRefresh, staying there until
                // onRefreshComplete.
                if (this.state == 1) {
                    this.state = 3;
                    this.updateHeaderState();
                }
                if (this.state == 0) {
                    this.state = 2;
                    this.updateHeaderState();
                    if (this.refreshListener != null) {
                        this.refreshListener.onRefresh();
                    }
                }
                this.isDragging = false;
                this.suppressGesture = false;
                this.flipped = false;


                if (this.contentView != null) {
                    int i = this.contentView.getHeight();
                    int j = this.getScrollY();

                    // Content height minus scroll offset minus view height is 0 only at the bottom
                    // edge, e.g. 2000 - 1200 - 800. The raw Y must also be more than 120 px below
                    // activity.startX, and the state idle, so a running refresh or load blocks a
                    // new one. activity has to be set by this point.
                    if ((i - j - this.getHeight() == 0) && (activity.startX - event.getRawY() > 120.0F)
                            && (this.state == 3)) {
                        if ((this.loadMoreListener != null) && (bottomLoadEnabled)) {

                            this.state = 4;
                            this.footerView.setVisibility(View.VISIBLE);

                            int k = this.footerView.getHeight();
                            if (k == 0) {
                                // Fallback when the footer has not been laid out yet: 76/800 of
                                // the screen height, e.g. 152 px on a 1600 px screen.
                                k = screenHeight * 76 / 800;
                            }
                            // The bottom padding makes room, so that scrollBy can bring the footer
                            // into view; it is removed again right after onLoadMore returns.
                            setPadding(0, 0, 0, k);
                            scrollBy(0, k);

                            this.loadMoreListener.onLoadMore();
                            setPadding(0, 0, 0, 0);
                        }
                    } else if ((j == 0) && (event.getRawY() - activity.startX > 120.0F)
                            && (this.state == 3)) {

                        // A release at the top with more than 120 px of downward travel shows the
                        // top footer, which stays visible until onTopLoadComplete.
                        if ((this.topLoadListener != null) && (topLoadEnabled)) {
                            this.state = 4;
                            this.topFooterView.setVisibility(View.VISIBLE);
                            this.topLoadListener.onTopLoad();
                        }
                    } else if (i - j - this.getHeight() != 0) {
                        this.headerHandler.sendEmptyMessageDelayed(0, 80);
                    }
                }

                // scrollHandler is signalled on every release, whichever branch ran above.
                this.scrollHandler.sendEmptyMessage(0);

                break;
            case 2:
                // ACTION_MOVE: a drag may also begin in the middle of a gesture, once the view
                // reaches the top.
                int i = (int) event.getY();
                if ((!this.isDragging) && (this.getScrollY() == 0) && (this.pullRefreshEnabled)) {
                    this.isDragging = true;
                    this.lastY = i;
                }
                // Moving up at the top carries the baseline along with the finger, while moving up
                // when scrolled away ends the drag.
                if ((i - this.lastY < 0) && (this.getScrollY() == 0)) {
                    this.lastY = i;
                    this.isDragging = true;
                } else if ((i - this.lastY < 0) && (this.getScrollY() != 0)) {
                    this.lastY = i;
                    this.isDragging = false;
                }
                // Nothing changes during a refresh or load. With headerHeight 100, an 80 px pull
                // enters state 1 with top padding -60. At 200 px, half the travel reaches 100, so
                // it flips to state 0 with padding 0. At 260 px the header is pushed 30 px further
                // down. Dropping back to 0 or less returns to idle.
                if ((this.state != 2) && (this.state != 4) && (this.isDragging)) {
                    if ((this.state == 0) && (i - this.lastY > 70) && ((i - this.lastY) / 2 < this.headerHeight)) {
                        this.state = 1;
                        this.updateHeaderState();
                    } else if ((this.state == 0) && (i - this.lastY <= 0)) {
                        this.state = 3;
                        this.updateHeaderState();
                    }
                    if ((this.state == 1) && ((i - this.lastY) / 2 >= this.headerHeight)) {
                        this.state = 0;
                        this.flipped = true;
                        this.updateHeaderState();
                    } else if ((this.state == 1) && (i - this.lastY <= 0)) {
                        this.state = 3;
                        this.updateHeaderState();
                    }
                    if ((this.state == 3) && (i - this.lastY > 70)) {
                        this.state = 1;
                        this.updateHeaderState();
                        // From here until release, the gesture detector is skipped.
                        this.suppressGesture = true;
                    }
                    if (this.state == 0) {
                        this.headerView.setPadding(0, -1 * this.headerHeight + (i - this.lastY) / 2, 0, 0);
                        this.headerView.invalidate();
                    } else if (this.state == 1) {
                        this.headerView.setPadding(0, -1 * this.headerHeight + (i - this.lastY) / 2, 0, 0);
                        this.headerView.invalidate();
                    }
                }
                break;
            default:
                break;
        }

        if ((!this.suppressGesture) && (this.gestureDetector != null) && (event != null)) {
            this.gestureDetector.onTouchEvent(event);
        }
        // Every event is consumed and super.onTouchEvent is never called, so ScrollView's own
        // touch scrolling does not run on these events.
        return true;
    }

}
