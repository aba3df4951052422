/*
 * On a back-button tap, asks the current pager page to go back and finishes the activity only when
 * its goBack returns false.
 */
package com.elsalix.news;

import android.view.View;

/**
 * 返回按钮点击监听者。
 */
final class BackButtonClickListener implements View.OnClickListener {
    /**
     * 资讯起始界面。
     */
    final NewsPagerActivity activity;

    /**
     * 构造。
     *
     * @param activity 资讯起始界面。
     */
    BackButtonClickListener(NewsPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.getPage(activity.viewPager.getCurrentItem()).goBack()) {
            activity.finish();
        }
    }
}
