/*
 * Handles a click on an order row by sending the position captured when the listener was made, as
 * text, through MessageSender with code 34881.
 */
package com.elsalix.trade.adapter;

import android.view.View;

import com.lorsaren.bacai.MessageSender;

final class EntrustDetailListener implements View.OnClickListener {
	final EntrustAdapter adapter;
	final int position;

	  EntrustDetailListener(EntrustAdapter adapter, int position) {
		    this.adapter = adapter;
		    this.position = position;
	    }

	@Override
	public final void onClick(View v) {
		
		MessageSender.sendTextWithCode(String.valueOf(position),34881);
	}
}
