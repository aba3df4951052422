package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

/**
 * Caches a row's checkbox and up and down buttons. The constructor that takes a byte ignores that
 * value and delegates.
 */
final class SlidingBlockViewHolder {
    private SlidingBlockViewHolder(SlidingBlockAdapter slidingBlockAdapter) {
        adapter = slidingBlockAdapter;
    }

    SlidingBlockViewHolder(SlidingBlockAdapter slidingBlockAdapter, byte byte1) {
        this(slidingBlockAdapter);
    }

	CheckBox checkBox;
    Button downButton;
    Button upButton;
    final SlidingBlockAdapter adapter;
}
