/*
 * Click handler that dismisses the custom alert dialog it was built with.
 */
package com.elsalix.framework;

import android.view.View;

import com.elsalix.widget.CustomAlertDialog;

/**
 * 自选界面对话框关闭监听器
 */
final class SelfSelectedStockDialogDismissListener implements View.OnClickListener {

    final SelfSelectedStockPage page;
    final CustomAlertDialog dialog;

    SelfSelectedStockDialogDismissListener(SelfSelectedStockPage page, CustomAlertDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; no page state changes.
        dialog.dismiss();
    }
}
