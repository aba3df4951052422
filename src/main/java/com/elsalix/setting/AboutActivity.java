/*
 * Fills the About screen with the app name plus "Android版", the company name, the update time from
 * resources, the AppConfig.channel value and a fixed version "3.5.1". It then wires the back
 * button and its surrounding layout to two listener classes, each built around this activity.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.util.AppConfig;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

public class AboutActivity extends ActivityInterface {
	private TextView versionView;
	private TextView companyView;
	private TextView buildDateView;
	private TextView titleView;
	private TextView productKeyView;
	private Button backButton;
	private FrameLayout backButtonLayout;

	@Override
	public void onCreate( Bundle savedInstanceState) {
		// noTitle is set before super.onCreate, so the flag is already in place while the base
		// class creates the activity.
		noTitle = true;
		super.onCreate(savedInstanceState);
		
		setContentView( R.layout.layout_about );
		buildDateView = (TextView)findViewById(R.id.tvbuilddate);
		versionView = (TextView)findViewById(R.id.version);
		companyView = (TextView)findViewById(R.id.tvcom01);
		productKeyView = (TextView)findViewById(R.id.tvproductkey);

		String version_name = getString(R.string.app_name).toString() + "Android版";
		versionView.setText( version_name );

		companyView.setText( R.string.company_name );

		String buildDate = getResources().getString(R.string.app_updateTime);
		buildDateView.setText( buildDate );
		productKeyView.setText( AppConfig.channel );

		this.titleView = (TextView)this.findViewById( R.id.title_view );
		TextView app_version =  (TextView)this.findViewById(R.id.tv_app_version);
		
		// The version label is a literal and does not read the package version.
		app_version.setText("3.5.1");
		this.titleView.setText( getString(R.string.productabout) );
		
		this.backButton = (Button)this.findViewById(R.id.back_btn);
		this.backButtonLayout = (FrameLayout)this.findViewById(R.id.back_btn_layout);
		
		// The button and its layout get separate listener types, and both hold this activity.
		backButton.setOnClickListener( new AboutClickListener(this) );
		backButtonLayout.setOnClickListener( new AboutClickListener2(this));
	}
}
