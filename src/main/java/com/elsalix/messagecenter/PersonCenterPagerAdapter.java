/*
 * Serves the pre-built views in the screen's categoryViews array as pager pages, one page per
 * array slot. Each page object is the view itself, which is why isViewFromObject is an identity
 * check.
 */
package com.elsalix.messagecenter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PersonCenterPagerAdapter extends PagerAdapter {

    final PersonCenterMain main;
    
    PersonCenterPagerAdapter(PersonCenterMain main) {
        super();
        this.main = main;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(this.main.categoryViews[position]);

    }

    @Override
    public final int getCount() {
        return this.main.categoryViews.length;
    }

    @Override
    public final Object instantiateItem(View view, int position) {
        View view2 = this.main.categoryViews[position];
        // A null slot is still counted by getCount but is not added to the pager.
        if (view2 != null) {
            ((ViewPager) view).addView(view2, 0);
        }
        return view2;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
