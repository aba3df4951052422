/*
 * Supplies the activity's prebuilt pages to the ViewPager. getCount returns the page count, and
 * instantiateItem attaches a page's root view and returns that view as its key. destroyItem leaves
 * the view attached, so pages are never rebuilt.
 */
package com.elsalix.news;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 内容视图适配器。
 */
final class NewsPagerAdapter extends PagerAdapter {
    /**
     * 资讯起始界面。
     */
    final NewsPagerActivity activity;

    /**
     * 构造。
     *
     * @param activity 资讯起始界面。
     */
    NewsPagerAdapter(NewsPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.pages.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {

        // 父视图
        ViewPager viewPager = (ViewPager) container;
        // 指定位置的 内容视图
        View page = activity.getPage(position).getRootView();

        // A view can have only one parent, so the page is detached first; createCategoryViews
        // already added every page to the pager.
        ViewGroup parent = (ViewGroup) page.getParent();
        if (parent != null) {
            //移除子视图
            parent.removeView(page);
        }
        //　添加到第一个
        viewPager.addView(page, 0);
        return page;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
    }
}
