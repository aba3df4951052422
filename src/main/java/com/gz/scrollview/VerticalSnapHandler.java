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
            	
            	// This checks the activity's horizontalScrollView, not this view. After 50 ms with
            	// no change, both views snap to the nearest multiple of itemWidth. Example: with
            	// itemWidth 100, 230 goes to 200.
            	if(lastScrollX == scrollView.activity.horizontalScrollView.getScrollX()){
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
            		lastScrollX = scrollView.activity.horizontalScrollView.getScrollX();
            	}
            	
            default:
                break;
        }
    }
}
