/*
 * Keeps the category tabs in step with the pager. When a page is selected, by swipe or through
 * TabClickListener, the tab at the same index turns blue with its marker shown, and every other
 * tab turns white with its marker hidden. Scroll events are ignored.
 */
package com.elsalix.setting;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class TableTitlePageChangeListener implements ViewPager.OnPageChangeListener {
	TableTitlePageChangeListener(final TableTitleSettingPage page) {
		this.page = page;
	}

	final TableTitleSettingPage page;

	@Override
	public final void onPageScrollStateChanged(final int arg0) {

	}

	@Override
	public final void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	@Override
	public final void onPageSelected(final int arg0) {
		final int count = page.categoryBar.getChildCount();

		// Assumes tab i and page i match one to one; a selected index with no tab leaves all tabs
		// unhighlighted.
		for (int i = 0; i < count; ++i) {
			final LinearLayout childLayout = (LinearLayout) page.categoryBar.getChildAt(i);
			final TextView nameView = (TextView) childLayout.findViewById(R.id.category_text);
			final TextView marker = (TextView) childLayout.findViewById(R.id.height_light_bar);

			if (arg0 == i) {
				nameView.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
				marker.setVisibility(View.VISIBLE);
			} else {
				nameView.setTextColor(Color.WHITE);
				marker.setVisibility(View.INVISIBLE);
			}
		}
	}
}
