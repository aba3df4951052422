/*
 * Handles a tap on one header in the person-center category bar. It walks every header in the bar,
 * highlights the tapped one in blue with its bar visible, and resets the rest to white with the
 * bar hidden. It then asks the owning screen to switch to the tapped header's index, so header
 * order in the bar must match tab order.
 */
package com.elsalix.messagecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class CategoryClickListener implements View.OnClickListener {
    
    final PersonCenterMain main;
    
    final LinearLayout layout;
    
    CategoryClickListener(PersonCenterMain main, LinearLayout layout) {
        this.main = main;
        this.layout = layout;
    }
    
    @Override
    public final void onClick(View view) {
        int numberInt = -1;
        int countItem = this.main.categoryBar.getChildCount();
        for (int i = 0; i < countItem; i++) {
            LinearLayout titleLayout = (LinearLayout) this.main.categoryBar.getChildAt(i);
            TextView title = (TextView) titleLayout.findViewById(R.id.category_text);
            TextView heightLightBar = (TextView) titleLayout.findViewById(R.id.height_light_bar);
            // The match is by object identity against the layout given at construction; if no
            // header matches, numberInt stays -1 and is still passed to switchTab.
            if (titleLayout == this.layout) {
                title.setTextColor(this.main.getResources().getColor(R.color.hq_text_blue));
                heightLightBar.setVisibility(0);
                numberInt = i;
            } else {
                title.setTextColor(-1);
                heightLightBar.setVisibility(4);
            }
        }
        this.main.switchTab(numberInt);
    }
}
