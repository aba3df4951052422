/*
 * Callback for a top load; CustomScrollView.onTopLoadComplete puts its footer back to idle.
 */
package com.gz.scrollview;

public interface OnTopLoadListener {
    void onTopLoad();
}
