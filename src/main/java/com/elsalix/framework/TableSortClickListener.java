/*
 * Handles a tap on a sortable header column. It toggles the sort direction and asks the activity
 * for that order. The first tap on a column whose arrow is hidden makes that column the active one
 * and resets the markers on the other columns. Afterwards each tap flips between descending and
 * ascending and updates the arrow drawable and its tag.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

/**
 * 排序点击监听器
 */
final class TableSortClickListener implements View.OnClickListener {

    final TableActivity activity;
    final TextView arrowView;
    final LinearLayout headerLayout;
    final boolean[] flags;
    /**
     * Sort key for each header, offset by one from the header index like flags.
     */
    final byte[] sortKeys;
    final TextView hintView;

    /**
     * True means the next request uses order 1 and shows the down arrow.
     */
    boolean ascending;
    /**
     * -1 until the header's sort key has been found in categoryLayout.
     */
    int sortColumn;

    TableSortClickListener(TableActivity activity,
                           TextView arrowView, LinearLayout headerLayout,
                           boolean[] flags, byte[] sortKeys,
                           TextView hintView) {
        this.activity = activity;
        this.arrowView = arrowView;
        this.headerLayout = headerLayout;
        this.flags = flags;
        this.sortKeys = sortKeys;
        this.hintView = hintView;
        this.ascending = true;
        this.sortColumn = -1;
    }

    @Override
    public void onClick(View v) {
        // A hidden arrow means this column is being chosen. Arrows on all other columns are
        // hidden, their order_tag2 is shown where flagged, and this column's sort key is looked
        // up.
        if (arrowView.getVisibility() == View.GONE) {
            for (int i = 0; i < activity.categoryLayout.getChildCount(); i++) {
                if (headerLayout != activity.categoryLayout.getChildAt(i)) {
                    activity.categoryLayout.getChildAt(i).findViewById(R.id.order_tag).setVisibility(View.GONE);

                    if (flags[i + 1]) {
                        activity.categoryLayout.getChildAt(i).findViewById(R.id.order_tag2).setVisibility(View.VISIBLE);
                    }
                } else {
                    sortColumn = sortKeys[i + 1];
                }
            }

            hintView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);

            // Forces the first request for a newly chosen column to use order 1.
            ascending = true;
        } else {
            // The arrow is already visible but the key is still unknown, for example when it was
            // shown before this listener ran. The key is found again, and the direction is taken
            // from the arrow's tag.
            if (sortColumn == -1
                    && arrowView.getVisibility() == View.VISIBLE) {
                for (int k = 0; k < activity.categoryLayout.getChildCount(); k++) {
                    if (headerLayout == activity.categoryLayout.getChildAt(k)) {
                        sortColumn = sortKeys[k + 1];

                        // A tag of ↑ sets ascending to true, so this tap switches to order 1 and
                        // the ↓ arrow. The tag must be set on the arrow before this point.
                        if ("↑".equals(arrowView.getTag().toString())) {
                            ascending = true;
                        } else if ("↓".equals(arrowView.getTag().toString())) {
                            ascending = false;
                        }
                    }
                }
            }
        }

        // For example, with sortKeys[i + 1] = 5, a first tap calls onItemSelected(5, 1) and tags
        // ↓. The next tap calls onItemSelected(5, 0) and tags ↑.
        if (ascending) {
            hintView.setVisibility(View.GONE);
            arrowView.setBackgroundResource(R.drawable.order_arrow_down);
            arrowView.setTag("↓");
            activity.onItemSelected(sortColumn, 1);
            ascending = false;
        } else {
            hintView.setVisibility(View.GONE);
            arrowView.setBackgroundResource(R.drawable.order_arrow_up);
            arrowView.setTag("↑");
            activity.onItemSelected(sortColumn, 0);
            ascending = true;
        }
    }
}
