/*
 * Two-option chooser that opens with option 1 selected when settingsState.fantiEnabled is set and
 * option 2 otherwise. Tapping an option moves the check mark and updates selectedIndex. Leaving by
 * the back button, its layout or the Back key shows a notice toast if the choice changed. It then
 * returns selectedIndex as the result code with an intent naming SettingActivity, and finishes.
 * The screen never writes fantiEnabled itself.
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
import com.lorsaren.bacai.Service.CrashApplication;

/**
 * 字体选择
 */
public class ZiTiActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private Button check1, check2;
    private Button backButton;
    private TextView titleView;
    private FrameLayout backButtonLayout;
    /**
     * An explicit intent naming SettingActivity, used only as the result data.
     */
    private Intent resultIntent;
    /**
     * 0 is the first option (the stored fantiEnabled flag set), 1 the second.
     */
    private int selectedIndex = 0;
    /**
     * Copied from selectedIndex once the stored flag is read, so a change shows up as
     * originalIndex != selectedIndex.
     */
    private int originalIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.lorsaren.gzgj.R.id.back_btn:
        case com.lorsaren.gzgj.R.id.back_btn_layout:
            if (originalIndex != selectedIndex) {
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(this, getString(com.lorsaren.gzgj.R.string.set_notice), 1).show();
            }
            // The result code is the raw index; 0 has the same value as Activity.RESULT_CANCELED,
            // so the caller receives 0 or 1 rather than RESULT_OK.
            setResult(selectedIndex, resultIntent);
            finish();
            break;
        case com.lorsaren.gzgj.R.id.layout1:
            selectedIndex = 0;
            check1.setVisibility(Button.VISIBLE);
            check2.setVisibility(Button.GONE);
            break;
        case com.lorsaren.gzgj.R.id.layout2:
            selectedIndex = 1;
            check1.setVisibility(Button.GONE);
            check2.setVisibility(Button.VISIBLE);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // noTitle is set before super.onCreate, so it is already in place when BaseActivity's
        // onCreate runs.
        noTitle = true;
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        // Requires a requestCode extra; a missing bundle or key makes this line throw.
        int requestCode = (Integer) getIntent().getExtras().get("requestCode");
        setContentView(com.lorsaren.gzgj.R.layout.activity_setting_ziti);
        option1Layout = (RelativeLayout) findViewById(com.lorsaren.gzgj.R.id.layout1);
        option2Layout = (RelativeLayout) findViewById(com.lorsaren.gzgj.R.id.layout2);
        backButton = (Button) findViewById(com.lorsaren.gzgj.R.id.back_btn);
        backButtonLayout = (FrameLayout) findViewById(com.lorsaren.gzgj.R.id.back_btn_layout);

        titleView = (TextView) findViewById(com.lorsaren.gzgj.R.id.title_view);
        titleView.setText(this.getString(com.lorsaren.gzgj.R.string.set_jianfanti));

        check1 = (Button) findViewById(com.lorsaren.gzgj.R.id.btn_done1);
        check2 = (Button) findViewById(com.lorsaren.gzgj.R.id.btn_done2);

        option1Layout.setOnClickListener(this);
        option2Layout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        // The check marks and selectedIndex are set from the stored flag: option 1 when it is set,
        // option 2 when it is clear.
        if (AppConfig.getStorage().settingsState.fantiEnabled) {
            check1.setVisibility(Button.VISIBLE);
            check2.setVisibility(Button.GONE);
            selectedIndex = 0;
        } else {
            check1.setVisibility(Button.GONE);
            check2.setVisibility(Button.VISIBLE);
            selectedIndex = 1;
        }

        originalIndex = selectedIndex;
        resultIntent = new Intent(this, SettingActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Same exit path as the back button: a toast if the choice changed, then the result
            // and finish.
            if (originalIndex != selectedIndex) {
                Toast.makeText(this, getString(com.lorsaren.gzgj.R.string.set_notice), 1).show();
            }
            setResult(selectedIndex, resultIntent);

            finish();
            break;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
