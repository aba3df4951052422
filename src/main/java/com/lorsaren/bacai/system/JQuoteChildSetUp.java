/*
 * Shows seven settings as a list: save location, startup page, notices, font size, auto login,
 * info hint and warning hint. Titles, explanations and choices come from string resources, and
 * current choices come from AppConfig storage. onCreate copies the stored values into settings and
 * savedSettings, builds one map per row for a SimpleAdapter, and passes this activity to the
 * listener classes for rows and buttons. showOptionsPopup drops down a row's choices, updateItem
 * rebuilds one row from a chosen value, and acquireScreenWakeLock writes settings back and reports
 * whether they changed; pausing resets buttonCheck to 0 and saves.
 */
package com.lorsaren.bacai.system;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Title: 系统设置(行情)
 * 
 */
public class JQuoteChildSetUp extends ActivityInterface {
    /**
     * Holds the activity created last; every onCreate overwrites it.
     */
    public static JQuoteChildSetUp instance;

    /**
     * 自定义MAP适配器
     */
    ArrayList items = null;
    /**
     * A scratch map reassigned for each row; updateItem replaces it as well.
     */
    HashMap item = null;
    SimpleAdapter adapter = null;

    /**
     * 标题与解释
     */
    int[] itemTitleIds = {R.string.setup_title_autosave, R.string.setup_title_startup_page, 
    		R.string.setup_title_show_notify, R.string.setup_title_front_size, 
    		R.string.setup_title_auto_login, R.string.setup_title_info_hint, R.string.setup_title_warn_hint };
    /**
     * itemTitleIds, itemExplainIds and itemOptionIds all run parallel to settings: position i
     * belongs to setting i, seven in all.
     */
    int[] itemExplainIds = {R.string.setup_title_sub_autosave, R.string.setup_title_sub_startup_page, 
    		R.string.setup_title_sub_show_notify,
            R.string.setup_title_sub_front_size, R.string.setup_title_sub_auto_login, 
            R.string.setup_title_sub_info_hint, R.string.setup_title_sub_warn_hint };
    /**
     * Rows 4, 5 and 6 share the close/open strings, so a stored 0 shows close and 1 shows open for
     * each of those settings; the stored value is used as the column index.
     */
    int[][] itemOptionIds = { { R.string.selsave_server, R.string.selsave_client }, { R.string.setup_mystock, R.string.setup_current },
            { R.string.setup_show, R.string.setup_not_show},
            { R.string.fonset_defualt, R.string.fonset_small,R.string.fonset_nomal,R.string.fonset_big },
            { R.string.autologin_close, R.string.autologin_open },
            { R.string.autologin_close, R.string.autologin_open },
            { R.string.autologin_close, R.string.autologin_open } };
    
    /**
     * 当前配置值
     */
    int[] settings = null;
    /**
     * Snapshot taken in onCreate. acquireScreenWakeLock compares it with settings, so changing
     * only infoHint from 0 to 1 already yields the success message.
     */
    private int[] savedSettings = null;

    private ListView listView;
    int popupWidth;
    private int checkVisible;
    private Button checkButton;
    private DisplayMetrics metrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // 初始化设置按钮选中
        AppConfig.selectedIndex = 5;
        // 获取分辨率
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Base popup width is three times TextMetrics.sizeN; the startup-page popup uses five
        // thirds of it.
        popupWidth = TextMetrics.sizeN * 3;

        // 获取当前设置值
        settings = new int[7];
        // Both arrays get the same seven stored values in the same slot order, so Arrays.equals
        // stays true until a choice changes.
        savedSettings = new int[7];

        // 初始化的时候，获取上一次设置的属性
        settings[0] = AppConfig.getStorage().settingsState.saveType;
        settings[2] = AppConfig.getStorage().settingsState.noticeFlag;
        settings[1] = AppConfig.getStorage().settingsState.currentView;
        settings[3] = AppConfig.getStorage().settingsState.fontSize;
        settings[4] = AppConfig.getStorage().settingsState.enterType;
        settings[5] = AppConfig.getStorage().settingsState.infoHint;
        settings[6] = AppConfig.getStorage().settingsState.warnHint;

        savedSettings[0] = AppConfig.getStorage().settingsState.saveType;
        savedSettings[2] = AppConfig.getStorage().settingsState.noticeFlag;
        savedSettings[1] = AppConfig.getStorage().settingsState.currentView;
        savedSettings[3] = AppConfig.getStorage().settingsState.fontSize;
        savedSettings[4] = AppConfig.getStorage().settingsState.enterType;
        savedSettings[5] = AppConfig.getStorage().settingsState.infoHint;
        savedSettings[6] = AppConfig.getStorage().settingsState.warnHint;

        // 构造Adapter
        items = new ArrayList();
        // Row i reads settings[i], so the seven-entry id arrays and the seven-slot settings array
        // must stay the same length.
        for (int i = 0, length = itemTitleIds.length; i < length; i++) {
            // 获取当前选项选中的值
            int temp = i;
            int current = settings[temp];

            item = new HashMap();
            item.put("ItemTitle", getString(itemTitleIds[i]));
            item.put("ItemExplain", getString(itemExplainIds[i]));
            // 启动显示页面
            if (i == 1) {
                //已保存页面
                if (AppConfig.getStorage().settingsState.currentView == 1) {
                    // The startup-page row shows the stored currentTitle plus padding whichever
                    // currentView is stored, rather than an option string.
                    item.put("ItemText", AppConfig.getStorage().settingsState.currentTitle + "   ");
                } else {
                    item.put("ItemText", AppConfig.getStorage().settingsState.currentTitle + "   ");
                }
            } else {
                // Stored values index the option row directly; a value at or past its length, such
                // as fontSize 4 against four font strings, throws ArrayIndexOutOfBoundsException.
                item.put("ItemText", getString(itemOptionIds[i][current]));
            }
            item.put("ItemImage", R.drawable.arraw_right);
            items.add(item);
        }
        String title = getString(R.string.title_system_settings);
        // The keys map by position to titleview, titleexplain, textview and imgview in the row
        // layout.
        adapter = new SimpleAdapter(this, items,
                R.layout.layout_quotechildsetup_mlist,
                new String[] { "ItemTitle", "ItemExplain", "ItemText",
                        "ItemImage" }, new int[] { R.id.titleview,
                        R.id.titleexplain, R.id.textview, R.id.imgview });
        listView = (ListView) findViewById(R.id.mlstview);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new ChildSetUpItemClickListener(this));
        
        //校正按钮
        checkButton = (Button) findViewById(R.id.button_check);
        checkVisible = AppConfig.getStorage().settingsState.buttonCheck;
        // The check button is visible only when the stored buttonCheck is 1; onPause clears it
        // back to 0.
        if (checkVisible == 1)
            checkButton.setVisibility(View.VISIBLE);
        else
            checkButton.setVisibility(View.GONE);
        checkButton.setOnClickListener(new CheckButtonClickListener(this));
        
        //保存
        final Button save = (Button) findViewById(R.id.btnsetupsave);
        save.setOnClickListener(new SaveClickListener(
                JQuoteChildSetUp.this));

        // 返回
        final Button back = (Button) findViewById(R.id.btnsetupback);
        back.setOnClickListener(new SetupBackClickListener(JQuoteChildSetUp.this));

        // 设置返回按钮
        Button btnReturn = (Button) findViewById(R.id.btnCommodityName);
        btnReturn.setText("返回");
        btnReturn.setVisibility(View.VISIBLE);
        btnReturn.setOnClickListener(new ReturnClickListener(this));
    }

    /**
     * 按选中的值刷新指定设置项的显示
     */
    static void updateItem(JQuoteChildSetUp up, int index, int[] values) {
        // Resolves the string ids again and puts a fresh map at position index in the adapter's
        // backing list.
        up.item = new HashMap();
        up.item.put("ItemTitle", up.getString(up.itemTitleIds[index]));
        up.item.put("ItemExplain", up.getString(up.itemExplainIds[index]));
        if (index == 1) {
            // On the startup-page row, value 0 shows a fixed default label; any other value shows
            // the stored currentTitle plus three spaces.
            if (values[index] == 0) {
                up.item.put("ItemText", "默認   ");
            } else {
                up.item.put("ItemText", AppConfig.getStorage().settingsState.currentTitle + "   ");
            }
        } else {
            up.item.put("ItemText", up.getString(up.itemOptionIds[index][values[index]]));
        }
        up.item.put("ItemImage", R.drawable.arraw_right);
        up.items.set(index, up.item);
    }

    /**
     * 在设置项下方弹出可选值列表
     */
    static void showOptionsPopup(JQuoteChildSetUp up, View view, int index) {
        View popupView = LayoutInflater.from(up.getApplicationContext()).inflate(R.layout.popwin, null);
        // Multiplication comes before division to keep integer precision; for example, popupWidth
        // 90 gives 150 for row 1 and 90 for the others.
        int width = index == 1 ? up.popupWidth * 5 / 3 : up.popupWidth;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the height; true makes the popup
        // focusable.
        PopupWindow window = new PopupWindow(popupView, width, -2, true);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        window.setContentView(popupView);
        // A non-null background lets the popup close on outside touches and the back key on older
        // platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(textView);
        ListView optionList = (ListView) popupView.findViewById(R.id.viewba);
        ArrayList list = new ArrayList();
        for (int i = 0; i < up.itemOptionIds[index].length; i++) {
            list.add(up.getString(up.itemOptionIds[index][i]));
        }
        // When a page other than the default is stored, choice 1 reads as the keep-current string
        // followed by that page name.
        if (index == 1 && !AppConfig.getStorage().settingsState.currentTitle
                .equals(up.getString(R.string.bottom_btn_default))) {
            list.set(index, up.getString(up.itemOptionIds[index][1]) + AppConfig.getStorage().settingsState.currentTitle);
        }
        optionList.setAdapter(new ArrayAdapter(up, R.layout.innertext, list));
        optionList.setCacheColorHint(0);
        optionList.setOnItemClickListener(new ChildSetUpPopupItemClickListener(up, index, window));
    }

    @Override
    protected final void initTitleBar(ActivityInterface main) {
        super.initTitleBar(main);
        // onCreate never sets a layout itself, so its findViewById calls depend on this layout
        // having been set first.
        setContentView(R.layout.layout_quotechildsetup);
    }

    @Override
    public final void handleCommand(int m) {
        // Only command 80 is handled, by calling DialogHelper.showKickOutDialog; other values do
        // nothing.
        switch (m) {
        case 80:
            DialogHelper.showKickOutDialog(this);
            break;
        }
    }

    /**
     * 保存设置,{0:自选保存位置；1:启动显示页；2：显示通告；3：字体大小；4：自动登录；5：信息提示；6：警告提示}
     */
    public final void acquireScreenWakeLock() {
        int iSaveStatus = R.string.setup_save_success;
        // The result message is fixed before the writes, from a comparison with the onCreate
        // snapshot; the values are saved even when nothing changed.
        if (Arrays.equals(settings, savedSettings)) {
            iSaveStatus = R.string.setup_noting_change;
        }
        String msg = getString(iSaveStatus);

        try {
            AppConfig.getStorage().settingsState.saveType = settings[0];

            // currentView and currentTitle are written only when the choice is 0, the default page;
            // any other choice leaves the stored page and its name as they were.
            if (settings[1] == 0) {
                AppConfig.getStorage().settingsState.currentView = settings[1];
                AppConfig.getStorage().settingsState.currentTitle = getString(R.string.bottom_btn_default);
            }

            AppConfig.getStorage().settingsState.fontSize = settings[3];
            AppConfig.getStorage().settingsState.enterType = settings[4];
            AppConfig.getStorage().settingsState.noticeFlag = settings[2];
            AppConfig.getStorage().settingsState.infoHint= settings[5];
            AppConfig.getStorage().settingsState.warnHint = settings[6];

            // An exception from any write or from save() is printed and swallowed, and the chosen
            // message is still sent.
            AppConfig.getStorage().settingsState.save();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MessageSender.sendText(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // finish() is called and the event still goes to the superclass handler.
            finish();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        // This runs on every pause, so buttonCheck is reset and saved each time the screen leaves
        // the foreground.
        AppConfig.getStorage().settingsState.buttonCheck = 0;
        AppConfig.getStorage().settingsState.save();
        super.onPause();
    }
}
