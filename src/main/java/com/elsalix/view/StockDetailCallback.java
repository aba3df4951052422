package com.elsalix.view;

import com.app.util.InitCallback;

/**
 * Callback that initializes the stock detail display.
 * 
 */
final class StockDetailCallback
  implements InitCallback
{
  final StockDetailPage detailPage;

  /**
   * Creates a new stock detail init callback.
   * 
   * @param page the stock detail page
   */
  StockDetailCallback(final StockDetailPage page)
  {
	detailPage = page;
  }


  /**
   * This is called through InitCallback, and all setup is done by the page's
   * initializeStockDetailDisplay.
   */
  public final void initialize()
  {
	// initialize the stock detail view
	detailPage.initializeStockDetailDisplay();
  }
}
