/*
 * Builds an update screen whose single text view shows the fixed current version 3.5.1, the
 * app_updateTime publish date, and the version held in AppConfig.nickname. AppUtils.isVersionNewer
 * compares those two versions, and the result is stored in the public updateAvailable field. That
 * result decides whether the text ends with an already-newest note or with an update prompt and
 * AppConfig.email. The OK and back buttons are handed to listener classes together with this
 * activity.
 */
package com.lorsaren.bacai.system;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

public class JQuoteGoUp extends ActivityInterface {
    public static JQuoteGoUp instance;

    /**
     * Starts as true and is overwritten in every onCreate by the version comparison.
     */
    public boolean updateAvailable = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppConfig.selectedIndex = 6;
        StringBuffer sb = new StringBuffer();
        String times = getString(R.string.app_updateTime);
        String startTitle = getString(R.string.menu_updata);

        sb.append(getString(R.string.goup_current_version));
        sb.append("3.5.1");
        sb.append("\n");
        String beforeTime = getString(R.string.goup_publish_date) + times;
        sb.append(beforeTime);
        sb.append("\n");
        sb.append(getString(R.string.goup_new_version));
        sb.append(AppConfig.nickname);
        sb.append("\n");
        // The same 3.5.1 literal appended above is compared here, so the shown and compared
        // current versions match.
        updateAvailable = AppUtils.isVersionNewer("3.5.1", AppConfig.nickname);
        Button okButton = (Button) findViewById(R.id.btngoupok);
        okButton.setOnClickListener(new GoUpClickListener(this));
        Button cancleButton = (Button) findViewById(R.id.btngoupback);
        cancleButton.setOnClickListener(new GoUpBackClickListener(this));
        String url = "";
        // With no newer version, only the goup_is_newest text is appended. With one, the update
        // prompt, the URL label and AppConfig.email are appended (the button then opens that URL).
        if (!updateAvailable) {
            url = getString(R.string.goup_is_newest);
        } else {
            sb.append(getString(R.string.goup_please_click_to_updata));
            sb.append("\n" + getString(R.string.goup_updata_url));
            url = AppConfig.email;
        }
        sb.append(url);
        TextView text = (TextView) findViewById(R.id.txtgoup1);
        text.setText(sb.toString());
    }

    @Override
    protected final void initTitleBar(ActivityInterface main) {
        super.initTitleBar(main);

        // The layout is set here, so the findViewById calls in onCreate rely on this having run
        // before them.
        setContentView(R.layout.layout_quotegoup);
    }

    @Override
    public final void handleCommand(int m) {
        switch (m) {
        case 80:
            DialogHelper.showKickOutDialog(this);
            break;
        }
    }
}
