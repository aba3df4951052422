/*
 * Handles a tap on the order tag. It resets the sort markers on every header column and switches
 * the activity between its two orders for the default column, index -1.
 */
package com.elsalix.framework;

import android.view.View;

import com.lorsaren.gzgj.R;

/**
 * 把排序切换成按钮监听器
 */
final class TableOrderTagClickListener implements View.OnClickListener {

    final TableActivity activity;
    final boolean[] flags;

    boolean ascending;

    TableOrderTagClickListener(TableActivity activity, boolean[] flags) {
        this.activity = activity;
        this.flags = flags;
        this.ascending = true;
    }

    @Override
    public void onClick(View arrowView) {
        for (int i = 0; i < activity.categoryLayout.getChildCount(); i++) {
            // 8 is View.GONE and 0 is View.VISIBLE. order_tag is hidden on every column, and
            // order_tag2 is shown only where the matching flag is set.
            activity.categoryLayout.getChildAt(i).findViewById(R.id.order_tag).setVisibility(8);

            // flags is offset by one from the header index, so it needs at least childCount + 1
            // entries.
            if (flags[i + 1]) {
                activity.categoryLayout.getChildAt(i).findViewById(R.id.order_tag2).setVisibility(0);
            } else {
                activity.categoryLayout.getChildAt(i).findViewById(R.id.order_tag2).setVisibility(8);
            }
        }

        // Alternates on each tap, starting with onItemSelected(-1, 1), then (-1, 0), then 1 again.
        if (ascending) {
            activity.onItemSelected(-1, 1);
            this.ascending = false;
        } else {
            activity.onItemSelected(-1, 0);
            this.ascending = true;
        }
    }
}
