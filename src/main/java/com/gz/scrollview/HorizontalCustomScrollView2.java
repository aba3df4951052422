/*
 * Horizontal scroll view that lets the user drag a header in from the left or right edge, driven
 * by a small pull-to-refresh state machine. onInterceptTouchEvent leaves mostly vertical gestures
 * to the children. onTouchEvent measures the raw-x drag from downX, moves refreshState between the
 * constants below and sizes a header through its padding. updateHeader then shows the chosen state
 * on one set of arrow, text and progress views. Both headers are inserted into the first child on
 * the first touch, and refreshState, gestureReady and needFlip carry a gesture across events.
 */
package com.gz.scrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.util.AppLog;
import com.lorsaren.gzgj.R;

public class HorizontalCustomScrollView2 extends HorizontalScrollView{
    /**
     * Set on the first onTouchEvent to the first child, which then gets leftHeader at its start
     * and rightHeader at its end.
     */
    private ViewGroup container;                               // 内层容器

    /**
     * Set when a drag leaves REFRESH_DONE; on release it picks which header the REFRESHING layout
     * expands.
     */
    private boolean pullFromLeft; // 是不是手指从左向右滑动, false表示从右向左
    /**
     * A header is hidden by a padding of -headerWidth and fully shown at 0, and half the drag is
     * compared against this width.
     */
    private int headerWidth;
    /**
     * ACTION_DOWN and ACTION_MOVE both require it before taking a drag start point.
     */
    private boolean headerEnabled;            // 可不可以触发左右拉动事件
    private boolean hasSwitched;
    /**
     * Holds one of the constants below; as an int field it starts at 0, the value of
     * PULL_TO_REFRESH.
     */
    private int refreshState;                                      // 刷新状态
    private static final int REFRESH_DONE = 3;    // 刷新完毕，放开头部刷新
    /**
     * Reached when half the drag exceeds headerWidth; lifting the finger in this state starts
     * REFRESHING.
     */
    private static final int PULL_TO_REFRESH = 0;            // 拖拉已超过空间可刷新，未拖动显示放开头部刷新
    private static final int REFRESHING = 2;               // 正处于刷新当中
    /**
     * Reached after a drag of more than 70 px; lifting the finger in this state collapses back to
     * REFRESH_DONE.
     */
    private static final int RELEASE_To_REFRESH = 1;        // 拖拉中未超过可刷新空间
    /**
     * While refreshState has this value, ACTION_MOVE skips all header handling.
     */
    private static final int START_FROM_MIDDLE = 4;

    /**
     * These four values let onInterceptTouchEvent compare horizontal and vertical travel since
     * ACTION_DOWN.
     */
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;
    private RotateAnimation resetAnimation;
    private RotateAnimation releaseAnimation;
    /**
     * Set on entering PULL_TO_REFRESH so that the next RELEASE_To_REFRESH render plays
     * resetAnimation once.
     */
    private boolean needFlip;

    private LinearLayout leftHeader;
    private LinearLayout rightHeader;
    private TextView statusText;
    private TextView hintText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Raw screen x where the current drag began; the drag is tempX - downX, positive for a finger
     * moving right.
     */
    private int downX;
    /**
     * True when a new start point may be taken; REFRESH_DONE rendering and ACTION_UP set it, and
     * capturing downX clears it.
     */
    private boolean gestureReady;

    /**
     * 更新header
     * @param postion 1 -> 左侧   2 -> 右侧
     */
    private void updateHeader(int postion) {
        // postion matters only for REFRESHING and REFRESH_DONE; the other states change only the
        // shared indicator views.
        switch (this.refreshState) {
            case PULL_TO_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                // Restarted on each render of this state, so the arrow turns whenever the state is
                // entered.
                arrowImage.startAnimation(releaseAnimation);
                statusText.setText(context.getResources().getString(R.string.release_to_refresh));

                break;
            case REFRESHING:
                if (postion == 1) {
                    // Padding 0 shows the whole header while refreshing.
                    leftHeader.setPadding(0, 0, 0, 0);
                    leftHeader.invalidate();
                } else if(postion == 2) {
                    rightHeader.setPadding(0, 0, 0, 0);
                    rightHeader.invalidate();
                }
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                statusText.setText(context.getResources().getString(R.string.refreshing));
                hintText.setVisibility(View.VISIBLE);
                break;
            case RELEASE_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // needFlip is set only when the state came from PULL_TO_REFRESH, so the arrow
                // turns back once per return.
                if (needFlip) {
                    needFlip = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(resetAnimation);
                }
                statusText.setText(context.getResources().getString(R.string.pull_to_refresh));
                break;
            case REFRESH_DONE:
                // postion 1 hides only the left header, 2 only the right, and any other value,
                // such as the 0 passed from onTouchEvent, hides both.
                if (postion == 1) {
                    leftHeader.setPadding(headerWidth * -1, 0, 0, 0);
                    leftHeader.invalidate();
                } else {
                    if (postion != 2) {
                        leftHeader.setPadding(headerWidth * -1, 0, 0, 0);
                        leftHeader.invalidate();
                    }

                    rightHeader.setPadding(0, 0, headerWidth * -1, 0);
                    rightHeader.invalidate();
                }
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.arrow);
                statusText.setText(context.getResources().getString(R.string.pull_to_refresh));
                hintText.setVisibility(View.VISIBLE);

                // Re-arms start-point capture so the next drag can begin a new pull.
                gestureReady = true;
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        AppLog.debugLog.logDebug("onInterceptTouchEvent", "onInterceptTouchEvent");
        // Travel is summed as absolute steps since ACTION_DOWN: moves of (3, 10) then (4, 2) give
        // totalDx 7 and totalDy 12, so the event is not intercepted.
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /** 记录按下时的值 */
                totalDx = 0;
                totalDy = 0;
                lastX = paramMotionEvent.getX();
                lastY = paramMotionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                /** 获取移动的偏移量 */
                float dx = paramMotionEvent.getX();
                float dy = paramMotionEvent.getY();
                totalDx += Math.abs(dx - lastX);
                totalDy += Math.abs(dy - lastY);

                lastX = dx;
                lastY = dy;
                if (totalDy > totalDx) {
                    // Y轴移动距离大于X轴, 返回false,事件转给内部处理
                    return false;
                }
                break;
        }
        // When horizontal travel is at least as large, HorizontalScrollView makes its usual
        // decision.
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 获取第一个子View
        if (container == null) {
            // Headers are added only if a first child exists, so a missing child is retried on a
            // later touch.
            container = (ViewGroup) getChildAt(0);
            if (container != null) {
                container.addView(leftHeader, 0);
                container.addView(rightHeader, container.getChildCount());
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //未拉动出header时可以接受
                if (getScrollX() == 0 && gestureReady && headerEnabled) {
                    downX = (int) event.getRawX();
                    AppLog.debugLog.logDebug("MotionEvent.ACTION_DOWN", "startX"+downX);
                    gestureReady = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int tempX = (int) event.getRawX();

                AppLog.debugLog.logDebug("MotionEvent.ACTION_MOVE", "tempX"+tempX);
                AppLog.debugLog.logDebug("MotionEvent.ACTION_MOVE", "startX"+downX);

                AppLog.debugLog.logDebug("MotionEvent.ACTION_MOVE", "tempX - startX"+(tempX - downX));
                // Takes the start point here when ACTION_DOWN did not, such as when scroll x
                // reaches 0 during the drag; that first move then measures a zero drag.
                if (gestureReady && getScrollX() == 0 && headerEnabled) {
                    gestureReady = false;
                    downX = tempX;
                }
                // These checks are separate ifs in sequence, so a state set by one is seen by the
                // next in the same move. Example: in PULL_TO_REFRESH with headerWidth 100 and a
                // drag of -250, the first sets RELEASE_To_REFRESH and the second sees -125 < -100
                // and sets PULL_TO_REFRESH again.
                if (this.refreshState != REFRESHING && this.refreshState != START_FROM_MIDDLE && !gestureReady) {
                    if (this.refreshState == PULL_TO_REFRESH) {
                        // A left pull needs over 70 px with half of it still under headerWidth,
                        // while the right pull has only the -70 test; integer division halves 201
                        // to 100.
                        if (tempX - downX > 70 && (tempX - downX) / 2 < headerWidth) {
                            this.refreshState = RELEASE_To_REFRESH;
                            updateHeader(1);
                        } else if (tempX - downX < -70) {
                            this.refreshState = RELEASE_To_REFRESH;
                            updateHeader(2);
                        } else if (tempX - downX == 0) {
                            //已经滑动回去
                            this.refreshState = REFRESH_DONE;
                            // A zero drag means the finger is back at downX, so both headers are
                            // hidden.
                            updateHeader(0);
                        }
                    }
                    if (this.refreshState == RELEASE_To_REFRESH) {
                        // Half the drag past headerWidth, e.g. over 200 px with headerWidth 100,
                        // switches state and marks the arrow to flip back later.
                        if ((tempX - downX) / 2 > headerWidth) {
                            this.refreshState = PULL_TO_REFRESH;
                            needFlip = true;
                            updateHeader(1);
                        } else if ((tempX - downX) / 2 < -headerWidth) {
                            this.refreshState = PULL_TO_REFRESH;
                            needFlip = true;
                            updateHeader(2);
                        } else if (tempX - downX == 0) {
                            this.refreshState = REFRESH_DONE;
                            updateHeader(0);
                        }
                    }
                    if (this.refreshState == REFRESH_DONE) {
                        // Leaving REFRESH_DONE records the side in pullFromLeft for ACTION_UP.
                        if (tempX - downX > 70) {
                            this.refreshState = RELEASE_To_REFRESH;
                            updateHeader(1);
                            hasSwitched = true;
                            pullFromLeft = true;
                        } else if (tempX - downX < -70) {
                            this.refreshState = RELEASE_To_REFRESH;
                            updateHeader(2);
                            hasSwitched = true;
                            pullFromLeft = false;
                        }
                    }
                    // Padding follows half the drag: with headerWidth 100, a drag of 120 gives a
                    // left padding of -40, showing 60 px, and a drag of -120 gives a right padding
                    // of -40.
                    if (this.refreshState == PULL_TO_REFRESH) {
                        if (tempX - downX > 0) {
                            leftHeader.setPadding(headerWidth * -1 + (tempX - downX) / 2, 0, 0, 0);
                            leftHeader.invalidate();
                        } else {
                            AppLog.debugLog.logDebug("state == RELEASE_To_REFRESH", "手指移动填充"+(Math.abs(tempX - downX) / 2 - headerWidth));
                            rightHeader.setPadding(0, 0, Math.abs(tempX - downX) / 2 - headerWidth, 0);
                            rightHeader.invalidate();
                        }
                        // Returning false skips super.onTouchEvent, so the content does not scroll
                        // while a header is being pulled.
                        return false;
                    } else if(this.refreshState == RELEASE_To_REFRESH) {
                        if (tempX - downX > 0) {
                            leftHeader.setPadding(headerWidth * -1 + (tempX - downX) / 2, 0, 0, 0);
                            leftHeader.invalidate();
                        } else {
                            AppLog.debugLog.logDebug("state == PULL_To_REFRESH", "手指移动填充"+(Math.abs(tempX - downX) / 2 - headerWidth));
                            rightHeader.setPadding(0, 0, Math.abs(tempX - downX) / 2 - headerWidth, 0);
                            rightHeader.invalidate();
                        }
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Released before the threshold, so both headers collapse.
                if (this.refreshState == RELEASE_To_REFRESH) {
                    this.refreshState = REFRESH_DONE;
                    updateHeader(0);
                }

                // Released past the threshold, so the side in pullFromLeft is shown at padding 0.
                if (this.refreshState == PULL_TO_REFRESH) {
                    this.refreshState = REFRESHING;
                    if (pullFromLeft) {
                        updateHeader(1);
                    } else {
                        updateHeader(2);
                    }
                }
                // Reset for the next gesture whatever the outcome.
                gestureReady = true;
                hasSwitched = false;
                needFlip = false;
                break;
            default:
                break;
        }
        // Down, up and unhandled move events still reach HorizontalScrollView for normal
        // scrolling.
        return super.onTouchEvent(event);
    }

    /**
     * Passes a null Context to the superclass and assigns none of the fields above.
     */
    protected HorizontalCustomScrollView2() {
        super(null);
    }
}
