package com.elsalix.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the phone's dialer with the hotline number already entered.
 * 
 */
final class DialPhoneClickListener
  implements View.OnClickListener
{
  // the stock detail page
  final StockDetailPage detailPage;

  /**
   * Creates a new dial phone click listener.
   * 
   * @param page the stock detail page
   */
  DialPhoneClickListener(final StockDetailPage page)
  {
	detailPage = page;
  }

  /**
   * Launches the dialer with the hotline number.
   */
  public final void onClick(final View view)
  {
	// ACTION_DIAL only fills in the number, and the user still places the call. A failure to start
	// the dialer, such as no app to handle it, is ignored.
	try
	{
	  final Uri phoneNumber = Uri.parse("tel:4000000000");
	  final Intent dial = new Intent(Intent.ACTION_DIAL, phoneNumber);
	  detailPage.startActivity(dial);
	}
	catch (final Exception e)
	{
	}
  }
}
