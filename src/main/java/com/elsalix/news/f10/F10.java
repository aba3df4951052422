/*
 * Base Activity for the F10 news pages, with one progress bar shared by all of them. onCreate
 * records the instance in the static current and creates a PageHandler. It then builds a
 * NewsDataPool that posts to that handler, installs the subclass's createCallback result, and
 * points NewsDispatcher.instance at the same handler. Subclasses must therefore call it before
 * they use pool. showProgress and hideProgress attach and detach the static bar on current's decor
 * view, so classes that hold no activity can call them. loadNews passes channel 0 and a code to
 * the onNewsLoaded hook.
 */
package com.elsalix.news.f10;

import com.app.util.AppLog;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elsalix.news.NewsDataPool;
import com.elsalix.news.NewsList;
import com.elsalix.news.NewsListener;
import com.lorsaren.gzgj.R;

/**
 * 最基本的F10信息页面抽象类。不应该在实际中直接实例化这个类。
 */
public abstract class F10 extends Activity
{
	//~ Instance/static variables .................................................
    public static F10 current = null;
    /**
     * Null whenever the bar is not attached.
     */
    private static ProgressBar progressBar = null;
    
    protected PageHandler handler = null;
    protected NewsDataPool pool = null;
    
    //~ Methods ...................................................................

    public static final synchronized void showProgress(){
    	  try{
	    	  // Creates and attaches the bar on first use.
	    	  if(progressBar==null){
				 LayoutInflater factory = LayoutInflater.from(current);
				 progressBar = (ProgressBar)factory.inflate(R.layout.loadding_progressbar, null);
				 FrameLayout.LayoutParams layout = 
					 new FrameLayout.LayoutParams(60, 60);
				 layout.gravity = Gravity.CENTER;
				 progressBar.setLayoutParams(layout);
				 FrameLayout rootContainer = (FrameLayout)((F10)current).getWindow()
				      	                                        .getDecorView();
				 // Adding without an index puts the bar last among the decor view's children, so it
				 // is drawn after them.
				 rootContainer.addView(progressBar);
				 progressBar.setVisibility(View.VISIBLE);
	    	  }else{
	    		  // A bar that exists but is GONE is shown again, and a visible bar is left alone,
	    		  // so repeated calls add nothing.
	    		  if(progressBar.getVisibility()==View.GONE) {
    				  progressBar.setVisibility(View.VISIBLE);
	    		  }
	    	  }
    	} catch (Exception e) {
    		// Any exception, for example one caused by a null current, is only logged.
    		AppLog.errorLog.logError("F10-Activity" ,
    				"在非F10 Activity生命周期内调用show()方法。");
    	}
    }
    
    public static final synchronized void hideProgress(){
    	try {
    		if (progressBar != null) {
    			FrameLayout rootContainer = (FrameLayout)((F10)current).getWindow()
                                                                       .getDecorView();
    			rootContainer.removeView(progressBar);
    			// Cleared after removal so that the next showProgress inflates a new bar.
    			progressBar = null;
    		}
    	} catch (Exception e) {
    		AppLog.errorLog.logError("F10-Activity" , "在非F10 Activity生命周期内调用hide()方法。");
    	}
    }
    
    public final Handler getHandler()
    {
      return handler;
    }
    
    protected abstract void handleMessage(Message msg);

    /**
     * Does nothing by default; subclasses issue their request here.
     */
    protected void onNewsLoaded(NewsList channel, String code)
    {
	}

	/**
     * 加载指定信息ID的新闻信息内容。
     *
     * @param code 要加载的新闻信息内容的信息ID。
     */
    public final void loadNews(String code)
    {
       // Throws if the pool has no channel yet, because getChannel indexes the list directly.
       NewsList list = pool.getChannel(0);
       onNewsLoaded(list , code);
    }

    protected abstract NewsListener createCallback();

    //~ Constructors ..............................................................

    /**
     * 初始化一个新的F10基本抽象类对象。
     */
    @Override
	protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	current = this;
    	// The handler must exist before the pool and the dispatcher take it; each newly created
    	// F10 replaces current and becomes the dispatcher's target.
    	handler = new PageHandler(this);
    	pool = new NewsDataPool(this , handler);
    	pool.setCallback(createCallback());
    	NewsDispatcher.instance.setHandler(handler);
    }
}
