/*
 * Passes every touch on its view to the dialog's gesture detector and returns the detector's
 * result as whether the event was consumed.
 */
package com.lorsaren.bacai.market;

import android.view.MotionEvent;
import android.view.View;

final class DialogTouchListener
  implements View.OnTouchListener
{
  final JQuoteMessageDialog dialog;
  
  DialogTouchListener(JQuoteMessageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final boolean onTouch(View v, MotionEvent event)
  {
    return this.dialog.gestureDetector.onTouchEvent(event);
  }
}
