/*
 * On/off screen for settingsState.marketOpen. onCreate loads the stored settings and places the
 * check mark to match. Tapping option 1 or option 2 sets the enabled flag. Leaving through the
 * back button, its layout or the Back key writes hkTime, and also usaTime when MarketSession's
 * smartAddress is not empty. It then stores marketOpen and saves settingsState before finishing.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.util.AppConfig;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;

public class ZnfsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private Button check1, check2;
    private Button backButton;
    private TextView titleView;
    private FrameLayout backButtonLayout;
    /**
     * The choice on screen, written to marketOpen only when the user leaves.
     */
    private boolean enabled = false;
    /**
     * The MarketSession instance, fetched once in onCreate; its smartAddress is read when the user
     * leaves.
     */
    private MarketSession config;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.lorsaren.gzgj.R.id.back_btn:
        case com.lorsaren.gzgj.R.id.back_btn_layout:

            // Leaving always saves: hkTime fixed at "2400" plus the current enabled flag, even
            // with no change.
            AppConfig.getStorage().settingsState.hkTime = "2400";
            // "".equals(null) is false, so a null smartAddress still overwrites usaTime; only an
            // empty string keeps the old value.
            if (!"".equals(config.smartAddress)) {
                AppConfig.getStorage().settingsState.usaTime = config.smartAddress;
            }
            AppConfig.getStorage().settingsState.marketOpen = enabled;
            AppConfig.getStorage().settingsState.save();
            finish();
            break;

        case com.lorsaren.gzgj.R.id.layout1:
            // Option 1 turns the setting on and option 2 turns it off; only the check marks change
            // until the user leaves.
            enabled = true;
            check1.setVisibility(Button.VISIBLE);
            check2.setVisibility(Button.GONE);
            break;
        case com.lorsaren.gzgj.R.id.layout2:
            enabled = false;
            check1.setVisibility(Button.GONE);
            check2.setVisibility(Button.VISIBLE);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        noTitle = true;
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        setContentView(com.lorsaren.gzgj.R.layout.activity_setting_znfs);
        config = MarketSession.getInstance();
        // Loaded before marketOpen is read, so the check marks show the stored value.
        AppConfig.getStorage().settingsState.load();
        option1Layout = (RelativeLayout) findViewById(com.lorsaren.gzgj.R.id.layout1);
        option2Layout = (RelativeLayout) findViewById(com.lorsaren.gzgj.R.id.layout2);
        check1 = (Button) findViewById(com.lorsaren.gzgj.R.id.btn_done1);
        check2 = (Button) findViewById(com.lorsaren.gzgj.R.id.btn_done2);
        backButton = (Button) findViewById(com.lorsaren.gzgj.R.id.back_btn);
        backButtonLayout = (FrameLayout) findViewById(com.lorsaren.gzgj.R.id.back_btn_layout);
        titleView = (TextView) findViewById(com.lorsaren.gzgj.R.id.title_view);
        // Uses the resource-id overload of setText.
        titleView.setText(com.lorsaren.gzgj.R.string.set_znfs);
        option1Layout.setOnClickListener(this);
        option2Layout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        // The check marks and enabled flag are set from the value just loaded.
        if (AppConfig.getStorage().settingsState.marketOpen) {
            check1.setVisibility(Button.VISIBLE);
            check2.setVisibility(Button.GONE);
            enabled = true;
        } else {
            check1.setVisibility(Button.GONE);
            check2.setVisibility(Button.VISIBLE);
            enabled = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Same write sequence as the back button path; the two must stay in step so that every
            // way out stores the same fields.
            AppConfig.getStorage().settingsState.hkTime = "2400";
            if (!"".equals(config.smartAddress)) {
                AppConfig.getStorage().settingsState.usaTime = config.smartAddress;
            }
            AppConfig.getStorage().settingsState.marketOpen = enabled;
            AppConfig.getStorage().settingsState.save();
            finish();
            break;
        }
        // The event still goes to super.onKeyDown after the save and finish.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
