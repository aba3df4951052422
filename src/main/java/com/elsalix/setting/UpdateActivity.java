/*
 * Version screen. It shows a hard-coded current version, a build-time string and
 * AppConfig.nickname as the newer version. It compares the two with AppUtils.isVersionNewer to
 * decide between an update notice with a visible update button and an up-to-date notice with the
 * button hidden. The update button opens MarketSession's updateUrl through an ACTION_VIEW intent.
 * Back, its layout and the hardware Back key finish the screen.
 */
package com.elsalix.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;

/**
 * 软件更新
 */

public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private TextView titleView;
    /**
     * Starts true and is recomputed in onCreate before the screen is drawn.
     */
    public boolean updateAvailable = true;
    private TextView currentVersionText, updateTimeText, newVersionText,
            noticeText;
    private FrameLayout backButtonLayout;

    private Button updateButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.lorsaren.gzgj.R.id.back_btn:
        case com.lorsaren.gzgj.R.id.back_btn_layout:
            finish();
            break;
        case com.lorsaren.gzgj.R.id.update_btn:
            try {
                // Uri.parse of a null URL, or having no app to handle the intent, throws; the
                // catch below prints the error and keeps the screen open.
                Uri uri = Uri.parse(MarketSession.getInstance().updateUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestNoTitle();
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        setContentView(com.lorsaren.gzgj.R.layout.activity_set_update);
        titleView = (TextView) findViewById(com.lorsaren.gzgj.R.id.title_view);
        backButton = (Button) findViewById(com.lorsaren.gzgj.R.id.back_btn);
        backButtonLayout = (FrameLayout) findViewById(com.lorsaren.gzgj.R.id.back_btn_layout);
        updateButton = (Button) findViewById(com.lorsaren.gzgj.R.id.update_btn);
        titleView.setText(this.getString(com.lorsaren.gzgj.R.string.version_title));
        currentVersionText = (TextView) findViewById(com.lorsaren.gzgj.R.id.version_current);
        newVersionText = (TextView) findViewById(com.lorsaren.gzgj.R.id.version_new);
        updateTimeText = (TextView) findViewById(com.lorsaren.gzgj.R.id.version_time);
        noticeText = (TextView) findViewById(com.lorsaren.gzgj.R.id.update_notice);
        backButton.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // The current version is a fixed string here, not read from the package.
        String version = "3.5.1";
        String updateTime = UpdateActivity.this
                .getString(com.lorsaren.gzgj.R.string.app_updateTime);
        currentVersionText.setText(version);
        updateTimeText.setText(updateTime);
        newVersionText.setText(AppConfig.nickname);
        // The hard-coded version is passed first and AppConfig.nickname second; the result alone
        // decides which notice and button state are shown.
        updateAvailable = AppUtils.isVersionNewer(version, AppConfig.nickname);

        if (updateAvailable) {
            noticeText.setText(getString(com.lorsaren.gzgj.R.string.version_updatenotice));
            updateButton.setVisibility(View.VISIBLE);
        } else {
            noticeText.setText(getString(com.lorsaren.gzgj.R.string.version_newest));
            updateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The activity finishes on Back, and the key is still passed to super.onKeyDown, whose
        // result is returned.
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
