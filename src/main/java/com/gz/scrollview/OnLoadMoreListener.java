/*
 * Callback to load more rows; CustomScrollView.onLoadMoreComplete puts its footer back to idle.
 */
package com.gz.scrollview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
