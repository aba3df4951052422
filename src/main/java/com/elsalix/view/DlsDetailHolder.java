/*
 * Holds the four text views of one DLS tick row for DlsDetailAdapter. The byte parameter of the
 * package constructor is never read; it only gives that constructor its own signature.
 */
package com.elsalix.view;

import android.widget.TextView;

final class DlsDetailHolder {
    TextView amountText;
    final DlsDetailAdapter owner;
    TextView priceText;
    TextView sideText;
    TextView timeText;

    private DlsDetailHolder(DlsDetailAdapter dlsDetailAdapter) {
        this.owner = dlsDetailAdapter;
    }

    DlsDetailHolder(DlsDetailAdapter dlsDetailAdapter, byte b) {
        this(dlsDetailAdapter);
    }
}
