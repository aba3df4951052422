/*
 * Handles a tap on a stock-warning category header. It highlights the tapped header and maps its
 * index to a page tag and a warn_type extra for StockWarningListPage. The first time an index is
 * chosen, it starts that list activity in the local activity manager and caches the activity's
 * decor view in pageViews. It then rebuilds the pager adapter so the pager sees the new view, and
 * records the activity in activities under the tag. Later taps on the same header only move the
 * pager.
 */
package com.elsalix.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class WarningTabClickListener implements View.OnClickListener {

    final StockWarningPage page;
    
    final LinearLayout layout;
    
    WarningTabClickListener(StockWarningPage page, LinearLayout layout) {
        this.page = page;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
         int category_count = this.page.categoryBar.getChildCount();
        int num = -1;

        for (int n = 0; n < category_count; n++) //将所有的标题设置成白色，可以重新选择
        {
            LinearLayout titleLayout = (LinearLayout) this.page.categoryBar.getChildAt(n);
            TextView title = (TextView) titleLayout.findViewById(R.id.category_text);
            TextView height_light_bar = (TextView) titleLayout.findViewById(R.id.height_light_bar);
            if (titleLayout == this.layout) {
                title.setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
                height_light_bar.setVisibility(0);
                num = n;
            } else {
                title.setTextColor(-1);
                height_light_bar.setVisibility(4);
            }
        }
        Intent intent = new Intent();
        // Index 0 maps to tag WarnNow with warn_type 1, and index 1 to WarnHistory with warn_type
        // 2; any other index leaves the intent without a target and currentPage unchanged.
        switch (num) {
            case 0:
                this.page.currentPage = "WarnNow";
                intent.setClass(this.page, StockWarningListPage.class);
                intent.putExtra("warn_type", 1);
                break;
            case 1:
                this.page.currentPage = "WarnHistory";
                intent.setClass(this.page, StockWarningListPage.class);
                intent.putExtra("warn_type", 2);
                break;
            default:
                break;
        }
        // A failure while starting the activity is printed and swallowed, and the pager is still
        // moved to num below.
        try {
            intent.setFlags(67108864);
            if (this.page.pageViews[num] == null) {
                View decorView = this.page.getLocalActivityManager().startActivity(this.page.currentPage, intent).getDecorView();
                this.page.pageViews[num] = decorView;
                this.page.pagerAdapter = new StockWarningPagerAdapter(this.page);
                this.page.contentPager.setAdapter(this.page.pagerAdapter);
                this.page.contentPager.setCurrentItem(num);
                Activity currentActivity = this.page.getCurrentActivity();
                if (currentActivity instanceof StockWarningListPage) {
                    this.page.activities.put(this.page.currentPage, currentActivity);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        this.page.contentPager.setCurrentItem(num);
    }
}
