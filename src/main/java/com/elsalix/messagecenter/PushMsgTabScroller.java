/*
 * Applies the push-message page's header highlight and scroll behaviour on TabSelectionListener
 * callbacks. All headers are reset, the one at the given position is highlighted, and with more
 * than three headers the strip is scrolled relative to the third header. The steps are the same as
 * in PushMsgPageListener, so the two must be changed together for tab selection and paging to look
 * alike.
 */
package com.elsalix.messagecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class PushMsgTabScroller implements TabSelectionListener {

    final PushMsgPage page;
    
    PushMsgTabScroller(PushMsgPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onTabSelected(int position) {
        int childCount = this.page.categoryContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            LinearLayout layout = (LinearLayout) this.page.categoryContainer.getChildAt(index);
            TextView title_tv = (TextView) layout.findViewById(R.id.category_text);
            TextView line_tv = (TextView) layout.findViewById(R.id.height_light_bar);
            title_tv.setTextColor(-1);
            line_tv.setVisibility(4);
        }
        View header_item = this.page.categoryContainer.getChildAt(position);
        if (header_item != null) {
            TextView title_tv = (TextView) header_item.findViewById(R.id.category_text);
            TextView line_tv = (TextView) header_item.findViewById(R.id.height_light_bar);
            title_tv.setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
            line_tv.setVisibility(0);
            if (childCount > 3) {
                int distanceToIndex;
                // smoothScrollBy is relative, so the distance is the selected header's left edge
                // minus the third header's. For positions 0 and 1 the strip start, 0, is used
                // instead; for example, a third header at 240 px gives a scroll of -240.
                if (position > 1) {
                    distanceToIndex = this.page.categoryContainer.getChildAt(position).getLeft();
                } else {
                    distanceToIndex = 0;
                }
                int scrollerOffset = this.page.categoryContainer.getChildAt(2).getLeft();
                this.page.scrollView.smoothScrollBy(distanceToIndex - scrollerOffset, 0);
            }
        }
    }
}
