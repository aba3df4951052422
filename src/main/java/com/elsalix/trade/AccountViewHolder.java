/*
 * Holds one change-account row's title view and action button together with the page that owns the
 * row.
 */
package com.elsalix.trade;

import android.widget.Button;
import android.widget.TextView;

final class AccountViewHolder {
    TextView titleView;
    Button actionButton;

    final TradeChangeAccountPage page;

    private AccountViewHolder(TradeChangeAccountPage page) {
        this.page = page;
    }

    /**
     * The marker byte is ignored; this constructor only delegates to the private one.
     */
    AccountViewHolder(TradeChangeAccountPage page, byte marker) {
        this(page);
    }
}
