/*
 * Handles the choice of how a verification code is sent: item 0 maps to S, item 1 to E, and any
 * other index keeps S. If the page reports no contact details for that way, a tip dialog appears;
 * otherwise TradeVerifyPage starts with the send_way extra.
 */
package com.elsalix.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import com.lorsaren.gzgj.R;

final class SendWayDialogListener implements DialogInterface.OnClickListener {
    final TradeLoginPage page;

    SendWayDialogListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sendWay = "S";
        switch (which) {

            case 0:
                sendWay = "S";
                break;

            case 1:
                sendWay = "E";
                break;

            default:
                break;
        }

        if (page.isContactMissing(sendWay)) {
            // Html.fromHtml renders the font tag, so the appended contact text shows in the given
            // colour.
            Spanned message = Html.fromHtml(page.getString(R.string.no_contact_info)
                    + "<font color='#0cccff'>400-000-0000</font>");
            page.showTipDialog(message);
        } else {
            // MOVE ON TO NEXT STEP
            Intent intent = new Intent(page, TradeVerifyPage.class);
            intent.putExtra("send_way", sendWay);
            page.startActivity(intent);
        }
    }
}
