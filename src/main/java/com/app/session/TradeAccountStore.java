/*
 * Reads a trade login id and password from the tradeaccount129 preferences file; each defaults to
 * an empty string when the file or key is absent.
 */
package com.app.session;

import android.content.Context;
import android.content.SharedPreferences;

public final class TradeAccountStore
{
	final AppState app;
	
    public String loginId;
    public String loginPassword;

    private String prefName;

    public TradeAccountStore(AppState c)
    {
    	this.app = c;
    	
        prefName = "tradeaccount129";
        loginId = "";
        loginPassword = "";
    }
    
    public final void load()
    {
        SharedPreferences prefer = this.app.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        
        this.loginId = prefer.getString("TradeLoginID", "");
        this.loginPassword = prefer.getString("TradeLoginPW", "");
    }
}
