/*
 * Reacts when the dialog's message pager settles on a page. A page past the last child is snapped
 * back and a notice is sent instead. Otherwise the page is recorded as pageIndex and the previous
 * and next buttons are shown or hidden to match.
 */
package com.lorsaren.bacai.market;

import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.PageEndListener;
import com.lorsaren.gzgj.R;

final class DialogPageSelectListener
  implements PageEndListener
{
  final JQuoteMessageDialog dialog;
  
  DialogPageSelectListener(JQuoteMessageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void onPageEnd(int index)
  {
    // When the page is beyond the last child, it snaps back to the last one: 3 children and page 3
    // gives page 2. The notice is dialognomsg for msgCount 0, dialogonlyone for 1, and
    // dialognomore otherwise.
    if (this.dialog.msgGroup.getCurrentPage() > this.dialog.msgGroup.getChildCount() - 1)
    {
      this.dialog.msgGroup.setCurrentPage(this.dialog.msgGroup.getChildCount() - 1);
      String nomsg = this.dialog.getResources().getString(R.string.dialognomore);
      if (this.dialog.msgCount == 1) {
        nomsg = this.dialog.getResources().getString(R.string.dialogonlyone);
      }
      if (this.dialog.msgCount == 0) {
        nomsg = this.dialog.getResources().getString(R.string.dialognomsg);
      }
      MessageSender.sendText(nomsg);
      return;
    }
    this.dialog.pageIndex = index;
    // Both buttons are first made VISIBLE (0). Then INVISIBLE (4) hides prev on page 0 or next on
    // the last page; the button still keeps its space.
    this.dialog.prevButton.setVisibility(0);
    this.dialog.nextButton.setVisibility(0);
    if (this.dialog.pageIndex == 0) {
      this.dialog.prevButton.setVisibility(4);
    } else if (this.dialog.pageIndex == this.dialog.msgGroup.getChildCount() - 1) {
      this.dialog.nextButton.setVisibility(4);
    }
    // With zero or one message, both buttons stay hidden whatever the page.
    if ((this.dialog.msgCount == 0) || (this.dialog.msgCount == 1))
    {
      this.dialog.prevButton.setVisibility(4);
      this.dialog.nextButton.setVisibility(4);
    }
  }
}
