/*
 * Callback for a pull-header refresh, which CustomScrollView.onRefreshComplete then ends.
 */
package com.gz.scrollview;

public interface OnRefreshListener {
    void onRefresh();
}
