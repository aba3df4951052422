/*
 * Pull-to-refresh callback for the table that starts a TableRefreshTask.
 */
package com.elsalix.framework;

import com.gz.scrollview.OnRefreshListener;

/**
 * 顶部刷新监听器
 */
final class TableLeftRefreshListener implements OnRefreshListener {

    final TableActivity activity;

    TableLeftRefreshListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Each refresh gets a new task because an AsyncTask can be executed only once.
        new TableRefreshTask(this).execute();
    }
}
