/*
 * Handles the refresh button. It starts the spin animation; then, if the current page's
 * refreshList returns true, it asks the data pool to refresh the current channel, and otherwise it
 * shows an already-refreshed toast at the top.
 */
package com.elsalix.news;

import android.view.View;

import com.app.util.AppLog;
import com.app.util.DialogHelper;
import com.lorsaren.gzgj.R;

/**
 * 刷新按钮点击监听者。
 */
final class RefreshClickListener implements View.OnClickListener {
    /**
     * 资讯起始界面。
     */
    final NewsPagerActivity activity;

    /**
     * 构造。
     *
     * @param activity 资讯起始界面。
     */
    RefreshClickListener(NewsPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The spin starts whether or not a request is made.
        activity.leftButton.startAnimation(activity.rotateAnimation);
        if (activity.getPage(activity.viewPager.getCurrentItem()).refreshList()) {
            activity.dataManager.refreshChannel(activity.getCategory(activity.viewPager.getCurrentItem()));
            AppLog.devLog.logDev("标题栏区域刷新。");
        } else
            DialogHelper.showToastTop(activity, activity.getResources().getString(R.string.already_refresh));
    }
}
