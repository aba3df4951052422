/*
 * Handles a click on the chedan icon by reading the row map at the captured position from the
 * adapter's current items list and sending it through MessageSender with code 34854.
 */
package com.elsalix.trade.adapter;

import android.view.View;

import com.lorsaren.bacai.MessageSender;

final class WithdrawnCancelListener implements View.OnClickListener {
	final WithdrawnAdapter adapter;
	final int position;

	  WithdrawnCancelListener(WithdrawnAdapter adapter, int position) {
		    this.adapter = adapter;
		    this.position = position;
	    }

	@Override
	public final void onClick(View v) {
		MessageSender.sendObject(adapter.items.get(position),34854);
	}
}
