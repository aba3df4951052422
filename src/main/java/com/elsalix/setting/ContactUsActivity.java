/*
 * Shows the contact screen. The first two contact rows are TextMetrics.sizeE wide and the third is
 * hidden, and the back button and its layout each route to a ContactUsClickListener instance.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.gzgj.R;

/**
 * 联系我们
 */
public class ContactUsActivity extends ActivityInterface {
	TextView titleView;
	FrameLayout backButtonLayout;
	LinearLayout contactLayout1, contactLayout2, contactLayout3;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		// noTitle is set before super.onCreate, so it is in place when the base onCreate runs.
		noTitle = true;
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_setting_contactus );
		titleView = (TextView)findViewById(R.id.title_view);

		titleView.setText( getString(R.string.menu_contactus) );
		contactLayout1 = (LinearLayout)findViewById( R.id.layout1 );
		contactLayout2 = (LinearLayout)findViewById( R.id.layout2 );
		contactLayout3 = (LinearLayout)findViewById( R.id.layout3 );

		// GONE means the row takes no space, even though it still gets layout params below.
		contactLayout3.setVisibility(View.GONE);

		// Width is TextMetrics.sizeE in pixels, and height wraps the content.
		contactLayout1.setLayoutParams( new LinearLayout.LayoutParams( TextMetrics.sizeE, LinearLayout.LayoutParams.WRAP_CONTENT) );
		contactLayout2.setLayoutParams( new LinearLayout.LayoutParams( TextMetrics.sizeE, LinearLayout.LayoutParams.WRAP_CONTENT) );
		contactLayout3.setLayoutParams( new LinearLayout.LayoutParams( TextMetrics.sizeE, LinearLayout.LayoutParams.WRAP_CONTENT) );

		backButtonLayout  = (FrameLayout) findViewById(R.id.back_btn_layout);		
		// Each back control gets its own listener instance built around this activity.
		backButtonLayout.setOnClickListener( new ContactUsClickListener(this) );
		
		findViewById(R.id.back_btn).setOnClickListener( new ContactUsClickListener(this) );
	}
}
