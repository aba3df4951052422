/*
 * Follows page changes in the push-message pager. It resets every header in the category container
 * and highlights the header at the selected index. When there are more than three headers, it
 * scrolls the header strip so the selected header lines up with where the third header currently
 * sits.
 */
package com.elsalix.messagecenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class PushMsgPageListener implements ViewPager.OnPageChangeListener {

    final PushMsgPage page;
    
    PushMsgPageListener(PushMsgPage page) {
        this.page = page;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        int categoryCount = this.page.categoryContainer.getChildCount();

        for (int index = 0; index < categoryCount; index++) //将所有的标题设置成白色，可以重新选择
        {
            LinearLayout layoutView = (LinearLayout) this.page.categoryContainer.getChildAt(index);
            TextView title = (TextView) layoutView.findViewById(R.id.category_text);
            TextView highlightBar = (TextView) layoutView.findViewById(R.id.height_light_bar);
            title.setTextColor(-1);
            highlightBar.setVisibility(4);
        }
        View headerItem = this.page.categoryContainer.getChildAt(position);
        if (headerItem != null) {
            TextView title = (TextView) headerItem.findViewById(R.id.category_text);
            TextView highlightBar = (TextView) headerItem.findViewById(R.id.height_light_bar);
            title.setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
            highlightBar.setVisibility(0);
            // With three or fewer headers no scrolling is attempted, and the third header at index
            // 2 is only relied on when more than three exist.
            if (categoryCount > 3) {
                int left = 0;
                // Positions 0 and 1 use a left of 0, which scrolls back by the third header's
                // offset. For example, with headers 100 px wide, selecting position 1 scrolls by 0
                // - 200 = -200, while position 4 scrolls by 400 - 200 = 200.
                if (position > 1) {
                    left = this.page.categoryContainer.getChildAt(position).getLeft();
                }
                int distance = left - this.page.categoryContainer.getChildAt(2).getLeft();
                this.page.scrollView.smoothScrollBy(distance, 0);
            }
        }
    }
}
