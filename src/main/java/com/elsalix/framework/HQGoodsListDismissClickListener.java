/*
 * Click handler that only dismisses the goods list page's reloginDialog, without changing the
 * session or any quote data.
 */
package com.elsalix.framework;

import android.view.View;

final class HQGoodsListDismissClickListener implements View.OnClickListener {
    final HQGoodsListPage page;

    HQGoodsListDismissClickListener(HQGoodsListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        this.page.reloginDialog.dismiss();
    }
}
