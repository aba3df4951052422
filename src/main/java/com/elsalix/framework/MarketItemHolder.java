/*
 * View holder for market list rows. It caches a row's name and price text views and its icon,
 * together with the adapter it was built for.
 */
package com.elsalix.framework;

import android.widget.ImageView;
import android.widget.TextView;

final class MarketItemHolder {

    MarketItemHolder(MarketExpandableAdapter adapter) {
        this.adapter = adapter;
    }
    TextView nameView;
    TextView priceView;
    ImageView iconView;

    final MarketExpandableAdapter adapter;
}
