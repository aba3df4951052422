package com.lorsaren.bacai.market;

import android.os.Handler;
import android.os.Message;

/**
 * Handler tied to a JViewQuote. Its handleMessage reads arg1 and returns without changing any
 * state.
 */
final class QuoteViewHandler extends Handler {
    final JViewQuote quoteView;

    QuoteViewHandler(JViewQuote viewQuote) {
        super();
        quoteView = viewQuote;
    }

    public final void handleMessage(Message paramMessage) {
        int i = paramMessage.arg1;
        return;
    }
}
