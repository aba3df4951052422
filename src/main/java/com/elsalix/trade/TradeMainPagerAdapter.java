/*
 * Pages a ViewPager over the prebuilt views in page.pageViews. Each slot's view is added when
 * instantiated, returned as its own key, and removed when destroyed. Null slots are still counted
 * but are never added or removed.
 */
package com.elsalix.trade;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class TradeMainPagerAdapter extends PagerAdapter {
	final TradeMainPage page;

	TradeMainPagerAdapter(TradeMainPage trademainpage) {
		page = trademainpage;
	}

	@Override
	public final void destroyItem(View view, int i, Object obj) {
		// Removes the view stored for this position in the page's array, not the obj argument.
		View content = page.pageViews[i];
		if (null != content)
			((ViewPager) view).removeView(content);
	}

	@Override
	public final int getCount() {
		return page.pageViews.length;
	}

	@Override
	public final Object instantiateItem(View view, int i) {
		if (null != page.pageViews[i]) {
			((ViewPager) view).addView(page.pageViews[i], 0);
		}
		return page.pageViews[i];
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
