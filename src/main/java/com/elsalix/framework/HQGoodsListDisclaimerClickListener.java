/*
 * Click handler that opens MianZeActivity from the goods list page. The intent carries no extras
 * or flags, and the page's own state is left untouched.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.setting.MianZeActivity;

final class HQGoodsListDisclaimerClickListener implements View.OnClickListener {
    final HQGoodsListPage page;

    HQGoodsListDisclaimerClickListener(HQGoodsListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        final Intent prefsIntent = new Intent(this.page, MianZeActivity.class);
        this.page.startActivity(prefsIntent);
    }
}
