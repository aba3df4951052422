/*
 * Shows a fixed title and body text from string resources. The back button, its surrounding
 * layout, the exit button and the hardware Back key all just finish the screen. The activity
 * registers itself with CrashApplication while it is created.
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

/**
 * 交易模块-免责
 */

public class TradeMianZeActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private TextView contentText;

    private Button backButton;
    private Button exitButton;

    private FrameLayout backButtonLayout;

    @Override
    public void onClick(View v) {
        // The two back ids share one path; exit_btn does the same thing, and any other id is
        // ignored.
        switch (v.getId()) {
        case com.lorsaren.gzgj.R.id.back_btn:
        case com.lorsaren.gzgj.R.id.back_btn_layout:
            finish();
            break;
        case com.lorsaren.gzgj.R.id.exit_btn:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestNoTitle();
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; requestNoTitle runs before
        // super.onCreate, as in the other BaseActivity screens here.
        CrashApplication.getInstance().addActivity(this);
        setContentView(com.lorsaren.gzgj.R.layout.activity_trade_mianze);
        titleView = (TextView) findViewById(com.lorsaren.gzgj.R.id.title_view);
        titleView.setText(this.getString(com.lorsaren.gzgj.R.string.hq_set_mzsm));
        contentText = (TextView) findViewById(com.lorsaren.gzgj.R.id.t_newstext);
        backButton = (Button) findViewById(com.lorsaren.gzgj.R.id.back_btn);
        backButtonLayout = (FrameLayout) findViewById(com.lorsaren.gzgj.R.id.back_btn_layout);
        exitButton = (Button) findViewById(com.lorsaren.gzgj.R.id.exit_btn);
        // The body is a single string resource set once; nothing on the screen changes it later.
        contentText.setText(getString(com.lorsaren.gzgj.R.string.trade_mianzenew));
        backButtonLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes on key down for Back, and the event is still passed to
        // super.onKeyDown, whose result is returned for every key.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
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
