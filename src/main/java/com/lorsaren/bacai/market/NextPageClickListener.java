/*
 * Next button handler. It moves pageIndex forward by one and sets the pager to it. Next is hidden
 * once pageIndex exceeds msgCount; otherwise prev is made visible.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class NextPageClickListener
  implements View.OnClickListener
{
  final JQuoteMessageDialog dialog;
  
  NextPageClickListener(JQuoteMessageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void onClick(View v)
  {
    this.dialog.pageIndex++;
    this.dialog.msgGroup.setCurrentPage(this.dialog.pageIndex);
    if (this.dialog.pageIndex > this.dialog.msgCount) {
      this.dialog.nextButton.setVisibility(4);
    } else {
      this.dialog.prevButton.setVisibility(0);
    }
  }
}
