/*
 * Background task for the table's top-load action. It finishes by resetting the activity's
 * selection on the UI thread.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

/**
 * 头部加载异步任务
 */
final class TableTopLoadTask extends AsyncTask<Void, Void, Void> {

    final TableTopLoadListener listener;

    TableTopLoadTask(TableTopLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // No background work is done; the task only moves resetSelection to a later point on the
        // UI thread.
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // onPostExecute runs on the UI thread, where the activity's views may be changed.
        listener.activity.resetSelection();
    }
}
