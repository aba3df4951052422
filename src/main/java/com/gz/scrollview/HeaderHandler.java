package com.gz.scrollview;

import android.os.Handler;
import android.os.Message;

/**
 * Gets message 0 from CustomScrollView 80 ms after a release away from the bottom. Since the
 * finger has left the load positions, both load footers go back to idle (hidden, state 3). The
 * pull header needs nothing here: a release returns it to idle itself, or starts a refresh that
 * onRefreshComplete ends.
 */
final class HeaderHandler extends Handler {

    final CustomScrollView scrollView;

    HeaderHandler(final CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                scrollView.onLoadMoreComplete();
                scrollView.onTopLoadComplete();
                break;
            default:
                break;
        }
    }
}
