/*
 * Widens the refresh button's touch area by installing a TouchDelegate on its parent view. The
 * activity posts this task through its handler, so it runs after onCreate returns and getHitRect
 * reads the button's position in its parent.
 */
package com.elsalix.news;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大刷新按钮触摸区域的任务。
 */
final class LeftButtonTouchTask implements Runnable {
    /**
     * 资讯起始界面。
     */
    final NewsPagerActivity activity;

    /**
     * 构造。
     *
     * @param activity 资讯起始界面。
     */
    LeftButtonTouchTask(NewsPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 扩大按钮的点击区域
        View view = activity.leftButton;
        // These offsets are added to each edge. For example, a hit rect of (10, 10, 60, 50)
        // becomes (-110, -70, 180, 130).
        Rect rect = new Rect(-120, -80, 120, 80);
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        bounds.left += rect.left;
        bounds.top += rect.top;
        bounds.right += rect.right;
        bounds.bottom += rect.bottom;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        // Only a View parent can hold the delegate, so no delegate is installed otherwise.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
