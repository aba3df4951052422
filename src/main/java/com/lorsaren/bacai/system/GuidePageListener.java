/*
 * Closes NewGuideActivity with its slide-in transition once a page-end callback finds the current
 * page beyond the scroll view's last child index.
 */
package com.lorsaren.bacai.system;

import com.lorsaren.bacai.PageEndListener;

final class GuidePageListener implements PageEndListener {
    final NewGuideActivity	activity;
    GuidePageListener(NewGuideActivity newguideactivity) {
        super();
        activity = newguideactivity;
    }
    @Override
    public final void onPageEnd(int i) {
        if (activity.scrollView.getCurrentPage() > activity.scrollView.getChildCount() - 1) {
            activity.finish();
            activity.slideInTransition();
        }
    }
}
