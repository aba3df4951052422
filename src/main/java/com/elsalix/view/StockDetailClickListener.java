package com.elsalix.view;

import android.view.View;

/**
 * Forwards clicks to the stock detail page.
 * 
 */
final class StockDetailClickListener
  implements View.OnClickListener
{
  // the stock detail page
  final StockDetailPage detailPage;

  /**
   * Creates a new click listener.
   * 
   * @param target the containing stock detail page
   */
  StockDetailClickListener(final StockDetailPage target)
  {
	detailPage = target;
  }

  @Override
  public final void onClick(View view)
  {
	// Every click goes to the F10 tab handler, whatever the view, so that handler must tell the
	// views apart.
	StockDetailPage.onF10TabClick(detailPage, view);
  }
}
