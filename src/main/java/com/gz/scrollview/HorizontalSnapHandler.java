package com.gz.scrollview;

import android.os.Handler;
import android.os.Message;

/**
 * Scroller to snap to nearest item
 */
final class HorizontalSnapHandler extends Handler {

    final CustomHorizontalScrollView scrollView;
    
    private int lastScrollX = 0; //Scroller记录的上一个位置
    
    HorizontalSnapHandler(final CustomHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Polls every 50 ms. When scroll x is unchanged between two polls, both views snap to the
        // nearest multiple of columnWidthPx. Example: with columnWidthPx 100, 230 scrolls -30 to 200 and
        // 270 scrolls +30 to 300.
        switch (msg.what) {
            case 0:
            	
            	if(lastScrollX == scrollView.getScrollX()){
            		final int currentX = lastScrollX%scrollView.activity.columnWidthPx;
 					if(currentX < scrollView.activity.columnWidthPx/2){
 						scrollView.scrollSmoothly(scrollView.activity.horizontalScroll, -1*currentX);
 						scrollView.scrollSmoothly(scrollView.activity.categoryScroll, -1*currentX);
 					}else{
 						scrollView.scrollSmoothly(scrollView.activity.horizontalScroll,  scrollView.activity.columnWidthPx - currentX);
 						scrollView.scrollSmoothly(scrollView.activity.categoryScroll,  scrollView.activity.columnWidthPx - currentX);
 					}
            	}else{
            		scrollView.scrollHandler.sendEmptyMessageDelayed(0, 50);
            		// Records the position checked on the next poll.
            		lastScrollX = scrollView.getScrollX();
            	}
            default:
                break;
        }
    }
}
