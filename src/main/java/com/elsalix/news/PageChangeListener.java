/*
 * Keeps the header in step with the pager. When a page is selected, it highlights the matching
 * tab, scrolls the tab bar and shows the category title. It also sends every other page back to
 * its list and requests data if the new page's channel is empty. Scroll-state changes are only
 * logged.
 */
package com.elsalix.news;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AppLog;
import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

import java.util.List;

/**
 * 内容视图事件监听。
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * 资讯起始界面。
     */
    final NewsPagerActivity activity;

    /**
     * 构造。
     *
     * @param activity 资讯起始界面。
     */
    PageChangeListener(NewsPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        AppLog.devLog.logDev("onPageScrollStateChanged():" + String.valueOf(state));
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // 高亮显示 类别按钮
        final int max = activity.categoryBar.getChildCount();
        for (int i = 0; i < max; i++) {
            LinearLayout childView = (LinearLayout) activity.categoryBar.getChildAt(i);
            TextView categoryTitle = (TextView) childView.findViewById(R.id.category_text);
            TextView heightLightBar = (TextView) childView.findViewById(R.id.height_light_bar);
            if (position == i) {
                categoryTitle.setTextColor(activity.getResources().getColor(R.color.hq_text_blue));
                heightLightBar.setVisibility(View.VISIBLE);
                // Scrolls so that the selected tab sits one tab-width from the bar's left edge;
                // for example, a tab at left 810 with width 270 gives scrollTo(540, 0).
                activity.stockCategoryScroll.scrollTo(childView.getLeft() - childView.getWidth(), 0);
            } else {
                categoryTitle.setTextColor(ThemeResources.grayColor);
                heightLightBar.setVisibility(View.INVISIBLE);
            }
        }
        // 更改标题
        activity.titleView.setText(activity.getCategory(position).getPlainText());
        {
            // Scrolls again using the child at position; this step is skipped when the bar has no
            // such child.
            View v = activity.categoryBar.getChildAt(position);
            if (v != null) {
                activity.stockCategoryScroll.scrollTo(v.getLeft() - v.getWidth(), 0);
            }
        }
        // 其它页面返回到列表。
        {
            // Loops over the channel count but indexes pages, which relies on there being one page
            // per channel.
            List<NewsList> tmpList = activity.dataManager.getChannels();
            for (int i = 0; i < tmpList.size(); i++) {
                if (i != position) {
                    ((NewsDetailView) activity.pages.get(i)).goBack();
                }
            }
        }

        //　当前页面没有数据时发起请求
        activity.loadIfEmpty(activity.getCategory(position));

        AppLog.devLog.logDev("onPageSelected():" + String.valueOf(position));
    }
}
