/*
 * Opens the JQuoteGprs screen from JQuoteSystemState on click, after sending code 87 through
 * MessageSender.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.view.View;

import com.lorsaren.bacai.MessageSender;

final class GprsOpenClickListener implements View.OnClickListener {
    final JQuoteSystemState	activity;
    GprsOpenClickListener(JQuoteSystemState jquotesystemstate) {
        super();
        activity = jquotesystemstate;
    }
    @Override
    public final void onClick(View view) {
        MessageSender.sendCode(87);
        Intent intent = new Intent();
        intent.setClass(activity, JQuoteGprs.class);
        activity.startActivity(intent);
    }
}
