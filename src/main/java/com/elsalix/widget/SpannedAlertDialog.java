/*
 * A CustomAlertDialog whose content text gets 15 dp of padding above and below and can take styled
 * Spanned text.
 */
package com.elsalix.widget;

import android.content.Context;
import android.text.Spanned;

import com.lorsaren.bacai.ActivityInterface;

public final class SpannedAlertDialog extends CustomAlertDialog {
    public SpannedAlertDialog(Context context) {
        super(context);
    }

    @Override
    public final void initView(Context context) {
        // The base setup runs first, so contentView exists before the padding is applied.
        super.initView(context);

        int dp15 = ActivityInterface.dpToPx(context, 15.0f);
        // Left and right padding become zero, replacing whatever the layout set.
        this.contentView.setPadding(0, dp15, 0, dp15);
    }

    public final void setSpannedContent(Spanned spanned) {
        this.contentView.setText(spanned);
    }
}
