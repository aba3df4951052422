/*
 * Stores a byte array and a length in the SEL129 preferences file. The bytes become text through
 * AppState.bytesToText on save and go back through textToBytes on load.
 */
package com.app.session;

import android.content.Context;
import android.content.SharedPreferences;

public final class SelectionStore
{
	final AppState app;
	
    private String prefName;
    public int stockLen;

    public SelectionStore(AppState c)
    {
    	this.app = c;

        prefName = "SEL129";
        stockLen = 0;
    }

    /**
     * len is stored as given and is not compared with data.length. Always returns true, even
     * before the executor has run the commit.
     */
    public final boolean saveSelection(byte[] data, int len)
    {
        SharedPreferences prefer = this.app.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
      
        editor.putInt("stockLen", len);
        editor.putString("bSel", AppState.bytesToText(data));
      
        AppState.commitExecutor.execute(new SelectionCommit(this, editor));
        return true;
    }

    /**
     * Also refreshes stockLen from the file, which becomes 0 when nothing was saved; the stored
     * text, or an empty string, is passed to textToBytes.
     */
    protected final byte[] loadSelection()
    {
        SharedPreferences prefer = this.app.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.stockLen = prefer.getInt("stockLen", 0);

        String dlSel = prefer.getString("bSel", "");
        return AppState.textToBytes(dlSel);
    }
}
