/*
 * Holds the trade login and order-entry preferences in memory and moves them to and from the
 * private SharedPreferences file named by prefsName. The constructor sets defaults, load replaces
 * them from stored values, and save writes them back, handing the commit to
 * AppState.commitExecutor through TradeSettingsSaver. Two stored keys feed static AppConfig fields
 * instead of members of this class.
 */
package com.app.session;

import android.content.SharedPreferences;

import com.app.util.AppConfig;

public final class TradeSettings {
    private String prefsName;
    final AppState app;
    public int autoConnect;
    public String fundAccount;
    public int modifyPrice;
    public int saveTrade;
    public String tradePassword;
    public int tradeOk;
    public String userId;
    public String password;
    public int entrustNumber = 1;
    public float entrustPrice = 1.0F;
    public int tradeSelect = 0;
    public boolean agreeChecked = false;

    /**
     * The constructor defaults differ from load's fallbacks for saveTrade: it starts at 1 here but
     * loads as 0 when no value is stored.
     */
    public TradeSettings(AppState app) {
        this.app = app;
        this.prefsName = "trade129";
        this.userId = "";
        this.password = "";
        this.saveTrade = 1;
        this.autoConnect = 0;
        this.tradePassword = "";
        this.tradeOk = 1;
        this.modifyPrice = 0;
        this.entrustNumber = 1;
        this.entrustPrice = 1.0F;
        this.tradeSelect = 0;
        this.fundAccount = "";
        this.agreeChecked = false;
    }

    public final void load() {
        SharedPreferences prefs = this.app.appContext.getSharedPreferences(this.prefsName, 0);
        this.userId = prefs.getString("TradeUserID", "");
        // save removes TradeUserPW and tradePwd, so once a save has committed, this read and the
        // tradePwd read return empty strings.
        this.password = prefs.getString("TradeUserPW", "");
        this.saveTrade = prefs.getInt("SaveTrade", 0);
        this.autoConnect = prefs.getInt("ConTrade", 0);
        // ShowRisk and SettleInfo are stored under these keys but held in AppConfig.pollInterval
        // and AppConfig.retryDelay.
        AppConfig.pollInterval = prefs.getInt("ShowRisk", 0);
        AppConfig.retryDelay = prefs.getInt("SettleInfo", 1);
        this.tradePassword = prefs.getString("tradePwd", "");
        this.tradeOk = prefs.getInt("TradeOK", 1);
        this.modifyPrice = prefs.getInt("m_iTradeModifyPrice", 0);
        this.entrustNumber = prefs.getInt("EntrustNumber", 1);
        this.entrustPrice = prefs.getFloat("m_iEntrustPrice", 1.0F);
        this.tradeSelect = prefs.getInt("m_iTradeSel", 0);
        this.fundAccount = prefs.getString("fund_account", "");
        this.agreeChecked = prefs.getBoolean("agree_checked", false);
    }

    public final void save() {
        SharedPreferences.Editor editor = this.app.appContext.getSharedPreferences(this.prefsName
                                                                                   , 0).edit();
        editor.putString("TradeUserID", this.userId);
        // The passwords stay in memory only: the trade login page asks for the password each time.
        editor.remove("TradeUserPW");
        editor.putInt("SaveTrade", this.saveTrade);
        editor.putInt("ConTrade", this.autoConnect);
        editor.putInt("ShowRisk", AppConfig.pollInterval);
        editor.putInt("SettleInfo", AppConfig.retryDelay);
        editor.remove("tradePwd");
        editor.putInt("TradeOK", this.tradeOk);
        editor.putInt("m_iTradeModifyPrice", this.modifyPrice);
        editor.putInt("EntrustNumber", this.entrustNumber);
        editor.putFloat("m_iEntrustPrice", this.entrustPrice);
        editor.putInt("m_iTradeSel", this.tradeSelect);
        editor.putString("fund_account", this.fundAccount);
        editor.putBoolean("agree_checked", this.agreeChecked);

        // Edits are gathered on the calling thread and committed only when the executor runs the
        // saver, so until then a load through the same preferences still sees the older values.
        AppState.commitExecutor.execute(new TradeSettingsSaver(this, editor));
    }
}
