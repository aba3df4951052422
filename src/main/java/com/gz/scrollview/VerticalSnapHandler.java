/*
 * Handler that snaps two linked horizontal scroll views to a column boundary once scrolling
 * settles. It re-posts message 0 through scrollView.scrollHandler every 50 ms, keeping the last
 * position in lastScrollX, until two reads agree. Then it moves horizontalScroll and
 * categoryScroll together by the same amount, found from the remainder modulo columnWidthPx.
 */
package com.gz.scrollview;

import android.os.Handler;
import android.os.Message;

final class VerticalSnapHandler extends Handler {

    final CustomScrollView scrollView;
    
    private int lastScrollX = 0;
    
    VerticalSnapHandler(final CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
            	
            	// This checks the activity's horizontalScroll, not this view. After 50 ms with
            	// no change, both views snap to the nearest multiple of columnWidthPx. Example: with
            	// columnWidthPx 100, 230 goes to 200.
            	if(lastScrollX == scrollView.activity.horizontalScroll.getScrollX()){
            		final int currentX = lastScrollX%scrollView.activity.columnWidthPx;
 					// A remainder of exactly half goes forward: with columnWidthPx 100, 250 moves
 					// +50 to 300.
 					if(currentX < scrollView.activity.columnWidthPx/2){
 						scrollView.scrollSmoothly(scrollView.activity.horizontalScroll, -1*currentX);
 						scrollView.scrollSmoothly(scrollView.activity.categoryScroll, -1*currentX);
 					}else{
 						scrollView.scrollSmoothly(scrollView.activity.horizontalScroll,  scrollView.activity.columnWidthPx - currentX);
 						scrollView.scrollSmoothly(scrollView.activity.categoryScroll,  scrollView.activity.columnWidthPx - currentX);
 					}
            	}else{
            		scrollView.scrollHandler.sendEmptyMessageDelayed(0, 50);
            		lastScrollX = scrollView.activity.horizontalScroll.getScrollX();
            	}
            	
            default:
                break;
        }
    }
}
