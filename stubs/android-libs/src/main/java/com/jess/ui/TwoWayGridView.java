/*
 * Stand-in replacement for the open-source TwoWayGridView library, written for this app from the
 * app's own calls (com.elsalix.view.DLSActivity, DlsToggleListener, DlsScrollStateListener,
 * DlsModeListener, layout activity_dls.xml), with only what the app uses. The app inflates it from
 * XML with no grid attributes and calls setAdapter, setSelector, setOnItemClickListener and
 * setOnScrollListener; it never picks a scroll direction, so the grid keeps the vertical one. All of
 * that is what GridView already does (adapter-provided cells with view recycling, a selector drawn
 * under the pressed cell, item clicks, scroll state reports), so this class is a GridView that the
 * layout can name; its listeners are AdapterView.OnItemClickListener and AbsListView.OnScrollListener.
 */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwoWayGridView extends GridView {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
