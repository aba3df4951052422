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
        // nearest multiple of itemWidth. Example: with itemWidth 100, 230 scrolls -30 to 200 and
        // 270 scrolls +30 to 300.
        switch (msg.what) {
            case 0:
            	
            	if(lastScrollX == scrollView.getScrollX()){
            		final int currentX = lastScrollX%scrollView.activity.itemWidth;
 					if(currentX < scrollView.activity.itemWidth/2){
 						scrollView.scrollSmoothly(scrollView.activity.horizontalScrollView, -1*currentX);
 						scrollView.scrollSmoothly(scrollView.activity.headerScrollView, -1*currentX);
 					}else{
 						scrollView.scrollSmoothly(scrollView.activity.horizontalScrollView,  scrollView.activity.itemWidth - currentX);
 						scrollView.scrollSmoothly(scrollView.activity.headerScrollView,  scrollView.activity.itemWidth - currentX);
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
