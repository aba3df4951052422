/*
 * Each item click switches the key the DLS grids display between "name" and "code", then rebuilds
 * the grid adapters.
 */
package com.elsalix.view;

import android.view.View;
import android.widget.AdapterView;

final class DlsToggleListener implements AdapterView.OnItemClickListener {
    final DLSActivity activity;

    DlsToggleListener(DLSActivity dLSActivity) {
        this.activity = dLSActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flipping sortByName and setting sortField together keeps the two fields consistent;
        // DlsGridAdapter reads sortField when it draws.
        this.activity.sortByName = !this.activity.sortByName;
        if (this.activity.sortByName) {
            this.activity.sortField = "name";
        } else {
            this.activity.sortField = "code";
        }
        // A new adapter is set so the grid draws every cell again with the new key; a grid whose
        // item list is still null is skipped.
        if (this.activity.buyGridItems != null) {
            this.activity.buyGridAdapter = null;
            this.activity.buyGridAdapter = new DlsGridAdapter(this.activity, this.activity, this.activity.buyGridItems);
            this.activity.buyGrid.setAdapter(this.activity.buyGridAdapter);
        }
        if (this.activity.sellGridItems != null) {
            this.activity.buyGridAdapter = null;
            this.activity.sellGridAdapter = new DlsGridAdapter(this.activity, this.activity, this.activity.sellGridItems);
            this.activity.sellGrid.setAdapter(this.activity.sellGridAdapter);
        }
    }
}
