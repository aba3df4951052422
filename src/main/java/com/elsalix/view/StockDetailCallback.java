package com.elsalix.view;

import com.app.util.InitCallback;

/**
 * Background callback that reports the quote access of the stock detail page to the server.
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
   * This is called through InitCallback off the UI thread, since the report is a blocking HTTP
   * post.
   */
  public final void initialize()
  {
	StockDetailPage.reportQuoteAccess(detailPage);
  }
}
