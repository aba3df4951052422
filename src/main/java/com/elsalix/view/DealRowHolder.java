/*
 * Caches the time, price and amount views of one deal row so the deal adapters can refill a
 * recycled row without looking the views up again.
 */
package com.elsalix.view;

import android.widget.TextView;

final class DealRowHolder {
    public TextView amountText;
    final DealDetailActivity activity;
    public TextView priceText;
    public TextView timeText;

    DealRowHolder(DealDetailActivity dealDetailActivity) {
        this.activity = dealDetailActivity;
    }
}
