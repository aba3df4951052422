/*
 * Caches nine screen layout sizes in memory and persists them in one private preferences file.
 * load copies each stored int into its field. save writes every field back to the same key through
 * a single editor that ParamsCommitTask commits on AppState.commitExecutor.
 */
package com.app.session;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 全局参数设置
 */
public final class ScreenParams {
    final AppState app;
    /**
     * Both load and save open this name; a different name would open a separate file in which
     * every value reads as 0.
     */
    private String prefsName = "params129";

    /** 屏幕宽度 */
    public int screenWidth = 0;
    /** 屏幕高度 */
    public int screenHeight = 0;
    /** 底部列表高度 */
    public int bottomListHeight = 0;
    /** 是否为pad */
    public int isPad = 0;
    /** 状态栏高度 */
    public int statusBarHeight = 0;
    /** 内容工作区高度 */
    public int contentViewHeight = 0;
    /** 标题栏高度 */
    public int titleBarHeight = 0;
    /** 竖屏底部工具栏高度 */
    public int buttomPortDrawerHeight = 0;
    /** 按钮高度 */
    public int btnHeight = 0;

    public ScreenParams(AppState app) {
        this.app = app;
    }

    public final void load() {
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        // A missing key yields 0, so on a first run every size is 0 until save has stored measured
        // values.
        screenWidth            = settings.getInt("screen_width", 0);
        screenHeight           = settings.getInt("screen_height", 0);
        bottomListHeight       = settings.getInt("bottom_list_height", 0);
        // isPad is kept as an int under the key padornot, and load and save must use that same
        // string.
        isPad                  = settings.getInt("padornot", 0);
        statusBarHeight        = settings.getInt("status_bar_height", 0);
        contentViewHeight      = settings.getInt("content_view_height", 0);
        titleBarHeight         = settings.getInt("title_bar_height", 0);
        buttomPortDrawerHeight = settings.getInt("buttom_port_drawer_height", 0);
        btnHeight              = settings.getInt("btn_height", 0);
    }

    /**
     * Writes all nine values and commits on a background thread. A load right after save may read
     * earlier values until that commit has run.
     */
    public final void save() {
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        Editor settingsEdit        = settings.edit();
        // The key strings mirror load exactly; a mismatch would store under one key and read
        // another, which returns 0.
        settingsEdit.putInt("screen_width", screenWidth);
        settingsEdit.putInt("screen_height", screenHeight);
        settingsEdit.putInt("bottom_list_height", bottomListHeight);
        settingsEdit.putInt("padornot", isPad);
        settingsEdit.putInt("status_bar_height", statusBarHeight);
        settingsEdit.putInt("content_view_height", contentViewHeight);
        settingsEdit.putInt("title_bar_height", titleBarHeight);
        settingsEdit.putInt("buttom_port_drawer_height", buttomPortDrawerHeight);
        settingsEdit.putInt("btn_height", btnHeight);
        AppState.commitExecutor.execute(new ParamsCommitTask(this, settingsEdit));
    }
}
