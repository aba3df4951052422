/*
 * Hosts the current and historical warning lists as embedded StockWarningListPage activities,
 * started with warn_type 1 and 2 through the local activity manager and shown as ViewPager pages
 * under a tab bar. onCreate builds the tabs and pages before wiring the header, the radio group
 * that chooses what is shown, and a receiver for this package's push-message action, which
 * onDestroy unregisters. activityMap keeps the started list pages by tag so onResume can resume
 * the one for currentTabTag. The static instance field points to this screen between onCreate and
 * onDestroy.
 */
package com.elsalix.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsalix.view.GZGroupPage;
import com.lorsaren.gzgj.R;

import java.util.HashMap;
import java.util.Map;

/**
 * User Management Main Page
 * 
 */
public class PersonCenterMain extends GZGroupPage {

    public static PersonCenterMain instance;

    public RadioGroup tradeTypeGroup;  
    
    private Button backButton;
    private Button searchButton;
    private Button leftButton;
    private TextView titleView;
    
	// Sub-pages frame and categories
    private String[] categoryTitles;
    /**
     * Decor views of the started pages, one slot per category title; a null slot means switchTab
     * must start that page first.
     */
    View[] categoryViews;
    LinearLayout categoryBar;
    public ViewPager viewPager;
    private PersonCenterPagerAdapter pagerAdapter;
    
    public String warnNowTag = "";
    public String warnHistoryTag = "";
    
    /**
     * Current Tab Identifier, Possible values:
     * WarnNow and WarnHistory.
     */
    public String currentTabTag = "";
    
    private int selectedTab = -1;
    
    /**
     * Started StockWarningListPage activities, keyed by their tab identifier.
     */
    public Map activityMap;
    
    View leftPageView;
    View rightPageView;
    
    FrameLayout container;
    
    LinearLayout categoryOutside;
    
    RadioButton normalTradeButton;
    RadioButton marginTradeButton;
    
    /**
     * Push counts reloaded from shared preferences on each resume.
     */
    private int warnPushCount;
    int msgPushCount;
    private PushMessageReceiver pushReceiver;
    private Handler handler2 = new PersonCenterHandler(this);

    final void loadPushCounts()
    {
        // Both counts default to 0 when they have never been stored.
        SharedPreferences sharedpreferences = getSharedPreferences( "sharepreference", 0);
        this.warnPushCount = sharedpreferences.getInt( "warnPushNum", 0);
        this.msgPushCount = sharedpreferences.getInt( "msgPushNum", 0);
    }
    
    @Override
    public final void onEvent(int resId)
    {
        switch(resId)
        {
            case 870:
                // Event 870 runs DelayedEventTask one second later; other events are ignored.
                this.normalTradeButton.postDelayed(new DelayedEventTask(this), 1000L);
                break;
        }
    }
    
    private void addCategoryTabs()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout categoryLinearLayout;
        TextView categoryTextView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( -1, -1);
        
        for (int i = 0; i < categoryTitles.length; ++i)
        {
            categoryLinearLayout =  (LinearLayout)inflater.inflate(R.layout.info_category_layout, null);
            categoryLinearLayout.setLayoutParams( params);
            categoryBar.addView( categoryLinearLayout);
            
            categoryTextView = (TextView)categoryLinearLayout.findViewById( R.id.category_text);
            categoryTextView.setText( categoryTitles[i]);
            
            // Only the first tab starts highlighted, with blue text and its highlight bar shown.
            if (i == 0)
            {
                categoryTextView.setTextColor( getResources().getColor( R.color.hq_text_blue));
                categoryLinearLayout.findViewById( R.id.height_light_bar).setVisibility( 0);
            }
            
            categoryLinearLayout.setOnClickListener( new CategoryClickListener( this, categoryLinearLayout));
        }
    }
    
    private void initPages()
    {
        Intent intent;
        Window w;
        View view; 
        Activity currentActivity;
        
        for (int i = 0; i < categoryViews.length; i++)
        {
            intent = new Intent();
            
            // Index 0 starts the current-warnings list and index 1 the history list, each under
            // its own tag.
            switch (i)
            {
            	// 预警中
                case 0: 
                    currentTabTag = "WarnNow";
                    intent.setClass( this, StockWarningListPage.class);
                    intent.putExtra("warn_type", 1);
                    break;
                // 历史预警
                case 1: 
                    currentTabTag = "WarnHistory";
                    intent.setClass( this, StockWarningListPage.class);
                    intent.putExtra("warn_type", 2);
                    break;
                    
                default: 
                	
                    break;
            }

            // getCurrentActivity is read right after startActivity to obtain the page just started
            // under currentTabTag.
            w = getLocalActivityManager().startActivity(currentTabTag, intent);
            view = w.getDecorView();
            categoryViews[i] = view;
            currentActivity = getCurrentActivity();
            
            // 预警列表 StockWarningListPage 放到 activityMap 里面
            if ( currentActivity instanceof StockWarningListPage)
            {
                activityMap.put(currentTabTag, currentActivity);
            }
        }
        
        this.pagerAdapter = new PersonCenterPagerAdapter(this);
        viewPager.setAdapter( this.pagerAdapter);
        viewPager.setOnPageChangeListener( new PersonCenterPageListener(this));
        // The loop leaves the tag at WarnHistory, so it is set back to WarnNow once the adapter is
        // installed.
        viewPager.setCurrentItem(1);
        currentTabTag = "WarnNow";
    }
    
    /**
     * Shows the page for tab 0 or 1, first starting its activity when its slot in categoryViews is
     * still empty and rebuilding the adapter so the ViewPager picks up the new view.
     */
    public final void switchTab(int selectedTab)
    {
        Intent intent;
        Window window;
        View contentView;
        
        intent = new Intent();

        switch (selectedTab)
        {
            case 0: 
                
                currentTabTag = "WarnNow";
            	intent.setClass( this, StockWarningListPage.class);
                intent.putExtra("warn_type", 1);
            
            	break;

            case 1: 
                currentTabTag = "WarnHistory";
                intent.setClass( this, StockWarningListPage.class);
                intent.putExtra("warn_type", 2);
                break;
        }
        
        try
        {
            intent.setFlags(67108864);
            
            // An index outside categoryViews throws here; the catch prints the stack trace and
            // setCurrentItem below still runs.
            if (categoryViews[selectedTab] == null)
            {
                window = getLocalActivityManager().startActivity(currentTabTag, intent);
                contentView = window.getDecorView();
                categoryViews[selectedTab] = contentView;
                pagerAdapter = new PersonCenterPagerAdapter(this);
                viewPager.setAdapter( pagerAdapter);
                viewPager.setCurrentItem(selectedTab);
                Activity currentActivity = getCurrentActivity();
                
                if (currentActivity instanceof StockWarningListPage)
                {
                    activityMap.put( currentTabTag, currentActivity);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        viewPager.setCurrentItem( selectedTab);
    }
    
    /**
     *  Called when the activity is starting. This is where most initialization 
     *  should go: calling setContentView(int) to inflate the activity's UI, 
     *  using findViewById to find the on-screen UI elements, etc.
     */ 
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView( R.layout.person_center_main2);
        instance = this;
        
        this.activityMap = new HashMap();
        // categoryViews is sized from the titles, so the titles decide how many pages exist; both
        // must be set before addCategoryTabs and initPages run.
        this.categoryTitles = new String[] {getString( R.string.warn_yjz), getString( R.string.warn_lsyj)};
        this.categoryViews = new View[categoryTitles.length];
        
        this.viewPager = (ViewPager)findViewById( R.id.container_ViewPager);
        this.categoryBar = (LinearLayout)findViewById( R.id.info_category_bar);
        this.categoryOutside = (LinearLayout)findViewById( R.id.category_outside_layout);
        
        addCategoryTabs();
        // initPages needs viewPager and activityMap, so it runs after both are assigned.
        initPages();

        backButton = (Button)findViewById( R.id.back_btn);
        searchButton = (Button)findViewById( R.id.search_btn);
        leftButton = (Button)findViewById( R.id.left_btn);
        titleView = (TextView)findViewById( R.id.title_view);
        container = (FrameLayout)findViewById( R.id.container);
        
        searchButton.setVisibility( View.GONE);
        leftButton.setVisibility( View.GONE);
        backButton.setOnClickListener( new FinishClickListener(this));
        titleView.setText( "消息預警中心");
        this.tradeTypeGroup = (RadioGroup)findViewById(R.id.jy_rg);
        this.normalTradeButton = (RadioButton)findViewById(R.id.ptjy_btn);
        this.marginTradeButton = (RadioButton)findViewById(R.id.rzrqjy_btn);
        this.tradeTypeGroup.setOnCheckedChangeListener(new MessageTabCheckListener(this));
        this.tradeTypeGroup.check(R.id.ptjy_btn);
        pushReceiver = new PushMessageReceiver(this);
        // Receives broadcasts for this package's push-message show action until onDestroy
        // unregisters the receiver.
        IntentFilter intentfilter = new IntentFilter( getPackageName() + ".action.PUSHMESSAGE.SHOW");
        registerReceiver( this.pushReceiver, intentfilter);
        this.tradeTypeGroup.check(R.id.ptjy_btn);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver( this.pushReceiver);
        // Clearing the static reference keeps other code from reaching a destroyed screen through
        // it.
        instance = null;
    }
    
    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Back finishes the screen, and the event still goes on to super.onKeyDown.
        if (i == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        
        return super.onKeyDown( i, keyevent);
    }
    
    @Override
    public void onResume()
    {
        Activity activity;
        super.onResume();
        // Counts are reloaded before the checked button decides which embedded page is resumed.
        this.loadPushCounts();
        
        switch (this.tradeTypeGroup.getCheckedRadioButtonId())
        {
            default:
                break;
            
            case R.id.rzrqjy_btn:
                // Resumes the warning list stored for the current tab, if one was started.
                activity = (Activity)this.activityMap.get(this.currentTabTag);
                
                if (activity != null && activity instanceof StockWarningListPage)
                {
                    ((StockWarningListPage)activity).onResume();
                }
                break;

            case R.id.ptjy_btn:
                // The page under "warnMessage" must already have been started, because its stopped
                // flag is read without a null check; it is resumed only when stopped.
                PushMsgPage pushmsgpage = (PushMsgPage) getLocalActivityManager().getActivity( "warnMessage");
                if (pushmsgpage.stopped)
                {
                    pushmsgpage.onResume();
                }
                break;
        }
    }
}
