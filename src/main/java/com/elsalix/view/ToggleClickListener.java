/*
 * Click handler that switches between the activity's detailLayout and afterLayout. A visible
 * detail layout is hidden and the other shown; any other visibility shows the detail layout and
 * hides the other.
 */
package com.elsalix.view;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	final DLSActivity activity;

	ToggleClickListener(DLSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		if(activity.detailLayout.getVisibility() == View.VISIBLE){
			activity.detailLayout.setVisibility(View.GONE);
			activity.afterLayout.setVisibility(View.VISIBLE);
		}else{
			activity.detailLayout.setVisibility(View.VISIBLE);
			activity.afterLayout.setVisibility(View.GONE);
		}
	}
}
