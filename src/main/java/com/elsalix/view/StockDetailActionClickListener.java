package com.elsalix.view;

import android.view.View;

/**
 * Forwards clicks to the action handler of the stock detail page.
 * 
 */
final class StockDetailActionClickListener
  implements View.OnClickListener
{
  // the stock detail page
  final StockDetailPage detailPage;

  /**
   * Creates a new click listener.
   * 
   * @param target the target stock detail page
   */
  StockDetailActionClickListener(final StockDetailPage target)
  {
	detailPage = target;
  }


  @Override
  public final void onClick(final View view)
  {
	// The clicked view is passed through unchanged, so the page's action handler can tell which
	// control fired.
	detailPage.onTabClick(view);
  }
}
