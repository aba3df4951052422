/*
 * A Spinner that, when clicked, shows a PopupWindow centred over the activity's decor view instead
 * of its usual drop-down. Any adapter it is given is wrapped so a ListView in that popup can show
 * the same items.
 */
package com.elsalix.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class PopupListSpinner extends Spinner {

	private PopupWindow popupWindow;
    private Context context;
	private ListView listView;
	private ListAdapter dropDownAdapter;

	protected PopupListSpinner() {
		super(null);
	}

	@Override
	public boolean performClick () {
		// Showing only while hidden avoids calling showAtLocation on a popup already on screen.
		// The click is reported as handled either way.
		if (!this.popupWindow.isShowing()) {
			this.popupWindow.showAtLocation(((Activity)this.context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
		return true;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		// The wrapper adapts the SpinnerAdapter to a ListAdapter. It is handed to listView only if
		// that list already exists.
		this.dropDownAdapter = new SpinnerListAdapterWrapper(adapter);
		if(listView != null){
			listView.setAdapter(dropDownAdapter);
		}
	}
}
