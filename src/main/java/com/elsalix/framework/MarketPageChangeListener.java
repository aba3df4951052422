/*
 * Keeps QuotationMainPage in step with the selected pager page. On each selection it restyles the
 * category bar tabs, stops the page's refresh, pauses the market page named by currentPage and
 * resumes the one for the new position. currentPage is the key for activityManager lookups and
 * also for MarketRefreshHandler, which routes refresh messages by it, so it must name the page
 * resumed here.
 */
package com.elsalix.framework;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

// 标签页切换时的监听器
final class MarketPageChangeListener implements ViewPager.OnPageChangeListener
{
	final QuotationMainPage outer;			// 外部类引用

	MarketPageChangeListener(QuotationMainPage outer) {
		this.outer = outer;
	}

	/**
	 * Scroll progress and scroll state are not used; only onPageSelected acts.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// 界面顶部的标签栏
		int childCount = this.outer.categoryBar.getChildCount();
		// Uses the same styling as CategoryTabClickListener: the tab whose index equals position
		// turns blue with its highlight bar visible, and all others turn white with it hidden, so
		// tab indexes must match page indexes.
		for (int i = 0; i < childCount; ++i)
		{
			LinearLayout itemLayout = (LinearLayout) this.outer.categoryBar.getChildAt(i);
			TextView textView = (TextView) itemLayout.findViewById(R.id.category_text);
			TextView lightView = (TextView) itemLayout.findViewById(R.id.height_light_bar);

			if (position == i)
			{
				textView.setTextColor(this.outer.getResources().getColor(R.color.hq_text_blue));
				lightView.setVisibility(View.VISIBLE);
			}
			else
			{
				// 设置文字颜色
				textView.setTextColor(0xFFFFFFFF);

				// 隐藏荧光条
				lightView.setVisibility(View.INVISIBLE);
			}
		}

		// 停止刷新
		this.outer.stopRefresh();

		// 停止不活跃的标签页
		if ("HKMarketPage".equals(outer.currentPage))
		{
			((HKMarketPage) outer.activityManager.getActivity(outer.currentPage)).onPause();
		}
		else if ("HSMarketPage".equals(outer.currentPage))
		{
			((HSMarketPage) outer.activityManager.getActivity(outer.currentPage)).onPause();
		}
		else if ("USMarketPage".equals(outer.currentPage))
		{
			((USMarketPage) outer.activityManager.getActivity(outer.currentPage)).onPause();
		}
		else if ("SGTMarketPage".equals(outer.currentPage))
		{
			((SGTMarketPage) outer.activityManager.getActivity(outer.currentPage)).onPause();
		}
		else if ("HGTMarketPage".equals(outer.currentPage))
		{
			((HGTMarketPage) outer.activityManager.getActivity(outer.currentPage)).onPause();
		}

		// 激活活跃的标签页
		switch (position)
		{
		// Positions 0-5 must match the tab order in categoryBar and the order of pageViews. Any
		// other position leaves currentPage on the paused page.
		case 0: // 港股
			// Set before the lookup, since getActivity is called with currentPage.
			outer.currentPage = "HKMarketPage";
			((HKMarketPage) this.outer.activityManager.getActivity(this.outer.currentPage)).onResume();
			// The notice layout is shown for the HK page and hidden for US, Other and HS;
			// positions 2 and 3 leave its state to updateYsNotice.
			this.outer.ysNoticeLayout.setVisibility(View.VISIBLE);
			break;
		case 1: // 美股
			outer.currentPage = "USMarketPage";
			((USMarketPage) this.outer.activityManager.getActivity(this.outer.currentPage)).onResume();
			this.outer.ysNoticeLayout.setVisibility(View.GONE);
			break;
		case 2: // 沪港通
			outer.currentPage = "HGTMarketPage";
			((HGTMarketPage) this.outer.activityManager.getActivity(this.outer.currentPage)).onResume();
			this.outer.updateYsNotice();
			break;
		case 3: // 深港通
			outer.currentPage = "SGTMarketPage";
			((SGTMarketPage) this.outer.activityManager.getActivity(this.outer.currentPage)).onResume();
			this.outer.updateYsNotice();
			break;
		case 4: // 其他
			outer.currentPage = "OtherMarketPage";
			((OtherMarketPage) this.outer.activityManager.getActivity(this.outer.currentPage)).onResume();
			this.outer.ysNoticeLayout.setVisibility(View.GONE);
			break;
		case 5: // 沪深
			outer.currentPage = "HSMarketPage";
			((HSMarketPage) this.outer.activityManager.getActivity(this.outer.currentPage)).onResume();
			this.outer.ysNoticeLayout.setVisibility(View.GONE);
			break;
		}
	}
}
