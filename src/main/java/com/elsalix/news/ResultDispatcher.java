/*
 * Holds one ResultListener and forwards each quote array passed to dispatch straight to it.
 */
package com.elsalix.news;

import com.garsanex.model.PhoneSymInfoAndQuoteRes;

public final class ResultDispatcher {

	private ResultListener listener;

	public final void setListener(ResultListener listener){
		
		this.listener = listener;
	}
	
	public final void dispatch(PhoneSymInfoAndQuoteRes[] quotes){
		
		listener.onResult(quotes);
	}
}
