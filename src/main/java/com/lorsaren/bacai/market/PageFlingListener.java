/*
 * Turns horizontal flings on the message dialog into page changes by stepping pageIndex and moving
 * the pager. The other gesture callbacks either do nothing or defer to the base listener.
 */
package com.lorsaren.bacai.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class PageFlingListener
  extends GestureDetector.SimpleOnGestureListener
{
  final JQuoteMessageDialog dialog;
  
  public PageFlingListener(JQuoteMessageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  /**
   * Returning false makes the detector report the down event as not handled.
   */
  public final boolean onDown(MotionEvent e)
  {
    return false;
  }
  
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // A fling counts only if it travels more than 100 px with horizontal speed above 50.
    // Right-to-left goes forward and left-to-right goes back: moving from x=300 to x=150 is a
    // forward fling.
    if ((e1.getX() - e2.getX() > 100.0F) && (Math.abs(velocityX) > 50.0F)) {
      this.dialog.pageIndex++;
    } else if ((e2.getX() - e1.getX() > 100.0F) && (Math.abs(velocityX) > 50.0F)) {
      // Going back stops at page 0; going forward has no upper bound in this method.
      if (this.dialog.pageIndex > 0) {
        this.dialog.pageIndex--;
      } else {
        return true;
      }
    } else {
      return true;
    }
    this.dialog.msgGroup.setCurrentPage(this.dialog.pageIndex);
    
    return true;
  }
  
  public final void onLongPress(MotionEvent e) {}
  
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return super.onScroll(e1, e2, distanceX, distanceY);
  }
  
  public final void onShowPress(MotionEvent e)
  {
    super.onShowPress(e);
  }
  
  public final boolean onSingleTapConfirmed(MotionEvent e)
  {
    return false;
  }
  
  public final boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }
}
