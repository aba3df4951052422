package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

/**
 * Holds one row's checkbox and up and down buttons so they can be reused without repeated lookups.
 * The constructor that takes a byte ignores that argument and delegates.
 */
final class KLineNormViewHolder {
    KLineNormViewHolder(KLineNormAdapter klineNormAdapter, byte byte1) {
        this(klineNormAdapter);
    }

    private KLineNormViewHolder(KLineNormAdapter klineNormAdapter) {
        super();
        adapter = klineNormAdapter;
    }

    CheckBox checkBox;
    Button downButton;
    Button upButton;
    final KLineNormAdapter adapter;
}
