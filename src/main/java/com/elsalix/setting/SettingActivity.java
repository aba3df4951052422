/*
 * Settings screen with three switches bound to the shared AppConfig settingsState, plus a version
 * row. onCreate loads the settings, shows them on the switches and remembers the first two flags;
 * each switch listener receives this activity. Leaving by the back button, its layout or the back
 * key goes through saveAndFinish. That method adjusts two time fields when marketOpen is set,
 * shows a notice if either remembered flag changed, then saves and finishes.
 */
package com.elsalix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.session.MarketSession;
import com.app.session.UserSettings;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

/**
* 系统配置界面
*/
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private FrameLayout backButtonLayout;
	private RelativeLayout versionUpdateLayout;
	private TextView versionText;
	private ImageView newVersionIcon;
	private Intent intent;

	private MarketSession configManager;
	private SwitchView hzldSwitch,fontSwitch;
	private SwitchView smartSendSwitch;
	/**
	 * Holds hongzhangEnabled and fantiEnabled as loaded in onCreate, used to decide whether to
	 * show the notice.
	 */
	private boolean initialOption1, initialOption2;

	// 配置对象
	UserSettings settings = null;

	/**设置更改保存到本地**/
	private void saveAndFinish() {
		// When marketOpen is set, hkTime becomes "2400" and usaTime takes smartAddress. If
		// smartAddress is empty, the old usaTime stays.
		if( this.settings.marketOpen ) {
			settings.hkTime= "2400";
			if( !"".equals( configManager.smartAddress ) ) {
				settings.usaTime = configManager.smartAddress;
			}
		}

		if( this.initialOption1 != settings.hongzhangEnabled || this.initialOption2 != settings.fantiEnabled ) {
			Toast.makeText( this, R.string.set_notice, Toast.LENGTH_SHORT ).show();
		}

		// save runs on every exit path, even when nothing changed.
		settings.save();
		this.finish();
	}

	public void onClick( View v ) {
		switch( v.getId() ) {
			case R.id.back_btn:
			case R.id.back_btn_layout:
				saveAndFinish();
				break;
			case R.id.version_update: //版本信息
				intent = new Intent(this,UpdateActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		noTitle = true;
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_setting );

		this.configManager = MarketSession.getInstance();
		AppConfig.getStorage().settingsState.load();

		hzldSwitch = (SwitchView)findViewById( R.id.switch_hzld);
		fontSwitch = (SwitchView)findViewById( R.id.switch_ziti);
		smartSendSwitch = (SwitchView)findViewById( R.id.switch_znfs);
		versionUpdateLayout = (RelativeLayout)findViewById(R.id.version_update);
		this.versionText = (TextView)findViewById(R.id.tv_version);//版本信息
		this.newVersionIcon = (ImageView)findViewById(R.id.iv_new_version);//最新版本提示
		this.backButton = (Button) findViewById( R.id.back_btn );
		this.backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);

		this.versionUpdateLayout.setOnClickListener(this);
		backButton.setOnClickListener( this );
		backButtonLayout.setOnClickListener( this );
		
		hzldSwitch.setOnSwitchListener( new AutoRefreshSwitchListener(this) );
		fontSwitch.setOnSwitchListener( new KeepScreenOnSwitchListener(this) );
		smartSendSwitch.setOnSwitchListener( new PushSwitchListener(this) );
		
		// settings refers to the shared AppConfig settingsState object itself, so saveAndFinish
		// saves that object.
		settings = AppConfig.getStorage().settingsState;
		this.settings.load();

		this.initialOption1 = this.settings.hongzhangEnabled;
		this.initialOption2 = this.settings.fantiEnabled;
		
		this.hzldSwitch.setChecked( this.initialOption1 );
		this.fontSwitch.setChecked(this.initialOption2);
		this.smartSendSwitch.setChecked( this.settings.marketOpen );

		String lastVersion = AppConfig.nickname;
		this.versionText.setText(getString(R.string.version)+ "(3.5.1)" );
		// The new-version icon shows only when AppUtils.isVersionNewer returns true for the fixed
		// "3.5.1" and AppConfig.nickname.
		this.newVersionIcon.setVisibility( (AppUtils.isVersionNewer( "3.5.1", lastVersion ) ? View.VISIBLE : View.GONE) );
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// settings is cleared after super.onDestroy, and the saved toast is shown on every
		// destroy.
		settings = null;
		DialogHelper.showToastTop( SettingActivity.this,getResources().getString( R.string.login_setup_saved ) );
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			// super.onKeyDown still runs after saveAndFinish.
			saveAndFinish();
		}
		return super.onKeyDown( keyCode, event );
	}
}
