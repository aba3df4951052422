/*
 * Handles a tap on one tab of the category bar: every tab in the bar is restyled, the tapped one
 * in blue with its highlight bar shown and the rest in white with it hidden, and then the pager is
 * moved to the tapped tab's index.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

/**
 * 标签页切换监听器
 */
final class CategoryTabClickListener implements View.OnClickListener
{
	final QuotationMainPage outer;		// 外部类引用
	final LinearLayout tabLayout;		// 标签页布局

	CategoryTabClickListener(QuotationMainPage outer, LinearLayout tabLayout) {
		this.outer = outer;
		this.tabLayout = tabLayout;
	}

	@Override
	public final void onClick(View v)
	{
		int childCount = this.outer.categoryBar.getChildCount();
		// Stays -1 unless tabLayout is found among the bar's children.
		int position = -1;

		for (int i = 0; i < childCount; ++i)
		{
			LinearLayout itemLayout = (LinearLayout) this.outer.categoryBar.getChildAt(i);
			TextView textView = (TextView) itemLayout.findViewById(R.id.category_text);
			TextView lightView = (TextView) itemLayout.findViewById(R.id.height_light_bar);

			if (itemLayout == this.tabLayout)
			{
				textView.setTextColor(outer.getResources().getColor(R.color.hq_text_blue));
				lightView.setVisibility(View.VISIBLE);

				position = i;
			}
			else
			{
				// 设置文字颜色
				textView.setTextColor(0xFFFFFFFF);

				// 隐藏荧光条
				lightView.setVisibility(View.INVISIBLE);
			}
		}

		this.outer.viewPager.setCurrentItem(position);
	}
}
