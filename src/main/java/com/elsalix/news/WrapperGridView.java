/*
 * A GridView whose onMeasure always passes an AT_MOST height of Integer.MAX_VALUE >> 2, so it
 * measures tall enough to show every row without scrolling inside itself.
 */
package com.elsalix.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapperGridView extends GridView {
	public WrapperGridView(Context context){
		super(context);
	}
	public WrapperGridView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public WrapperGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	/**
	 * The shift keeps the size within the 30 bits a MeasureSpec reserves for sizes.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// 以足够大的高度测量，使网格完全展开。
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
