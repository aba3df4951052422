/*
 * Opens JMain. It sets the language first, configures the window, inflates viewbegin and
 * initialises AppConfig with this activity. It then reads any launch extras into private fields
 * before starting JMain.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.app.util.AppUtils;
import com.app.util.AppConfig;
import com.lorsaren.gzgj.R;

/**
 * Pass-through screen: it sets the language and AppConfig, opens JMain, and finishes at once so
 * it does not stay in the back stack.
 */
public class ViewToJMainActivity extends Activity  {
	private String startFlag, infoId, infoTypeName, createTime, title, content;
    private int[] helpImages = new int[]{R.drawable.help1,R.drawable.help2,R.drawable.help3,R.drawable.help4};
    private int flatColor=0xffA63401;
    private int riseColor=0xffFF302B;
    private int fallColor=0xff00E10B;
    private int unchangedColor=0xff297312;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The language is set before super.onCreate and before any layout is inflated.
    	AppUtils.setLanguage(this, TextMetrics.sizeA);
    	
        super.onCreate(savedInstanceState);
        
        getWindow().setFormat(PixelFormat.RGBA_8888);// 用于提升 View 的渲染效果
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);// 用于提升 View 的渲染效果
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
        
        setContentView(R.layout.viewbegin);
        // AppConfig is initialised here, before the JMain intent is sent.
        AppConfig.init(this);
        
        //get intent bundle
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are optional; missing keys leave these fields null.
        if (bundle != null){
        	startFlag = bundle.getString("start_flag");
        	infoId = bundle.getString("info_id");
        	infoTypeName = bundle.getString("info_type_name");
        	createTime = bundle.getString("create_time");
        	title = bundle.getString("title");
        	content = bundle.getString("content");
		}
        
        Intent intent2JMain = new Intent(ViewToJMainActivity.this, JMain.class);
        Bundle bundle2JMain = new Bundle();
        // The Bundle attached is empty, so JMain's extras carry none of the values read above.
        intent2JMain.putExtras(bundle2JMain);
        startActivity(intent2JMain);
        finish();
    }
}
