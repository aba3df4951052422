/*
 * Handles a tap on a push-message category header. It highlights the tapped header, resets the
 * others, and moves the push-message pager to the tapped header's index, so header order must
 * match page order.
 */
package com.elsalix.messagecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class PushMsgTabClickListener implements View.OnClickListener {

    final PushMsgPage page;
    
    final LinearLayout layout;
    
    PushMsgTabClickListener(PushMsgPage page, LinearLayout layout) {
        this.page = page;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        int category_count = this.page.categoryContainer.getChildCount();
        int num = -1;

        for (int n = 0; n < category_count; n++) //将所有的标题设置成白色，可以重新选择
        {
            LinearLayout titleLayout = (LinearLayout) this.page.categoryContainer.getChildAt(n);
            TextView title = (TextView) titleLayout.findViewById(R.id.category_text);
            TextView height_light_bar = (TextView) titleLayout.findViewById(R.id.height_light_bar);
            // The match is by object identity against the layout given at construction; if no
            // header matches, num stays -1 and is still passed to setCurrentItem.
            if (titleLayout == this.layout) {
                title.setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
                height_light_bar.setVisibility(0);
                num = n;
            } else {
                title.setTextColor(-1);
                height_light_bar.setVisibility(4);
            }
        }
        this.page.viewPager.setCurrentItem(num);
    }
}
