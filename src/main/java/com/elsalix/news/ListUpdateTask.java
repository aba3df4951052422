package com.elsalix.news;

import com.elsalix.news.f10.F10;

/**
 * 列表更新者。
 */
final class ListUpdateTask implements Runnable {
    /**
     * 资讯管理者。
     */
    final NewsDataPool manager;
    /**
     * 之前缓存的列表数据。
     */
    final NewsList oldList;
    /**
     * 请求得到的列表数据。
     */
    final NewsList newList;

    /**
     * 构造。
     *
     * @param manager 资讯管理者。
     * @param oldList 之前缓存的列表数据。
     * @param newList 请求得到的列表数据。
     */
    ListUpdateTask(NewsDataPool manager, NewsList oldList, NewsList newList) {
        this.manager = manager;
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final void run() {
        // callback must already be set when this runs. The progress indicator is hidden before the
        // listener receives both lists.
        F10.hideProgress();
        manager.callback.onListUpdated(oldList, newList);
    }
}
