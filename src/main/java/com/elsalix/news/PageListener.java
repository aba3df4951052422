/*
 * Callback registered on the data pool that routes results to the pages. A list goes to the page
 * whose channel matches the list's typeId2, article content goes to the item open on the current
 * page, and an end-of-data notice removes the current page's footer and shows a toast.
 */
package com.elsalix.news;

import android.widget.Toast;

import com.app.util.AppLog;
import com.lorsaren.gzgj.R;

/**
 * 内容视图监听。
 */
final class PageListener implements NewsListener {
    /**
     * 资讯起始界面。
     */
    final NewsPagerActivity activity;

    /**
     * 构造。
     *
     * @param activity 资讯起始界面。
     */
    PageListener(NewsPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoMoreInfo() {

        activity.getPage(activity.viewPager.getCurrentItem()).removeFooter();
        Toast.makeText(activity, R.string.no_more_info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Leading 《…》 titles are stripped before display. If no channel matches, indexOfCategory falls
     * back to the current page.
     */
    @Override
    public final void onListUpdated(NewsList oldList, NewsList newList) {
        // 处理不规则的内容。
        newList.stripBookTitles();

        // 告诉对应类别的显示界面显示最新的资讯。
        activity.getPage(activity.indexOfCategory(newList.getTypeId2())).showNewsList(newList);
        AppLog.devLog.logDev("当前列表：" + activity.getCategory(activity.viewPager.getCurrentItem()).getPlainText());
        AppLog.devLog.logDev("更新列表：" + newList.getPlainText());

        activity.viewPager.invalidate();
    }

    @Override
    public final void onContentUpdated(NewsContent content) {

        int currentIndex = activity.viewPager.getCurrentItem();
        NewsDetailView page = activity.getPage(currentIndex);
        NewsList category = activity.getCategory(currentIndex);
        // getItem returns null for an out-of-range index, and in that case the content is dropped.
        NewsItem item = category.getItem(page.getCurrentIndex());
        if (null != item) {

            item.copyContent(content);
            activity.getPage(currentIndex).showNews(item);
        }
    }
}
