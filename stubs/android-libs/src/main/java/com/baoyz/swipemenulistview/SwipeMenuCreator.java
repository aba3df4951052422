/*
 * Stand-in replacement for the open-source SwipeMenuListView library, written for this app from the
 * app's own calls, with only the members the app uses. SwipeMenuListView calls create once for each
 * row view it builds, and the creator fills that row's empty SwipeMenu with SwipeMenuItems (see
 * com.elsalix.setting.AppListMenuCreator).
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
