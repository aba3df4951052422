/*
 * Hands the fixed pageViews array of a StockWarningPage to a ViewPager: the page count is the
 * array length, and each position attaches or detaches the view in that slot. instantiateItem
 * returns the view itself as the page key, which isViewFromObject matches by identity.
 */
package com.elsalix.messagecenter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages are the prebuilt views in pageViews. The adapter only attaches and detaches them and
 * never creates views.
 */
final class StockWarningPagerAdapter extends PagerAdapter {

    final StockWarningPage page;

    StockWarningPagerAdapter(StockWarningPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(this.page.pageViews[position]);
    }

    @Override
    public final int getCount() {
        return this.page.pageViews.length;
    }

    @Override
    public final Object instantiateItem(View view, int position) {
        View pageView = this.page.pageViews[position];
        // An empty slot is not attached, and null then becomes that page's key.
        if (pageView != null) {
            ((ViewPager) view).addView(pageView, 0);
        }
        return pageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
