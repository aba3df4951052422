/*
 * Top-load callback for the table scroll view that starts a TableTopLoadTask.
 */
package com.elsalix.framework;

import com.gz.scrollview.OnTopLoadListener;

/**
 * 头部加载监听器
 */
final class TableTopLoadListener implements OnTopLoadListener {

    final TableActivity activity;

    TableTopLoadListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopLoad() {
        // Creates a fresh task per call because AsyncTask instances run only once.
        new TableTopLoadTask(this).execute();
    }
}
