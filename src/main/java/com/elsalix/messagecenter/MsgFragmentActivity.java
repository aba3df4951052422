/*
 * Routes MessageSender output to this activity's MsgHandler, registered at construction and again
 * on each resume so it regains delivery after other screens.
 */
package com.elsalix.messagecenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.lorsaren.bacai.MessageSender;

public class MsgFragmentActivity extends FragmentActivity {

	public String pageTitle;
	
    public MsgFragmentActivity()
    {
    	handler = new MsgHandler(this);
        MessageSender.setHandler(handler);
    }

    public void onEvent(int resId)
    {
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        MessageSender.setHandler(handler);
    }
    
    private Handler handler;
}
