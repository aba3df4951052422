/*
 * Background task that holds the table's pull-to-refresh state for a fixed delay and then tells
 * the scroll view the refresh has finished.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

/**
 * 刷新异步任务
 */
final class TableRefreshTask extends AsyncTask<Void, Void, Void> {

    final TableLeftRefreshListener listener;

    TableRefreshTask(TableLeftRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Sleeps 5000 ms off the UI thread, so the refresh indicator stays for about five
            // seconds. An interruption is printed, and the task still returns normally.
            Thread.sleep(5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // Runs on the UI thread after the delay and ends the refresh animation.
        listener.activity.verticalScroll.onRefreshComplete();
    }
}
