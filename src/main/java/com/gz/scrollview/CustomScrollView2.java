/*
 * Vertical scroll view with the same pull-to-refresh header states as CustomScrollView, but the
 * header is inserted into the scroll content itself, and ScrollView keeps doing its own scrolling.
 * onInterceptTouchEvent decides whether a gesture stays with a child, and onTouchEvent runs the
 * header state machine. That machine swallows moves only while the header is being pulled. A
 * release past the threshold only switches to the refreshing state; no listener is called.
 */
package com.gz.scrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

public class CustomScrollView2 extends ScrollView {
    private RotateAnimation reverseAnimation;
    private boolean isDragging;
    /**
     * Same codes as in CustomScrollView: 0 release, 1 pull, 2 refreshing, 3 idle, and 4 blocks
     * moves.
     */
    private int state;
    private boolean flipped;
    private TextView lastUpdatedTextView;
    private TextView tipsTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private RotateAnimation flipAnimation;
    private LinearLayout headerView;
    private ViewGroup contentView;
    private int headerHeight;
    private boolean shownFromPull;
    /**
     * Raw screen Y of the pull baseline; upward moves reset it.
     */
    private int startY;
    private boolean pullEnabled;
    private Context context;
    /**
     * Running sums of absolute X and Y travel since ACTION_DOWN, compared in
     * onInterceptTouchEvent.
     */
    private float horizontalDistance;
    private float verticalDistance;
    private float lastX;
    private float lastY;

    protected CustomScrollView2() {
        super(null);
    }

    /**
     * State 2 opens the header with zero padding, and state 3 hides it behind a negative padding
     * of headerHeight and ends the drag.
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

                // The reverse turn plays only after state 0 has set flipped.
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

    // Leaves mostly horizontal moves to the children
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case 0:

                // The sums are reset on ACTION_DOWN, so each gesture is judged on its own.
                this.horizontalDistance = 0.0F;
                this.verticalDistance = 0.0F;
                this.lastX = event.getX();
                this.lastY = event.getY();
                break;
            case 1:
            default:
                break;
            case 2:

                float f1 = event.getX();
                float f2 = event.getY();
                this.horizontalDistance = (this.horizontalDistance + Math.abs(f1 - this.lastX));
                this.verticalDistance = (this.verticalDistance + Math.abs(f2 - this.lastY));
                this.lastX = f1;
                this.lastY = f2;
                // Example: moves of (10, 3) then (8, 4) give 18 horizontal against 7 vertical, so
                // false is returned and the child keeps the gesture; with equal sums ScrollView
                // decides.
                if (this.horizontalDistance > this.verticalDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The header goes into the content child at index 0 on the first touch, above the scrolled
        // items; with no child yet, this is tried again on the next touch.
        if (this.contentView == null) {
            this.contentView = ((ViewGroup) this.getChildAt(0));
            if (this.contentView != null) {
                this.contentView.addView(this.headerView, 0);
            }
        }

        switch (event.getAction()) {
            case 0:

                // Raw Y is used here and below, so the pull distance is measured in screen
                // coordinates, not relative to this view.
                if ((this.getScrollY() == 0) && (!this.isDragging) && (this.pullEnabled)) {
                    int i = (int) event.getRawY();
                    this.startY = i;
                    this.isDragging = true;
                }
                break;
            case 1:
                // A release in state 1 cancels the pull, while one in state 0 enters refreshing
                // and stays there.
                if (this.state == 1) {
                    this.state = 3;
                    this.updateHeaderState();

                }
                if (this.state == 0) {
                    this.state = 2;
                    this.updateHeaderState();
                }
                this.isDragging = false;
                this.shownFromPull = false;
                this.flipped = false;
                break;
            case 2:

                // Example with headerHeight 100: 120 px of travel moves from state 3 to state 1,
                // with top padding -100 + 60 = -40.
                int i = (int) event.getRawY();
                if ((!this.isDragging) && (this.getScrollY() == 0) && (this.pullEnabled)) {
                    this.isDragging = true;
                    this.startY = i;
                }
                if ((i - this.startY < 0) && (this.getScrollY() == 0)) {
                    this.startY = i;
                    this.isDragging = true;
                } else if ((i - this.startY < 0) && (this.getScrollY() != 0)) {
                    this.startY = i;
                    this.isDragging = false;
                }
                if ((this.state != 2) && (this.state != 4) && (this.isDragging)) {
                    if ((this.state == 0) && (i - this.startY > 70) && ((i - this.startY) / 2 < this.headerHeight)) {
                        this.state = 1;
                        this.updateHeaderState();
                    } else if ((this.state == 0) && (i - this.startY <= 0)) {
                        this.state = 3;
                        this.updateHeaderState();
                    }
                    if ((this.state == 1) && ((i - this.startY) / 2 >= this.headerHeight)) {
                        this.state = 0;
                        this.flipped = true;
                        this.updateHeaderState();
                    } else if ((this.state == 1) && (i - this.startY <= 0)) {
                        this.state = 3;
                        this.updateHeaderState();
                    }
                    if ((this.state == 3) && (i - this.startY > 70)) {
                        this.state = 1;
                        this.updateHeaderState();
                        this.shownFromPull = true;
                    }
                    if (this.state == 0) {
                        this.headerView.setPadding(0, -1 * this.headerHeight + (i - this.startY) / 2, 0, 0);
                        this.headerView.invalidate();
                        // Returning false while the header is pulled keeps ScrollView from
                        // scrolling on this move.
                        return false;
                    } else if (this.state == 1) {
                        this.headerView.setPadding(0, -1 * this.headerHeight + (i - this.startY) / 2, 0, 0);
                        this.headerView.invalidate();
                        return false;
                    }
                }
                break;
        }
        // Down, up and any move outside a pull all reach ScrollView's own handling.
        return super.onTouchEvent(event);
    }
}
