package com.lorsaren.bacai.market;

import android.graphics.Color;
import android.view.View;

import com.lorsaren.gzgj.R;

/**
 * Switches the message dialog to its info tab. It returns to page 0, then removes the current page
 * views and msgItems before the new content is shown, so old entries do not mix with it. It calls
 * acquireScreenWakeLock, shows the dialognoinfo text, and gives the info tab blue text and the
 * warn tab white text with their backgrounds swapped.
 */
final class MessageDialogNoInfoListener implements android.view.View.OnClickListener {

    MessageDialogNoInfoListener(JQuoteMessageDialog messagedialog) {
        dialog = messagedialog;

    }

    public void onClick(View paramView) {
        dialog.pageIndex = 0;
        dialog.msgGroup.setCurrentPage(dialog.pageIndex);
        dialog.msgGroup.removeAllViews();
        dialog.msgItems.clear();
        dialog.acquireScreenWakeLock();
        String txt = dialog.getResources().getString(R.string.dialognoinfo);
        dialog.showMessages(txt);
        dialog.infoTab.setTextColor(dialog.getResources().getColor(R.color.hq_text_blue));
        dialog.warnTab.setTextColor(Color.WHITE);
        dialog.infoTab.setBackgroundColor(0xff101318);
        dialog.warnTab.setBackgroundColor(0xff1d2228);
    }

    final JQuoteMessageDialog dialog;
}
