/*
 * Lets the user pick one of two display modes, 0 or 1; the visible done marker shows which one is
 * picked. The starting mode comes from settingsState.hongzhangEnabled: true gives 0 and false
 * gives 1. Leaving by the back button, its layout or the back key returns the chosen mode as the
 * result code together with resultIntent. A notice is shown when that mode differs from the
 * starting one.
 */
package com.elsalix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.util.AppConfig;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

public class BuySellColorActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout modeLayout1;
	private RelativeLayout modeLayout2;
	private TextView titleView;
	private Button backButton;
	private FrameLayout backButtonLayout;
	private Intent resultIntent;
	private Button doneButton1;
	private Button doneButton2;
	/**
	 * Only ever 0 or 1. It is passed to setResult as the result code.
	 */
	private int currentMode = 0;
	/**
	 * The mode at creation, compared on exit to decide whether to show the notice.
	 */
	private int initialMode;

	public void onClick( View v) {
		switch( v.getId() ) {
			case R.id.back_btn:
			case R.id.back_btn_layout:
				// The result is set before finish, so the calling activity receives it.
				this.setResult( currentMode, resultIntent );
				if( initialMode != currentMode ){
					Toast.makeText( this, getString( R.string.set_notice),
							Toast.LENGTH_LONG).show();
				}
				finish();
				break;
			case R.id.layout1:
				// Tapping a row only changes the selection. The mode is returned only on exit.
				currentMode =  0 ; 
				doneButton1.setVisibility(View.VISIBLE);
				doneButton2.setVisibility(View.GONE);
				break;
			case R.id.layout2:
				currentMode =  1 ; 
				doneButton1.setVisibility(View.GONE);
				doneButton2.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		noTitle = true;
		super.onCreate( savedInstanceState );

		setContentView( com.lorsaren.gzgj.R.layout.activity_setting_color);
		
		modeLayout1 = (RelativeLayout)findViewById( R.id.layout1 );
		modeLayout2 = (RelativeLayout)findViewById( R.id.layout2 );		
		backButton = (Button)findViewById( R.id.back_btn );
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);		
		titleView = (TextView)findViewById( R.id.title_view );
		titleView.setText( getString( R.string.set_zhangdie ) );
		
		doneButton1 = (Button)findViewById( R.id.btn_done1 );
		doneButton2 = (Button)findViewById( R.id.btn_done2 );		
		
		this.modeLayout1.setOnClickListener( this );
		this.modeLayout2.setOnClickListener( this );
		this.backButton.setOnClickListener( this );
		this.backButtonLayout.setOnClickListener( this );		

		if( AppConfig.getStorage().settingsState.hongzhangEnabled ) {
			doneButton1.setVisibility(View.VISIBLE);
			doneButton2.setVisibility(View.GONE);
			currentMode = 0;
		} else {
			currentMode = 1;
			doneButton1.setVisibility(View.GONE);
			doneButton2.setVisibility(View.VISIBLE);
		}
		
		// Captured after the branch above, so it holds the mode read from settings.
		initialMode = this.currentMode;
		resultIntent = new Intent(this, SettingActivity.class);
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit path as the back button. super.onKeyDown is still called after finish.
			this.setResult(currentMode, resultIntent );
			
			if( initialMode != currentMode ){
				Toast.makeText( this, getString(R.string.set_notice),
						Toast.LENGTH_LONG).show();
			}
			
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
