/*
 * Selects a tab in the main page's category bar. Every child is highlighted if it is the clicked
 * tab layout and dimmed if not, and then the clicked tab's index is passed to page.selectTab.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

final class TabSelectClickListener implements View.OnClickListener {
    final TradeMainPage page;
    /**
     * Compared by reference with each bar child to find the selected index.
     */
    final LinearLayout tabLayout;

    TabSelectClickListener(TradeMainPage page, LinearLayout tab) {
        this.page = page;
        tabLayout = tab;
    }

    @Override
    public void onClick(View v) {
        // WE NEED THE INDEX OF THE SELECTED TAB
        int tabIndex = -1;
        int count = page.categoryBar.getChildCount();

        // HIGHLIGHT THE MATCHING TAB, UN-HIGHLIGHT THE OTHERS
        for (int i = 0; i < count; i++) {
            // Every child must be a LinearLayout that contains category_text and height_light_bar
            // views.
            LinearLayout child = (LinearLayout) page.categoryBar.getChildAt(i);
            TextView title = (TextView) child.findViewById(R.id.category_text);
            TextView bar = (TextView) child.findViewById(R.id.height_light_bar);
            if (child == tabLayout) {
                title.setTextColor(page.getResources().getColor(R.color.trade_text_blue));
                bar.setVisibility(View.VISIBLE);
                bar.setBackgroundResource(R.color.trade_text_blue);

                // Example: clicking the third child sets tabIndex to 2.
                tabIndex = i;
            } else {
                title.setTextColor(ThemeResources.grayColor);
                // INVISIBLE rather than GONE keeps the bar's space, so the tab height stays the
                // same.
                bar.setVisibility(View.INVISIBLE);
            }
        }

        page.selectTab(tabIndex);
    }
}
