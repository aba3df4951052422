/*
 * Stores the current time in milliseconds under regist_millis in the private count_down_sp
 * preferences; RegisterTimeResetter overwrites it with -1.
 */
package com.elsalix.trade;

import com.app.util.InitCallback;

final class RegisterTimeSaver implements InitCallback {
    final TradeVerifyPage page;

    RegisterTimeSaver(TradeVerifyPage page) {
        this.page = page;
    }

    @Override
    public void initialize() {
        page.getSharedPreferences("count_down_sp", 0)
                .edit().putLong("regist_millis", System.currentTimeMillis()).apply();
    }
}
