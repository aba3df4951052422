/*
 * Keeps the person-center category bar in step with the pager. When a page is selected, every
 * header is reset, the header at the same index is highlighted, and currentTabTag is set for
 * positions 0 and 1. The tag is then used to look up that page's activity in activityMap, and if
 * it is a StockWarningListPage its onResume is called so the list refreshes when shown.
 */
package com.elsalix.messagecenter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class PersonCenterPageListener implements ViewPager.OnPageChangeListener {

    final PersonCenterMain main;
    
    PersonCenterPageListener(PersonCenterMain main) {
        this.main = main;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        int category_count = this.main.categoryBar.getChildCount();

        for (int m = 0; m < category_count; m++) //将所有的标题设置成白色，可以重新选择
        {
            LinearLayout titleLayout = (LinearLayout) this.main.categoryBar.getChildAt(m);
            TextView title = (TextView) titleLayout.findViewById(R.id.category_text);
            TextView heightLightBar = (TextView) titleLayout.findViewById(R.id.height_light_bar);
            title.setTextColor(-1);
            heightLightBar.setVisibility(4);
        }
        switch (position) {
            case 0:
                this.main.currentTabTag = "WarnNow";
                break;
            case 1:
                this.main.currentTabTag = "WarnHistory";
                break;
        }
        View titleLayout = this.main.categoryBar.getChildAt(position);
        
        // The bar may hold fewer headers than the pager has pages; getChildAt then returns null
        // and only the reset above is applied.
        if (titleLayout != null) {
           TextView title = (TextView) titleLayout.findViewById(R.id.category_text);
            TextView heightLightBar = (TextView) titleLayout.findViewById(R.id.height_light_bar);
            title.setTextColor(this.main.getResources().getColor(R.color.hq_text_blue));
            heightLightBar.setVisibility(0);

        }
        Activity activity = (Activity) this.main.activityMap.get(this.main.currentTabTag);

        if (activity != null && (activity instanceof StockWarningListPage)) {
            ((StockWarningListPage) activity).onResume();
        }
    }
}
