package com.lorsaren.bacai.market;

import android.os.AsyncTask;

import com.lorsaren.gzgj.R;

/**
 * AsyncTask that waits off the UI thread for quoteData's F10 text and then updates the JQuoteF10
 * layouts on the UI thread. The progress layout is hidden and the content layout shown. The text
 * is either placed left-aligned in f10Text, or replaced by the notice icon and the f10_no_data
 * string. The constructor that takes a byte only delegates.
 */
final class QuoteF10LoadTask extends AsyncTask {
    private QuoteF10LoadTask(JQuoteF10 f) {
        super();
        quoteF10 = f;
    }

    QuoteF10LoadTask(JQuoteF10 f, byte b) {
        this(f);
    }

    // Polls up to five times, 500 ms apart, until the F10 text is present.
    private String[] waitForData() {
        boolean isDone = false;
        int count = 0;
        while (!isDone) {
            isDone = !quoteF10.quoteData.getF10Text().equals("");
            // The sleep runs even after the text arrives or the fifth check ends the loop, so the
            // wait lasts between 500 and 2500 ms.
            if (count == 4) {
                isDone = true;
            }
            count++;
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }
        // The result is always null; onPostExecute reads the text itself instead of using it.
        return null;
    }

    protected final Object doInBackground(Object aobj[]) {
        return waitForData();
    }

    protected final void onPostExecute(Object result) {
        String res[] = (String[]) result;
        // The text is read again on the UI thread, so it reflects whatever quoteData holds at this
        // moment.
        String f10txt = quoteF10.quoteData.getF10Text();
        quoteF10.progressLayout.setVisibility(8);
        quoteF10.contentLayout.setVisibility(0);
        if (f10txt != "") {
            quoteF10.noticeLayout.setVisibility(8);
            quoteF10.contentLayout.setVisibility(0);
            quoteF10.f10Text.setText(f10txt);
            quoteF10.f10Text.setGravity(android.view.Gravity.LEFT);
        } else {
            quoteF10.noticeIcon.setBackgroundResource(R.drawable.icon_notice);
            quoteF10.noticeText.setText(R.string.f10_no_data);
            quoteF10.progressLayout.setVisibility(8);
        }
        super.onPostExecute(res);
    }

    final JQuoteF10 quoteF10;
}
