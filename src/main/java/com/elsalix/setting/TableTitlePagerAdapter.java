/*
 * Serves the page's pageViews array to the ViewPager, one page per entry, with each view acting as
 * its own key.
 */
package com.elsalix.setting;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class TableTitlePagerAdapter extends PagerAdapter {
	TableTitlePagerAdapter(final TableTitleSettingPage page) {
		super();
		this.page = page;
	}
	final TableTitleSettingPage page;
	@Override
	public final int getCount() {
		// A null array yields zero pages, so the pager shows nothing until pageViews is set.
		return page.pageViews == null ? 0 : page.pageViews.length;
	}

	@Override
	public final boolean isViewFromObject(final View arg0, final Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public final void destroyItem(final View arg0, final int arg1, final Object arg2) {
		((ViewPager) arg0).removeView(page.pageViews[arg1]);
	}

	@Override
	public final Object instantiateItem(final View container, final int position) {
		// A null slot is not added to the container but is still returned as the page key.
		if (page.pageViews[position] != null)
			((ViewPager) container).addView(page.pageViews[position], 0);

		return page.pageViews[position];
	}

}
