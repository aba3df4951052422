package com.lorsaren.bacai.market;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that mirrors a numeric value into one of three text/progress-bar pairs on a
 * JQuoteKLineAverage. The message's what picks the pair and arg1 carries the value.
 */
final class KLineAverageHandler extends Handler {
    KLineAverageHandler(JQuoteKLineAverage jQuoteKLineAverage) {
        super();
        kLineAverage = jQuoteKLineAverage;
    }

    public final void handleMessage(Message paramMessage) {
        // Codes 1, 2 and 3 select the first, second and third pair, and any other code changes
        // nothing. For example, what 2 with arg1 15 sets secondAverageText to "15" and
        // secondAverageBar's progress to 15.
        switch (paramMessage.what) {
            case 1:
                kLineAverage.firstAverageText.setText(new StringBuilder().append(paramMessage.arg1).toString());
                kLineAverage.firstAverageBar.setProgress(paramMessage.arg1);
                break;
            case 2:
                kLineAverage.secondAverageText.setText(new StringBuilder().append(paramMessage.arg1).toString());
                kLineAverage.secondAverageBar.setProgress(paramMessage.arg1);
                break;
            case 3:
                kLineAverage.thirdAverageText.setText(new StringBuilder().append(paramMessage.arg1).toString());
                kLineAverage.thirdAverageBar.setProgress(paramMessage.arg1);
                break;
            default:
                break;
        }
        super.handleMessage(paramMessage);
        return;
    }

    final JQuoteKLineAverage kLineAverage;
}
