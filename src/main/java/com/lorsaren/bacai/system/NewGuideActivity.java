/*
 * Shows the guide as four full-screen image pages in a ScrollViewGroup paired with a
 * PageControlView indicator. GuidePageListener receives the scroll events.
 */
package com.lorsaren.bacai.system;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.PageControlView;
import com.lorsaren.bacai.ScrollViewGroup;
import com.lorsaren.gzgj.R;

public class NewGuideActivity extends ActivityInterface {
	private int[] guideImages = new int[] { 
			R.drawable.help1, 
			R.drawable.help2, 
			R.drawable.help3, 
			R.drawable.help4 
	};
	
	private PageControlView pageControl;
    ScrollViewGroup scrollView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title request comes before super.onCreate and setContentView, because Android
		// accepts window features only before content is added.
		requestNoTitle();
		super.onCreate(savedInstanceState);
		
		// A 32-bit pixel format with dithering gives smoother gradients in the guide images.
		getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER); // 抖动
		super.requestNoTitle();
		setContentView(R.layout.viewbegin);
		
		pageControl = (PageControlView) findViewById(R.id.pagecontrol);
		scrollView = (ScrollViewGroup) findViewById(R.id.scrollview);
		
		// Pages are added in array order, so help1 becomes the first child.
		for (int i : guideImages) {
			ImageView iv = new ImageView(this);
			iv.setImageDrawable(getResources().getDrawable(i));
			scrollView.addView(iv);
		}
		
		pageControl.bindScrollView(scrollView);
		scrollView.setScrollListener(new GuidePageListener(this));
	}
}
