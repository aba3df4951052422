/*
 * Handles a tap on one category tab. It restyles every tab in the category bar so that only the
 * tapped one is blue with its highlight bar shown, then switches the pager to that tab's position.
 */
package com.elsalix.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

/**
 * 资讯类别按钮监听者。
 */
final class CategoryClickListener implements View.OnClickListener {
    /**
     * 资讯起始界面。
     */
    final NewsPagerActivity activity;
    /**
     * 按钮容器。
     */
    final LinearLayout layout;

    /**
     * 构造。
     *
     * @param activity 资讯起始界面。
     * @param layout 按钮容器。
     */
    CategoryClickListener(NewsPagerActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Stays -1 unless the tapped layout is found among the bar's children. Tabs are matched by
        // identity, and their order in the bar is the page order.
        int index = -1;
        int max = activity.categoryBar.getChildCount();
        for (int i = 0; i < max; i++) {
            LinearLayout child = (LinearLayout) activity.categoryBar.getChildAt(i);
            TextView categoryTitle = (TextView) child.findViewById(R.id.category_text);
            TextView heightLightBar = (TextView) child.findViewById(R.id.height_light_bar);
            if (child == layout) {
                // 高亮显示当前项
                categoryTitle.setTextColor(activity.getResources().getColor(R.color.hq_text_blue));
                heightLightBar.setVisibility(View.VISIBLE);
                index = i;
            } else {
                // INVISIBLE rather than GONE keeps each tab's layout size unchanged while its bar
                // is hidden.
                categoryTitle.setTextColor(ThemeResources.grayColor);
                heightLightBar.setVisibility(View.INVISIBLE);
            }
        }
        // When the position changes, the pager's page-change listener also fires, and it handles
        // any data loading.
        activity.viewPager.setCurrentItem(index);
    }
}
