/*
 * Writes -1 under regist_millis in the private count_down_sp preferences, the same key
 * RegisterTimeSaver fills with a timestamp.
 */
package com.elsalix.trade;

import com.app.util.InitCallback;

final class RegisterTimeResetter implements InitCallback {
    final TradeVerifyPage page;
    final int unsetMillis;

    RegisterTimeResetter(TradeVerifyPage page) {
        this.page = page;
        unsetMillis = -1;
    }

    @Override
    public void initialize() {
        page.getSharedPreferences("count_down_sp", 0)
                .edit().putLong("regist_millis", unsetMillis).apply();
    }
}
