/*
 * Keeps two byte blocks in the SELTAXIS129 preferences file, each saved as text with a length key
 * beside it. load decodes a block only when its stored length is non-zero. save derives the
 * lengths from the arrays and commits on AppState.commitExecutor.
 */
package com.app.session;

import android.content.Context;
import android.content.SharedPreferences;

public final class TaxisStore
{
	final AppState app;
	
    private int allLength;
    private int focuLength;
    
    public byte[] allData;
    public byte[] focuData;

    private String prefName;

    public TaxisStore(AppState c)
    {
    	this.app = c;
    	
        prefName = "SELTAXIS129";
        allLength = 0;
        focuLength = 0;
        allData = null;
        focuData = null;
    }
    
    /**
     * When a stored length is 0 the matching field is left unchanged rather than set to null.
     */
    public final void load()
    {
        SharedPreferences prefer = this.app.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        this.allLength = prefer.getInt("allLoadLen", 0);
        if (this.allLength != 0)
        {
            this.allData = AppState.textToBytes(prefer.getString("allLoad", ""));
        }

        this.focuLength = prefer.getInt("focuLen", 0);
        if (this.focuLength != 0)
        {
            this.focuData = AppState.textToBytes(prefer.getString("focu", ""));
        }
    }
    
    /**
     * A null array keeps its earlier length field; the commit happens later on the executor.
     */
    public final void save()
    {
    	if (this.allData != null)
        {
            this.allLength = this.allData.length;
        }

        if (this.focuData != null)
        {
            this.focuLength = this.focuData.length;
        }

        SharedPreferences prefer = this.app.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        
        editor.putInt("allLoadLen", this.allLength);
        editor.putString("allLoad", AppState.bytesToText(this.allData));
        editor.putInt("focuLen", this.focuLength);
        editor.putString("focu", AppState.bytesToText(this.focuData));

        AppState.commitExecutor.execute(new TaxisCommit(this, editor));
    }
}
