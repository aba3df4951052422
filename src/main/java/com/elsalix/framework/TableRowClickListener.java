/*
 * Handles a tap on a row of the company column. It clears every row highlight, highlights the
 * tapped row in both columns, and reports the selection to the activity.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;

import com.app.util.ThemeResources;

/**
 * 行点击监听器
 */
final class TableRowClickListener implements View.OnClickListener {

    final TableActivity activity;
    final LinearLayout headerLayout;

    TableRowClickListener(TableActivity activity, LinearLayout headerLayout) {
        this.activity = activity;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onClick(View v) {
        // The loop runs over dataLayout's children and reads companyLayout at the same index, so
        // both must have matching row counts.
        final int childCount = activity.dataLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            activity.dataLayout.getChildAt(i).setBackgroundDrawable(null);
            activity.companyLayout.getChildAt(i).setBackgroundColor(0x1A1F23);

            // Unlike the column listener, the row is matched against the company column's children
            // by identity.
            if (headerLayout == activity.companyLayout.getChildAt(i)) {
                activity.dataLayout.getChildAt(i).setBackgroundColor(ThemeResources.textColor);
                headerLayout.setBackgroundColor(ThemeResources.textColor);

                // 再次点击当前选中行
                if (activity.defaultIndex == i) {
                    // For the row that is already selected, setSelectedIndex runs before
                    // defaultIndex is set again.
                    activity.setSelectedIndex(i);
                }

                activity.defaultIndex = i;
                // onRowSelected is called on every tap, including repeated taps on the same row.
                activity.onRowSelected(activity.defaultIndex);
            }
        }
    }
}
