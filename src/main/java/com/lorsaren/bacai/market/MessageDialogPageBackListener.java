package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.Button;

/**
 * Moves the message dialog back one page.
 */
final class MessageDialogPageBackListener implements android.view.View.OnClickListener {
    MessageDialogPageBackListener(JQuoteMessageDialog messageDialog) {
        dialog = messageDialog;
    }

    public void onClick(View paramView) {
        dialog.pageIndex--;
        dialog.msgGroup.setCurrentPage(dialog.pageIndex);
        Button localButton;
        int visibility;
        // Above page 0, nextButton is made VISIBLE (0). At page 0, prevButton is made INVISIBLE
        // (4), which keeps its layout space. Nothing here stops pageIndex going below 0, so the
        // hidden button is what ends backward paging. For example, going back from page 1 reaches
        // 0 and hides prevButton.
        if (dialog.pageIndex > 0) {
            localButton = dialog.nextButton;
            visibility = 0;
        } else {
            localButton = dialog.prevButton;
            visibility = 4;
        }
        localButton.setVisibility(visibility);
    }

    final JQuoteMessageDialog dialog;
}
