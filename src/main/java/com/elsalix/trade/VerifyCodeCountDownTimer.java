/*
 * Counts down the wait before another verification code can be requested, keeping the request
 * button disabled and showing the remaining seconds.
 */
package com.elsalix.trade;

import android.os.CountDownTimer;

import com.lorsaren.gzgj.R;

final class VerifyCodeCountDownTimer extends CountDownTimer {
    final TradeVerifyPage page;

    VerifyCodeCountDownTimer(TradeVerifyPage page, long millis) {
        // Ticks every 1000 ms until millis have passed in total.
        super(millis, 1000);
        this.page = page;
    }

    @Override
    public void onFinish() {
        // FINISH STATE
        page.requestCodeButton.setEnabled(true);
        page.requestCodeButton.setText(page.getString(R.string.send_verify_code));
    }

    @Override
    public void onTick(long unused) {
        // DISABLED STATE
        page.requestCodeButton.setEnabled(false);
        // Integer division truncates, so 59999 ms remaining shows as 59S.
        long sec = unused / 1000;
        page.requestCodeButton.setText(sec + "S");
    }
}
