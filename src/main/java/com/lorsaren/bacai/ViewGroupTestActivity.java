/*
 * Start-up help screen. It sets the language and window options, inflates viewbegin with a page
 * indicator and a pager, and copies any launch extras into fields. It then starts
 * SplashLoadCallback in the background, binds the indicator to the pager and registers a
 * ViewPageEndListener. The static applyColorScheme sets app-wide ThemeResources colours and
 * drawables according to the hongzhangEnabled setting.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.app.util.AppUtils;
import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

public class ViewGroupTestActivity extends Activity  {
	PageControlView pageControl;
	ScrollViewGroup scrollView;
	String startFlag, infoId, infoTypeName, createTime, title, content;
    /**
     * These are the four help drawables, help1 to help4, in that order.
     */
    int[] helpImages = new int[]{R.drawable.help1,R.drawable.help2,R.drawable.help3,R.drawable.help4};
    /**
     * These are ARGB values with full alpha; applyColorScheme decides which ThemeResources field
     * gets each one.
     */
    int brownColor=0xffA63401;
    int redColor=0xffFF302B;
    int greenColor=0xff00E10B;
    int darkGreenColor=0xff297312;

    // 根据涨跌配色设置全局颜色和图片
    static void applyColorScheme(ViewGroupTestActivity activity) {
        Resources resources;
        // Each branch picks only an arrow id, and a single getDrawable call after the if loads it.
        int upArrowId;
        // When hongzhangEnabled is true, rises are red and falls green, with clr_up and clr_down. Otherwise
        // every colour and background is swapped and the _hk arrows are used. These are static
        // ThemeResources fields, so the change applies app-wide.
        if (com.app.util.AppConfig.getStorage().settingsState.hongzhangEnabled) {
            // In this branch padding is red and margin green; the else branch swaps them.
            ThemeResources.padding = activity.redColor;
            ThemeResources.margin = activity.greenColor;
            ThemeResources.innerPadding = activity.brownColor;
            ThemeResources.innerMargin = activity.darkGreenColor;
            ThemeResources.buttonDrawable = activity.getResources().getDrawable(R.drawable.stocklist_bg_green);
            ThemeResources.backgroundDrawable = activity.getResources().getDrawable(R.drawable.stocklist_bg_red);
            ThemeResources.borderDrawable = activity.getResources().getDrawable(R.drawable.stocklist_bg_green_block);
            ThemeResources.iconDrawable = activity.getResources().getDrawable(R.drawable.stocklist_bg_red_block);
            ThemeResources.pressedDrawable = activity.getResources().getDrawable(R.drawable.clr_down);
            resources = activity.getResources();
            upArrowId = R.drawable.clr_up;
        } else {
            ThemeResources.padding = activity.greenColor;
            ThemeResources.margin = activity.redColor;
            ThemeResources.innerPadding = activity.darkGreenColor;
            ThemeResources.innerMargin = activity.brownColor;
            ThemeResources.buttonDrawable = activity.getResources().getDrawable(R.drawable.stocklist_bg_red);
            ThemeResources.backgroundDrawable = activity.getResources().getDrawable(R.drawable.stocklist_bg_green);
            ThemeResources.borderDrawable = activity.getResources().getDrawable(R.drawable.stocklist_bg_red_block);
            ThemeResources.iconDrawable = activity.getResources().getDrawable(R.drawable.stocklist_bg_green_block);
            ThemeResources.pressedDrawable = activity.getResources().getDrawable(R.drawable.clr_down_hk);
            resources = activity.getResources();
            upArrowId = R.drawable.clr_up_hk;
        }
        ThemeResources.selectedDrawable = resources.getDrawable(upArrowId);
    }

	@Override
	protected void onPause() {
		// Only the superclass work runs here.
		super.onPause();
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The language is set first, before super.onCreate and before any view is inflated.
    	AppUtils.setLanguage(this, TextMetrics.sizeA);
    	
        super.onCreate(savedInstanceState);
        
        getWindow().setFormat(PixelFormat.RGBA_8888);// 用于提升 View 的渲染效果
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);// 用于提升 View 的渲染效果
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
        
        setContentView(R.layout.viewbegin);
        pageControl = (PageControlView) findViewById(R.id.pagecontrol);
        scrollView = (ScrollViewGroup) findViewById(R.id.scrollview);
        
        //get intent bundle
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are optional; getString gives null for a missing key, so any of these fields can
        // be null.
        if (bundle != null){
        	startFlag = bundle.getString("start_flag");
        	infoId = bundle.getString("info_id");
        	infoTypeName = bundle.getString("info_type_name");
        	createTime = bundle.getString("create_time");
        	title = bundle.getString("title");
        	content = bundle.getString("content");
		}
       
        // SplashLoadCallback receives this activity.
        AppUtils.runInBackground(new SplashLoadCallback(this));

        // bindScrollView reads the child count; SplashRunnable binds again once it has added the
        // pages.
        pageControl.bindScrollView(scrollView);
        // setCurrentPage calls this listener on every page change, including snaps after a swipe.
        scrollView.setScrollListener(new ViewPageEndListener(this));
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
