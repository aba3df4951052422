/*
 * A Runnable whose one action is asking the held list view for a new layout pass.
 */
package com.lorsaren.bacai.market;

final class LayoutRequestRunnable
  implements Runnable
{
  final HorizontialListView view;
  
  LayoutRequestRunnable(HorizontialListView view) {
    this.view = view;
  }
  
  public final void run()
  {
    this.view.requestLayout();
  }
}
