package com.lorsaren.bacai.market;

/**
 * Runnable that calls invalidate() on the JViewQuote it holds whenever it is run.
 */
final class QuoteViewInvalidator implements Runnable {
    public final void run() {
        quoteView.invalidate();
    }

    final JViewQuote quoteView;

    QuoteViewInvalidator(JViewQuote jViewQuote) {
        this.quoteView = jViewQuote;
    }
}
