/*
 * Hosts the news screen: a header with back and refresh buttons, a horizontally scrolling bar of
 * category tabs, and a ViewPager with one NewsDetailView per category. onCreate builds the
 * NewsDataPool and loads its channels before it creates tabs and pages, because the pages and the
 * first load read channels from the pool. Tab i, pages.get(i) and dataManager.getChannel(i) all
 * describe the same category, and the listener classes rely on that. Results arrive through
 * PageListener, which is registered last.
 */
package com.elsalix.news;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.util.AppLog;
import com.app.util.ThemeResources;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.util.LinkedList;

/**
 * 新资讯界面。
 */
public class NewsPagerActivity extends ActivityInterface
{
	/** 返回按钮。 */
	Button backButton = null;
	/** 刷新按钮。 */
	Button leftButton = null;
	/** 标题文本。 */
	TextView titleView = null;
	/** 标题水平滚动容器。 */
	HorizontalScrollView stockCategoryScroll = null;
	/** 标题容器。 */
	LinearLayout categoryBar = null;
	/** 内容视图页面。 */
	ViewPager viewPager = null;
	/** 返回按钮容器。 */
	private FrameLayout backButtonLayout;
	/** 消息处理器。 */
    private Handler handler = new Handler();
	/** 资讯配置。 */
	private MarketSession newsConfig;
	/** 内容视图页面集合。 */
	LinkedList pages = new LinkedList();
	/** 资讯管理者。 */
	NewsDataPool dataManager = null;
	/**
	 * Commands 83 and 84 resubscribe byte quotes for the session's varieties; a null or empty
	 * array sends nothing. Command 22 logs messageText and then sends code 87.
	 */
	@Override
	public final void handleCommand(final int command) {

		// The base class handles every command first; only 83, 84 and 22 get extra handling here.
		super.handleCommand(command);
		switch (command) {

			case 83:
			case 84:
				if (newsConfig.searchResults != null && newsConfig.searchResults.length > 0)  {

					this.newsConfig.quoteService.subscribeByteQuote(this.newsConfig.searchResults);
				}
				break;
			case 22:
				String json = messageText;
				AppLog.devLog.logDev("接到JSON数据，只显示一半内容：\n"+json);
				MessageSender.sendCode(87);
				break;
		}
	}



	/**
	 * 获取指定类别对应本地缓存的类别索引。
	 * 
	 * @param category
	 *            资讯类别。
	 * @return 本地缓存中该资讯类别对应的索引，不存在则返回当前索引。
	 */
	int indexOfCategory(String category)
	{

		// Any exception thrown during the search is swallowed, and the result falls back to the
		// current page.
		try
		{
			int maxCount = pages.size();
			// 遍历既有频道，找到指定类别所在的索引。
			for (int i = 0; i < maxCount; i++)
			{
				// Matches on RequestType.typeId, which is the value NewsList.getTypeId2 returns.
				if (dataManager.getChannel(i).getTypeId2().compareTo(category) == 0)
				{
					return i;
				}
			}
		}
		catch (Exception e)
		{
		}
		return viewPager.getCurrentItem();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		noTitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_news_layout);
		
		// 初始化资讯管理者。
		dataManager = new NewsDataPool(this, handler);
		// Channels must be loaded before createCategoryViews, which reads the first page's
		// channel.
		dataManager.setCurrentCode("INFO");
		dataManager.loadChannels();

		// 设置刷新按钮动画。
		rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000l);
		rotateAnimation.setFillAfter(true);

		newsConfig = MarketSession.getInstance();

		backButton = (Button) findViewById(R.id.back_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		leftButton = (Button) findViewById(R.id.left_btn);
		titleView = (TextView) findViewById(R.id.title_view);
		stockCategoryScroll = (HorizontalScrollView) findViewById(R.id.stock_category_sv);
		categoryBar = (LinearLayout) findViewById(R.id.category_bar);
		viewPager = (ViewPager) findViewById(R.id.container_ViewPager);

		// The button and its container share the same back behaviour, so a tap on either one goes
		// back a level or closes the screen.
		backButton.setOnClickListener(new BackButtonClickListener(this));
		backButtonLayout.setOnClickListener(new BackLayoutClickListener(this));
		leftButton.setOnClickListener(new RefreshClickListener(this));
		
		// 扩大返回按钮与刷新按钮的响应范围。
		handler.post(new BackButtonTouchTask(this));
		// Posted rather than run now, so both tasks execute after onCreate returns.
		handler.post(new LeftButtonTouchTask(this));

		
		// API 级别 9 及以上支持设置过度滚动模式，这里禁止标题栏过度滚动。
		if (Build.VERSION.SDK_INT >= 9) {
			
			stockCategoryScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		titleView.setText(R.string.bottom_btn_news);

		// 遍历频道，初始化 类别按钮 与 对应内容视图。
		createCategoryViews();

		// Set after createCategoryViews so that getCount already sees every page.
		viewPager.setAdapter(new NewsPagerAdapter(this));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));


		// Registered after the pager and pages exist, since PageListener reads both on every
		// update.
		dataManager.setCallback(new PageListener(this));
	}

	/**
	 * 动态创建子类别按钮 与 内容视图。
	 */
	@SuppressWarnings("deprecation")
    private void createCategoryViews()
	{

		// Creates one tab and one page for each entry of news_names; a null array leaves the bar
		// and the pager empty.
		String[] newsCategoryNames = getResources().getStringArray(R.array.news_names);
		if (newsCategoryNames == null)
			return;

		// 获取基本资讯列表显示容器的宽度。
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab is a quarter of the screen width, for example 270 px on a 1080 px display, so
		// four tabs fit before the bar scrolls.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels / 4, LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0, maxCount = newsCategoryNames.length; i < maxCount; i++) {

			String name = newsCategoryNames[i];
			// 添加按钮
			LinearLayout categoryButton = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.category_layout, null);
			categoryButton.setGravity(Gravity.CENTER);
			categoryButton.setLayoutParams(params);
			TextView categoryTitle = (TextView) categoryButton.findViewById(R.id.category_text);
			categoryTitle.setText(name);
			categoryTitle.setTextColor(ThemeResources.grayColor);
			// The first tab starts highlighted to match the pager's initial page 0.
			if (i == 0) {
			    
				categoryTitle.setTextColor(getResources().getColor(R.color.hq_text_blue));
				categoryButton.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
			}
			categoryButton.setOnClickListener(new CategoryClickListener(this, categoryButton));
			categoryBar.addView(categoryButton);

			// 添加对应内容视图
			// 创建内容视图，并以类别索引 为 标识符。
			NewsDetailView detailPage = new NewsDetailView(this, dataManager, i);
			// The page's index i is what getPage and getCategory use to pair it with its channel.
			if (!pages.contains(detailPage))
			{
				pages.add(detailPage);
			}
			// The page is also added to the pager directly; NewsPagerAdapter.instantiateItem
			// detaches it and adds it again when the pager asks for it.
			viewPager.addView(detailPage.getRootView());
		}

		// 为当前显示的页面请求初始数据。
		loadIfEmpty(getCategory(this.viewPager.getCurrentItem()));
	}

	void loadIfEmpty(NewsList category) {

		// Only an empty channel triggers a fetch, so returning to a loaded tab shows the cached
		// items without a new request.
		if (category.getItemCount() <= 0) {

			// 初始化时填充数据
			dataManager.refreshChannel(category);
		}
	}

	/**
	 * 获取指定索引的内容视图。
	 * 
	 * @param index
	 *            内容视图索引。
	 * @return 内容视图对象。
	 */
	final NewsDetailView getPage(int index)
	{
		return (NewsDetailView) pages.get(index);
	}

	/**
	 * 获取指定索引的本地缓存。
	 * 
	 * @param index
	 *            资讯类别索引
	 * @return 本地缓存的资讯对象。
	 */
	final NewsList getCategory(int index)
	{
		return dataManager.getChannel(index);
	}

	/**
	 * 释放页面与缓存数据。
	 */
    @Override
    protected void onDestroy()
    {
		// Pages and cached channel data are released before the base class tears down the
		// activity.
		pages.clear();
		dataManager.clearChannels();
		viewPager.removeAllViews();
    	super.onDestroy();    	
    }

	/**
	 * 处理系统按钮事件。
	 * 
	 * @param keyCode
	 *            键值。
	 * @param event
	 *            事件。
	 * @return 是否已处理这次事件。
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    { 
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The current page is first given the chance to go back. The activity finishes only
			// when the page has nothing to go back to, and the key is consumed in either case.
			if (!getPage(viewPager.getCurrentItem()).goBack())
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
