/*
 * Callback that receives the quote arrays passed to ResultDispatcher.dispatch.
 */
package com.elsalix.news;

import com.garsanex.model.PhoneSymInfoAndQuoteRes;

public interface ResultListener{
	
	void onResult(PhoneSymInfoAndQuoteRes[] quotes);
}
