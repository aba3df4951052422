/*
 * Pull-to-refresh container: a header view held above a ListView by a negative top margin is
 * revealed as the user drags down from the top of the list. onLayout hides the header on the first
 * changed layout and registers this view as the list's touch listener, so onTouch only runs after
 * that. onTouch keeps refreshState in step with the drag and sets the margin to half the drag
 * distance; on release it starts RefreshResetTask or RefreshCollapseTask. updateHeaderText redraws
 * the status, the arrow and the last-update text only when the state has changed.
 */
package com.elsalix.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

public class RefreshableView
  extends LinearLayout
  implements View.OnTouchListener
{
  private SharedPreferences prefs;
  private ListView listView;
  ViewGroup.MarginLayoutParams headerParams;
  private TextView updatedText;
  private ImageView arrowImage;
  private TextView statusText;
  private ProgressBar refreshProgress;
  View headerView;
  private int touchSlop;
  private boolean initialized;
  /**
   * Negative header height; a top margin equal to this hides the header exactly.
   */
  int headerHiddenMargin;
  private float touchStartY;
  int refreshState;
  private String refreshKey;
  private long lastUpdateTime;
  /**
   * The state last shown by updateHeaderText. Comparing it with refreshState makes the text and
   * arrow animation change once per state change.
   */
  private int lastState;
  /**
   * True while the list is at its top or empty, so drags there move the header.
   */
  private boolean pullActive;
  
  // Pauses the calling thread for 10 ms.
  static void sleepBriefly()
  {
    try
    {
      Thread.sleep(10L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
  
  final void updateHeaderText()
  {
    if (this.lastState != this.refreshState)
    {
      if (this.refreshState == 0)
      {
        this.statusText.setText("下拉刷新");
        this.arrowImage.setVisibility(View.VISIBLE);
        this.refreshProgress.setVisibility(View.GONE);
        rotateArrow();
      }
      else if (this.refreshState == 1)
      {
        this.statusText.setText("松开刷新");
        this.arrowImage.setVisibility(View.VISIBLE);
        this.refreshProgress.setVisibility(View.GONE);
        rotateArrow();
      }
      else if (this.refreshState == 2)
      {
        this.statusText.setText("正在刷新...");
        this.refreshProgress.setVisibility(View.VISIBLE);
        this.arrowImage.clearAnimation();
        this.arrowImage.setVisibility(View.GONE);
      }
      else if (this.refreshState == 3)
      {
        this.arrowImage.clearAnimation();
      }
      // Reads the last refresh time stored under 'updated_at' plus refreshKey; -1 means none is
      // stored. The elapsed time picks the unit: under 60 s gives updated_just_now, then whole
      // minutes, hours, days, 30-day months and 360-day years, each rounded down. Example:
      // 5,400,000 ms is under a day, so it shows 5,400,000 / 3,600,000 = 1 hour. A negative gap
      // shows time_error.
      this.lastUpdateTime = this.prefs.getLong("updated_at" + this.refreshKey, -1L);
      long currentTime = System.currentTimeMillis();
      long timePassed = currentTime - this.lastUpdateTime;
      String updateText = this.lastUpdateTime == -1L ?
        getResources().getString(R.string.not_updated_yet) : 
        timePassed < 0L ? getResources().getString(R.string.time_error) : 
        timePassed < 60000L ? getResources().getString(R.string.updated_just_now) : 
        timePassed < 3600000L ? 
        String.format(getResources().getString(
        R.string.updated_at), new Object[] { Long.valueOf(timePassed / 60000L) + "分钟" }) : 
        timePassed < 86400000L ? String.format(
        getResources().getString(R.string.updated_at), new Object[] { Long.valueOf(timePassed / 3600000L) + "小时" }) : 
        timePassed < 2592000000L ? String.format(
        getResources().getString(R.string.updated_at), new Object[] { Long.valueOf(timePassed / 86400000L) + "天" }) : 
        timePassed < 31104000000L ? String.format(
        getResources().getString(R.string.updated_at), new Object[] { Long.valueOf(timePassed / 2592000000L) + "个月" }) : 
        String.format(getResources().getString(R.string.updated_at), new Object[] { Long.valueOf(timePassed / 31104000000L) + "年" });
      
      this.updatedText.setText(updateText);
    }
  }
  
  private void rotateArrow()
  {
    // State 0 turns the arrow from 180 to 360 degrees and state 1 from 0 to 180; other states give
    // 0 to 0. The pivot is the arrow's centre, and fillAfter keeps the end angle.
    float f1 = 0.0F;
    float f2 = 0.0F;
    float f3 = this.arrowImage.getWidth() / 2.0F;
    float f4 = this.arrowImage.getHeight() / 2.0F;
    if (this.refreshState == 0)
    {
      f1 = 180.0F;
      f2 = 360.0F;
    }
    else if (this.refreshState == 1)
    {
      f1 = 0.0F;
      f2 = 180.0F;
    }
    RotateAnimation localRotateAnimation1 = new RotateAnimation(f1, f2, f3, f4);
    localRotateAnimation1.setDuration(200L);
    localRotateAnimation1.setFillAfter(true);
    this.arrowImage.startAnimation(localRotateAnimation1);
  }
  
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    super.onLayout(changed, l, t, r, b);
    if ((changed) && (!this.initialized))
    {
      // The changed and not-initialized guard makes this run once. The list is taken as child 1.
      this.headerHiddenMargin = (-this.headerView.getHeight() - 0);
      this.headerParams = ((ViewGroup.MarginLayoutParams)this.headerView.getLayoutParams());
      this.headerParams.topMargin = this.headerHiddenMargin;
      this.headerView.setLayoutParams(this.headerParams);
      this.listView = ((ListView)getChildAt(1));
      this.listView.setOnTouchListener(this);
      this.initialized = true;
    }
  }
  
  public boolean onTouch(View v, MotionEvent event)
  {
    // An empty list always counts as at the top. If the list is scrolled away from the top, any
    // shown header is hidden again and the pull ends.
    View firstView = this.listView.getChildAt(0);
    if (firstView == null) {
      this.pullActive = true;
    } else if ((this.listView.getFirstVisiblePosition() != 0) || (firstView.getTop() != 0))
    {
      if (this.headerParams.topMargin != this.headerHiddenMargin)
      {
        this.headerParams.topMargin = this.headerHiddenMargin;
        this.headerView.setLayoutParams(this.headerParams);
      }
      this.pullActive = false;
    }
    else
    {
      // The start Y is captured only when the pull becomes active, so a drag that scrolls the list
      // back to its top starts measuring from there.
      if (!this.pullActive) {
        this.touchStartY = event.getRawY();
      }
      this.pullActive = true;
    }
    if (!this.pullActive) {
      return false;
    }
    switch (event.getAction())
    {
    // Case 2 is ACTION_MOVE. Upward or zero movement is ignored while the header is already
    // hidden, which leaves the list to scroll.
    case 2: 
      int pullOffset = (int)(event.getRawY() - this.touchStartY);
      if ((pullOffset <= 0) && (this.headerParams.topMargin <= this.headerHiddenMargin)) {
        return false;
      }
      if (pullOffset < this.touchSlop * 1) {
        return false;
      }
      // The state is chosen from the margin before the margin is updated, so it reflects the
      // previous move. Example: a header height of 100 gives a hidden margin of -100; a 260 px
      // drag sets the margin to 260 / 2 - 100 = 30, and the next move sees 30 > 0 and sets state
      // 1. While the state is 2, moves leave the margin unchanged.
      if (this.refreshState != 2) {
        if (this.headerParams.topMargin > 0) {
          this.refreshState = 1;
        } else {
          this.refreshState = 0;
        }
        this.headerParams.topMargin = (pullOffset / 2 + this.headerHiddenMargin);
        this.headerView.setLayoutParams(this.headerParams);
      }
      break;
    // Case 0 is ACTION_DOWN. Any other action, such as up or cancel, ends the pull and starts a
    // task for state 1 or state 0.
    case 0: 
      this.touchStartY = event.getRawY();
      break;
    default: 
      if (this.refreshState == 1) {
        new RefreshResetTask(this).execute(new Void[0]);
      } else if (this.refreshState == 0) {
        new RefreshCollapseTask(this).execute(new Void[0]);
      }
      break;
    }
    // While pulling, the event is consumed and the list's pressed and focus states are turned off
    // so no row reacts. lastState is saved after updateHeaderText so the next call sees the
    // change.
    if ((this.refreshState == 0) || (this.refreshState == 1))
    {
      updateHeaderText();
      this.listView.setPressed(false);
      this.listView.setFocusable(false);
      this.listView.setFocusableInTouchMode(false);
      this.lastState = this.refreshState;
      return true;
    }
    return false;
  }
  
  protected RefreshableView()
  {
    super(null);
  }
  
  public RefreshableView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
