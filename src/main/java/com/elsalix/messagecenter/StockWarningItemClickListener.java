/*
 * Toggles single-row selection in the stock warning list, but only when the page's warnType is 1;
 * for other warning types a row tap does nothing here. The selection state lives in the page's
 * adapter, which this listener reads and writes.
 */
package com.elsalix.messagecenter;

import android.view.View;
import android.widget.AdapterView;

final class StockWarningItemClickListener implements AdapterView.OnItemClickListener {

    final StockWarningListPage page;
    
    StockWarningItemClickListener(StockWarningListPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.page.warnType == 1) {
            // clicking the selected row again clears the selection
            if (this.page.adapter.getSelectedPosition() == position) {
                this.page.adapter.clearSelection();
            } else {
                this.page.adapter.setSelectedPosition(position);
            }
        }
    }
}
