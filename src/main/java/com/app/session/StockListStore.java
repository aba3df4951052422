/*
 * Keeps two parallel lists of names and sort values in the KLINENORM129 preferences file, using
 * indexed keys such as focu0 and focusort0. load allocates fresh arrays sized by the stored
 * counts. save recomputes the counts from the name arrays, stages every entry and commits on
 * AppState.commitExecutor.
 */
package com.app.session;

import android.content.Context;
import android.content.SharedPreferences;

public final class StockListStore
{
	final AppState app;
	
    public int version;
    /**
     * Number of allLoad entries; must not exceed the length of either allLoad array when save
     * iterates.
     */
    public int allLoadLength;
    public int focuLength;
    public String[] allLoadNames;
    public String[] focuNames;
    public int[] allLoadSorts;
    public int[] focuSorts;

    private String prefName;
    
    public StockListStore(AppState c)
    {
    	this.app = c;
    	
        prefName = "KLINENORM129";
        version = 0;
        allLoadLength = 0;
        focuLength = 0;
        allLoadNames = null;
        focuNames = null;
        allLoadSorts = null;
        focuSorts = null;
    }
    
    public final void load()
    {
        SharedPreferences prefer = this.app.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        
        this.allLoadLength = prefer.getInt("allLoadLen", 0);
        // focuLen defaults to 4, so a fresh install yields four empty focus names with sort 0,
        // while the allLoad arrays are empty.
        this.focuLength = prefer.getInt("focuLen", 4);
        this.allLoadNames = new String[this.allLoadLength];
        this.focuNames = new String[this.focuLength];
        this.allLoadSorts = new int[this.allLoadLength];
        this.focuSorts = new int[this.focuLength];
        
        int i;
        if (this.allLoadLength != 0)
        {
            for (i = 0; i < this.allLoadLength; i++)
            {
                this.allLoadNames[i] = prefer.getString("allLoad" + i, "");
                this.allLoadSorts[i] = prefer.getInt("aloadsort" + i, 0);
            }
        }

        if (this.focuLength != 0)
        {
            for (i = 0; i < this.focuLength; i++)
            {
                this.focuNames[i] = prefer.getString("focu" + i, "");
                this.focuSorts[i] = prefer.getInt("focusort" + i, 0x0);
            }
        }
    }
    
    /**
     * Only the name arrays set the lengths; a sort array shorter than its name array throws when
     * its missing index is reached in the loop.
     */
    public final void save()
    {
    	if (this.allLoadNames != null)
        {
            this.allLoadLength = this.allLoadNames.length;
        }

        if (this.focuNames != null)
        {
            this.focuLength = this.focuNames.length;
        }
        
        SharedPreferences prefer = this.app.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        
        int i;
        // Stale keys from a longer earlier save remain in the file but are not read, because load
        // stops at the stored count.
        for (i = 0; i < this.allLoadLength; i++)
        {
            editor.putString("allLoad" + i, this.allLoadNames[i]);
            editor.putInt("aloadsort" + i, this.allLoadSorts[i]);
        }
        editor.putInt("allLoadLen", this.allLoadLength);
        editor.putInt("focuLen", this.focuLength);

        for (i = 0; i < this.focuLength; i++)
        {
            editor.putString("focu" + i, this.focuNames[i]);
            editor.putInt("focusort" + i, this.focuSorts[i]);
        }
        editor.putInt("focuLen", this.focuLength);
        
        // The commit runs asynchronously on the shared executor, so the method returns before it
        // is done.
        AppState.commitExecutor.execute(new StockListCommit(this, editor));
    }
}
