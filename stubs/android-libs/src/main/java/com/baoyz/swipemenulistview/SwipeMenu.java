/*
 * Stand-in replacement for the open-source SwipeMenuListView library, written for this app from the
 * app's own calls, with only the members the app uses. A SwipeMenu is the ordered list of buttons
 * hidden behind one row of a SwipeMenuListView; the app's SwipeMenuCreator adds the items, and the
 * index of an item in this order is the index passed to OnMenuItemClickListener.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    /** Items in the order they were added, laid out left to right. */
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
