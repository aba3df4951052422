/*
 * Horizontal scroll view with an elastic edge: it scrolls itself by finger movement, and when a
 * scroll end is reached it also shifts its first child's layout by the same offset. On release it
 * lays the child back at its saved bounds under a short translate animation. onFinishInflate
 * captures the child, and originalBounds keeps the child's position from the first edge hit so the
 * release can restore it.
 */
package com.gz.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class MYHorizontalScrollView extends HorizontalScrollView{
	private View contentView;
	private float lastX;
	/**
	 * Empty means no shift is pending; set at the first edge hit of a drag and emptied on release.
	 */
	private Rect originalBounds = new Rect();
	
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {  
            // Captured once inflation ends, so touch handling has the content child to move.
            contentView = getChildAt(0);  
        }
		super.onFinishInflate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {  
            return super.onTouchEvent(ev);  
        }  
        int action = ev.getAction();  
        switch (action) {  
        case MotionEvent.ACTION_DOWN:  
            lastX = ev.getX();  
            break;  
        case MotionEvent.ACTION_UP:  
            // 手指松开，内容还原  
            if (!originalBounds.isEmpty()) {  
                // 开启动画  
                TranslateAnimation translateAnimation = new TranslateAnimation(contentView.getLeft(), 0,  
                        originalBounds.left, 0);  
                translateAnimation.setDuration(50);  
                contentView.setAnimation(translateAnimation);  
                // 设置还原  
                contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right,originalBounds.bottom);  
                originalBounds.setEmpty();  
            }
            break;  
  
        case MotionEvent.ACTION_MOVE:  
            // 计算偏移量  
            int offset = (int) (lastX - ev.getX());  
            // 开始移动  
            scrollBy(offset, 0);  
            lastX = ev.getX();  
            // 内容移动  
            int maxScrollX = contentView.getMeasuredWidth() - getWidth();  
            int currScrollX = getScrollX();  
            boolean isLimit = currScrollX == 0 || maxScrollX == currScrollX;  
            if (isLimit) {  
                if (originalBounds.isEmpty()) {  
                    originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView  
                            .getBottom());  
                }  
                // 原有位置减去偏移量  
                contentView.layout(contentView.getLeft() - offset, contentView.getTop(),  
                        contentView.getRight() - offset, contentView.getBottom());  
            }  
            break;  
        }  
        // Every event still reaches the superclass after this handling.
        return super.onTouchEvent(ev);  
	}

	protected MYHorizontalScrollView() {
		super(null);
	}

	public MYHorizontalScrollView(Context context) {
		super(context);
	}

	public MYHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
