/*
 * Switches TableTitleSettingPage to the tapped category tab. Every tab in categoryBar is restyled:
 * the tapped one turns blue with its marker shown, and the rest turn white with their markers
 * hidden. The pager then moves to the tapped tab's index.
 */
package com.elsalix.setting;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class TabClickListener implements View.OnClickListener {
	TabClickListener(final TableTitleSettingPage page, final LinearLayout view) {
		this.page = page;
		layout = view;
	}

	final TableTitleSettingPage page;
	final LinearLayout layout;

	@Override
	public final void onClick(final View v) {
		final int count = page.categoryBar.getChildCount();
		// Stays -1 if the bound layout is not a child of categoryBar, and that value is then
		// passed to setCurrentItem.
		int index = -1;

		for (int i = 0; i < count; ++i) {
			final LinearLayout childLayout = (LinearLayout) page.categoryBar.getChildAt(i);
			final TextView nameView = (TextView) childLayout.findViewById(R.id.category_text);
			final TextView marker = (TextView) childLayout.findViewById(R.id.height_light_bar);

			if (childLayout == layout) {
				nameView.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
				marker.setVisibility(View.VISIBLE);
				index = i;
			} else {
				nameView.setTextColor(Color.WHITE);
				marker.setVisibility(View.INVISIBLE);
			}
		}

		page.viewPager.setCurrentItem(index);
	}
}
