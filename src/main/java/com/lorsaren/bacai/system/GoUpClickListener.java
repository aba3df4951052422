/*
 * Handles clicks on the JQuoteGoUp update control. If the activity's updateAvailable flag is set,
 * it opens the MarketSession URL with a VIEW intent. Otherwise it sends the goup_is_newest string
 * through MessageSender.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.session.MarketSession;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

final class GoUpClickListener implements View.OnClickListener {
    GoUpClickListener(JQuoteGoUp jquotegoup) {
        activity = jquotegoup;
    }

    @Override
    public final void onClick(View view) {
        // The flag is read on each click, so the branch follows the activity's state at that
        // moment.
        if (activity.updateAvailable) {
            // Open the update URL in an external viewer
            Uri uri = Uri.parse(MarketSession.getInstance().url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            activity.startActivity(intent);
            return;
        } else {
            MessageSender.sendText(activity.getString(R.string.goup_is_newest));
            return;
        }
    }

    final JQuoteGoUp activity;
}
