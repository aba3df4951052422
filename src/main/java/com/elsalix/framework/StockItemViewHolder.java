/*
 * Holder for one stock row's views. MarketExpandableAdapter stores it in the row's tag, so
 * recycled rows skip findViewById.
 */
package com.elsalix.framework;

import android.widget.ImageView;
import android.widget.TextView;

final class StockItemViewHolder
{
    final MarketExpandableAdapter adapter;
    TextView nameView;
    TextView codeView;
    TextView priceView;
    ImageView marketIcon;
    TextView changeView;
    StockItemViewHolder(final MarketExpandableAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
