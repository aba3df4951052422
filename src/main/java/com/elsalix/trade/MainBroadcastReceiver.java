/*
 * Handles broadcasts for the trade main page. A server error passes its code and text to
 * page.handlePasswordCheck. A successful password change resets all trade data through
 * page.resetTradeData.
 */
package com.elsalix.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.util.AppLog;

final class MainBroadcastReceiver extends BroadcastReceiver {
    final TradeMainPage page;

    MainBroadcastReceiver(TradeMainPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // SHOW FAILURE
        if (action.equals("action.trade_server_error")) {
            // The code defaults to 0 when the extra is absent, and getStringExtra gives null when
            // error_info is absent.
            int errorCode = intent.getIntExtra("error_no", 0);
            String errorInfo = intent.getStringExtra("error_info");
            page.handlePasswordCheck(errorCode, errorInfo);

            // CHANGE PASSWORD WAS SUCCESSFUL, CLEAR UP
        } else if (action.equals("action.trade_pwd_change_success")) {
            // ChangePwdSuccessClickListener broadcasts this action after dismissing its dialog.
            AppLog.debugLog.logDebug("change_pwd", "receive==>>" + action);

            // RESET ALL TRADE DATA
            page.resetTradeData();
        }
    }
}
