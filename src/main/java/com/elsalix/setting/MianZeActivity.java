/*
 * Shows the disclaimer screen and registers itself with CrashApplication. It closes on the back
 * button, its layout, the exit button or the back key.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

public class MianZeActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private Button exitButton;
	private Button backButton;
	private FrameLayout backButtonLayout;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.back_btn_layout:
		case R.id.exit_btn:
			// All three controls finish at once, with no confirmation step.
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestNoTitle is called before super.onCreate and before any content view is set.
		requestNoTitle();
		super.onCreate( savedInstanceState );

		// The activity is added to the CrashApplication instance right after creation, before its
		// layout is set.
		CrashApplication.getInstance().addActivity( this );

		setContentView( R.layout.activity_set_mianze );

		this.titleView = (TextView) findViewById( R.id.title_view );
		this.backButton = (Button) findViewById( R.id.back_btn );
		this.backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		this.exitButton =  (Button) findViewById( R.id.exit_btn );
		
		titleView.setText( getString( R.string.hq_set_mzsm ) );
		
		backButtonLayout.setOnClickListener( this );
		backButton.setOnClickListener( this );
		exitButton.setOnClickListener( this );
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish runs first, and the key event still goes to super.onKeyDown afterwards.
			finish();
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	protected void onResume() {
		super.onResume();

	}	
}
