/*
 * Serves QuotationMainPage's pageViews array to the pager. The page count is its length,
 * instantiateItem adds the view and returns it as the page key, and destroyItem removes it;
 * isViewFromObject matches by identity because the key is the view itself.
 */
package com.elsalix.framework;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 标签页适配器
 */
final class MarketPagerAdapter extends PagerAdapter
{
	final QuotationMainPage outer;		// 外部类引用

	MarketPagerAdapter(QuotationMainPage outer) {
		this.outer = outer;
	}

	@Override
	public  void destroyItem(View containter, int position, Object object)
	{
		((ViewPager) containter).removeView(this.outer.pageViews[position]);
	}

	@Override
	public int getCount()
	{
		return this.outer.pageViews.length;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		// A null entry is not added but is still returned as the key.
		if (this.outer.pageViews[position] != null)
		{
			((ViewPager) container).addView(this.outer.pageViews[position], 0);
		}

		return this.outer.pageViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}
