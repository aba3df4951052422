/*
 * Tracks the news tab bar as two parallel lists, tabs and labels, matched by index. addTab and
 * addLabel must be called in the same order so that index i pairs a tab with its label.
 */
package com.elsalix.view;

import android.view.View;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

import java.util.ArrayList;

final class TabSelector {
    final StockDetailPage page;
    ArrayList labels = new ArrayList();
    ArrayList tabs = new ArrayList();

    TabSelector(StockDetailPage page2) {
        this.page = page2;
    }

    /**
     * The label is always hidden. The selected state lives in the tag, and the colour is applied
     * to the label's grandparent view.
     */
    private static void setTabState(TextView label, Object state, int backgroundRes) {
        label.setVisibility(4);
        label.setTag(state);
        ((View) label.getParent().getParent()).setBackgroundResource(backgroundRes);
    }

    public final void selectTab(View view) {
        // Each index is updated, not only the clicked one. A match on either the tab or its label
        // marks index i as selected and stores i as the tag; every other index gets a null tag and
        // the default background.
        for (int i = this.tabs.size() - 1; i >= 0; i--) {
            if (this.tabs.get(i) == view || this.labels.get(i) == view) {
                setTabState((TextView) this.labels.get(i), Integer.valueOf(i), R.color.news_bar_clicked_bg);
            } else {
                setTabState((TextView) this.labels.get(i), null, R.color.news_bar_default_bg);
            }
        }
    }

    public final boolean addTab(TextView view) {
        return this.tabs.add(view);
    }

    public final boolean addLabel(TextView view) {
        return this.labels.add(view);
    }
}
