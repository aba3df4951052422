package com.lorsaren.bacai.system;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.app.session.AppState;
import com.app.util.AppConfig;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

/**
 * Title: 登录设置，不再提示
 * 
 */
public class JHqLoginSetup extends ActivityInterface {
    private CheckBox noHintCheckBox;
    private AppState setting = null;
    int hintFlag= 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_hploginsetup);
        noHintCheckBox = (CheckBox)findViewById(R.id.cbnothint);

        setting = AppConfig.getStorage();
        setting.settingsState.load();
        // A stored flag of 0 means the server list shows at login (as JMain reads it), so the box
        // is checked exactly when selectedServer is 0. load() runs first so the stored value is current.
        AppConfig.pendingSave = (setting.settingsState.selectedServer == 0) ? true : false;
        noHintCheckBox.setChecked(AppConfig.pendingSave);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
                //保存不再提示修改
            if(noHintCheckBox.isChecked()){
                hintFlag = 0;
                AppConfig.pendingSave =true;
            }else{
                hintFlag = 1;
                AppConfig.pendingSave =false;
            }
            
            // The comparison runs before selectedServer is overwritten, so the message reports
            // whether the choice changed.
            int code = (hintFlag == setting.settingsState.selectedServer ? R.string.login_setup_noting_change : R.string.login_setup_saved);
            
            MessageSender.sendCode(code);
            setting.settingsState.selectedServer = hintFlag;
            setting.settingsState.save();
            
            finish();
            // Returning true consumes the back key, so super.onKeyDown is not reached after
            // finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
