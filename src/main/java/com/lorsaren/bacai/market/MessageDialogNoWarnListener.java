package com.lorsaren.bacai.market;

import android.graphics.Color;
import android.view.View;

import com.lorsaren.gzgj.R;

/**
 * Switches the message dialog to its warning tab. It returns to page 0, clears the page views and
 * msgItems before loadHistoryMsgs refills the content, and shows the dialognowarn text. The warn
 * tab gets blue text, the info tab white text, and their backgrounds swap.
 */
final class MessageDialogNoWarnListener implements android.view.View.OnClickListener {

    MessageDialogNoWarnListener(JQuoteMessageDialog messagedialog) {
        dialog = messagedialog;

    }

    public void onClick(View paramView) {
        dialog.pageIndex = 0;
        dialog.msgGroup.setCurrentPage(dialog.pageIndex);
        dialog.msgGroup.removeAllViews();
        dialog.msgItems.clear();
        dialog.loadHistoryMsgs();
        String txt = dialog.getResources().getString(R.string.dialognowarn);
        dialog.showMessages(txt);
        dialog.warnTab.setTextColor(dialog.getResources().getColor(R.color.hq_text_blue));
        dialog.infoTab.setTextColor(Color.WHITE);
        dialog.warnTab.setBackgroundColor(0xff101318);
        dialog.infoTab.setBackgroundColor(0xff1d2228);
    }

    final JQuoteMessageDialog dialog;

}
