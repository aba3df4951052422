/*
 * Handles a tap on a row of the data column. It clears the highlight on every row, highlights the
 * tapped row in both the data and company columns, and reports the selection to the activity.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;

import com.app.util.ThemeResources;

/**
 * 列名点击监听器
 */
final class TableColumnClickListener implements View.OnClickListener {

    final TableActivity activity;
    final LinearLayout headerLayout;

    TableColumnClickListener(TableActivity activity, LinearLayout headerLayout) {
        this.activity = activity;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onClick(View v) {
        // The count comes from dataLayout, but companyLayout is read with the same index, so it
        // must have at least as many children.
        final int childCount = activity.dataLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            activity.dataLayout.getChildAt(i).setBackgroundDrawable(null);
            activity.companyLayout.getChildAt(i).setBackgroundColor(0x1A1F23);

            // The tapped row is found by object identity between this listener's layout and the
            // data child at index i.
            if (headerLayout == activity.dataLayout.getChildAt(i)) {
                headerLayout.setBackgroundColor(ThemeResources.textColor);
                activity.companyLayout.getChildAt(i).setBackgroundColor(ThemeResources.textColor);

                // 再次点击当前选中行
                if (activity.defaultIndex == i) {
                    // A tap on the row that is already selected calls setSelectedIndex before
                    // defaultIndex is overwritten.
                    activity.setSelectedIndex(i);
                }

                activity.defaultIndex = i;
                // Runs on every tap, so the activity is told about the selection even when it has
                // not changed.
                activity.onRowSelected(activity.defaultIndex);
            }
        }
    }
}
