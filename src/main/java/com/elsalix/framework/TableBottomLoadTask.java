/*
 * Background task for the table's load-more action. It finishes by clearing the activity's
 * selection on the UI thread.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

/**
 * 底部载入异步任务
 */
final class TableBottomLoadTask extends AsyncTask<Void, Void, Void> {

    final TableBottomLoadListener listener;

    TableBottomLoadTask(TableBottomLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // No background work is done; the task only moves the clearSelection call to after the
        // current UI work.
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // onPostExecute runs on the UI thread, so touching the activity's views here is allowed.
        listener.activity.clearSelection();
    }
}
