/*
 * Reads the value of AppUtils.getMacAddress2 for the page and requests IP information, handing
 * that value to LoginIpResponseCallback as its token.
 */
package com.elsalix.trade;

import com.app.util.AppUtils;

final class LoginInfoRequestTask implements Runnable {
    final TradeLoginPage page;

    LoginInfoRequestTask(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        String mac = AppUtils.getMacAddress2(page);
        AppUtils.requestIpInfo(new LoginIpResponseCallback(this, mac));
    }
}
