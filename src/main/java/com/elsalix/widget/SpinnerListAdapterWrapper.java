/*
 * Adapts a SpinnerAdapter to the ListAdapter interface so a ListView can show the same items.
 * Every row, in the list and in the drop-down, comes from the wrapped adapter's getDropDownView.
 * Enabled-state queries go to the wrapped adapter only when it is also a ListAdapter. A null
 * wrapped adapter acts as empty: count 0, null items and views, id -1, unstable ids, and observers
 * ignored.
 */
package com.elsalix.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

final class SpinnerListAdapterWrapper implements ListAdapter, SpinnerAdapter {

	private ListAdapter listAdapter;

	private SpinnerAdapter spinnerAdapter;

	public SpinnerListAdapterWrapper(SpinnerAdapter spinnerAdapter) {
		this.spinnerAdapter = spinnerAdapter;
		// Otherwise listAdapter stays null, and every item then reports enabled.
		if (spinnerAdapter instanceof ListAdapter)
			this.listAdapter = (ListAdapter) spinnerAdapter;
	}

	public final boolean areAllItemsEnabled() {
		ListAdapter listadapter = this.listAdapter;
		if (listadapter != null)
			return listadapter.areAllItemsEnabled();
		else
			return true;
	}

	public final int getCount() {
		if (this.spinnerAdapter == null)
			return 0;
		return this.spinnerAdapter.getCount();
	}

	public final View getDropDownView(int position, View paramView,
			ViewGroup viewGroup) {
		if (this.spinnerAdapter == null)
			return null;
		return this.spinnerAdapter.getDropDownView(position, paramView,
				viewGroup);
	}

	public final Object getItem(int position) {
		if (this.spinnerAdapter == null)
			return null;
		return this.spinnerAdapter.getItem(position);
	}

	public final long getItemId(int position) {
		if (this.spinnerAdapter == null)
			return -1;
		return this.spinnerAdapter.getItemId(position);
	}

	/**
	 * One view type, matching getViewTypeCount, so any recycled row may come back as convertView.
	 */
	public final int getItemViewType(int position) {
		return 0;
	}

	public final View getView(int position, View paramView,
			ViewGroup viewGroup) {
		// List rows reuse drop-down views so the popup list looks like the spinner's drop-down.
		return getDropDownView(position, paramView, viewGroup);
	}

	@Override
    public final int getViewTypeCount() {
       return 1;
	}

	@Override
    public final boolean hasStableIds() {
		return (this.spinnerAdapter != null) && this.spinnerAdapter.hasStableIds();
	}

	public final boolean isEmpty() {
		// Empty exactly when getCount is 0, which includes a null wrapped adapter.
		return getCount() == 0;
	}

	public final boolean isEnabled(int paramInt) {
		ListAdapter listadapter = this.listAdapter;
		if (listadapter != null)
			return listadapter.isEnabled(paramInt);
		else
			return true;
	}

	/**
	 * Registering directly on the wrapped adapter lets its change notifications reach the list.
	 */
	public final void registerDataSetObserver(DataSetObserver paramDataSetObserver) {
		if (this.spinnerAdapter != null)
			this.spinnerAdapter.registerDataSetObserver(paramDataSetObserver);
	}

	@Override
    public final void unregisterDataSetObserver(DataSetObserver paramDataSetObserver) {
        if (this.spinnerAdapter != null)
            this.spinnerAdapter.unregisterDataSetObserver(paramDataSetObserver);
    }
}
