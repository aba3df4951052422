package com.elsalix.view;

import android.os.Handler;
import android.os.Message;

/**
 * A custom message handler that updates the group page when events occur.
 */
final class GroupPageHandler
  extends Handler
{
  // the group page containing this handler
  final GZGroupPage groupPage;

  /**
   * Creates a new group page handler.
   *
   * @param page the containing group page
   */
  GroupPageHandler(final GZGroupPage page)
  {
	super();
	groupPage = page;
  }


  @Override
  public final void handleMessage(final Message msg)
  {
	// An arg1 of zero is ignored. 86 shows loading and still forwards the event, while 87 hides
	// loading and does not forward it.
	if (msg.arg1 == 0)
	  return;

	else if (msg.arg1 == 86)
	  groupPage.showLoading();
	else if (msg.arg1 == 87)
	{
	  groupPage.hideLoading();
	  return;
	}

	groupPage.onEvent(msg.arg1);
  }
}
