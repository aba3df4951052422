/*
 * Runnable that hands one fetched NewsContent to the data pool's callback, calling
 * F10.hideProgress first and then onContentUpdated. When the pool has no callback set, run does
 * nothing.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

/**
 * 内容更新者。
 */
final class ContentUpdateTask implements Runnable {
    /**
     * 资讯管理者。
     */
    final NewsDataPool manager;
    /**
     * 请求得到的内容。
     */
    final NewsContent content;

    /**
     * 构造。
     *
     * @param manager 资讯管理者。
     * @param content 请求得到的内容。
     */
    ContentUpdateTask(NewsDataPool manager, NewsContent content) {

        this.manager = manager;
        this.content = content;
    }

    @Override
    public final void run() {
        if (manager.callback != null) {

            F10.hideProgress();
            manager.callback.onContentUpdated(content);
        }
    }
}
