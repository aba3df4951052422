/*
 * Holds the two text views of one row for DlsListAdapter. The byte parameter of the package
 * constructor is never read; it only gives the constructor its own signature.
 */
package com.elsalix.view;

import android.widget.TextView;

final class DlsListHolder {
    final DlsListAdapter owner;
    TextView priceText;
    TextView volumeText;

    private DlsListHolder(DlsListAdapter dlsListAdapter) {
        this.owner = dlsListAdapter;
    }

    DlsListHolder(DlsListAdapter dlsListAdapter, byte b) {
        this(dlsListAdapter);
    }
}
