/*
 * Uses the same back behaviour for taps on the back button's container: the current page's goBack
 * runs first, and the activity finishes only if it returns false.
 */
package com.elsalix.news;

import android.view.View;

/**
 * 返回按钮容器点击监听者。
 */
final class BackLayoutClickListener implements View.OnClickListener {
    /**
     * 资讯起始界面。
     */
    final NewsPagerActivity activity;

    /**
     * 构造。
     *
     * @param activity 资讯起始界面。
     */
    BackLayoutClickListener(NewsPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.getPage(activity.viewPager.getCurrentItem()).goBack()) {

            activity.finish();
        }
    }
}
