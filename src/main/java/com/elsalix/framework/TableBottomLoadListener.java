/*
 * Load-more callback for the table scroll view that starts a TableBottomLoadTask.
 */
package com.elsalix.framework;

import com.gz.scrollview.OnLoadMoreListener;

/**
 * 底部载入监听器
 */
final class TableBottomLoadListener implements OnLoadMoreListener {

    final TableActivity activity;

    TableBottomLoadListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // A new task is created on every call, because an AsyncTask instance can be executed only
        // once.
        new TableBottomLoadTask(this).execute();
    }
}
