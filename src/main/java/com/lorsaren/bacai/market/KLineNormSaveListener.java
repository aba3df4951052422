package com.lorsaren.bacai.market;

import android.view.View;

import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

final class KLineNormSaveListener implements android.view.View.OnClickListener {
    KLineNormSaveListener(JQuoteKLineNormSetup jQuoteKLineNormSetup) {
        super();
        normSetup = jQuoteKLineNormSetup;
    }

    public final void onClick(View paramView) {
        // At least one item must stay selected. With none, only a prompt is sent and no message is
        // shown.
        if (normSetup.selectedIds.length == 0) {
            MessageSender.sendCode(R.string.norm_setup_chose_one);
            return;
        }
        String notice = normSetup.getString(R.string.norm_setup_save_success);
        // changeCount of zero means no checkbox was clicked and no row moved, so the no-change
        // text is used.
        if (normSetup.changeCount == 0) {
            notice = normSetup.getString(R.string.norm_setup_nothing_change);
        }
        normSetup.showMessage(notice);
    }

    final JQuoteKLineNormSetup normSetup;
}
