/*
 * Message center page that builds one tab and one MsgFragment per message category. onCreate asks
 * MarketSession for the category list. When code 1157 reaches onEvent, the session's
 * messageStatusMap is copied into categoryItems and the static categories labels, and setupPages
 * builds the tab bar and the ViewPager. Tabs, fragments and categoryItems share the same index, so
 * the pager's current item also picks the category label and the fragment that receives forwarded
 * events.
 */
package com.elsalix.messagecenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.elsalix.widget.SyncHorizontalScrollView;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PushMsgPage extends MsgFragmentActivity
{
  /**
   * Set to the latest created page in onCreate and cleared in onDestroy.
   */
  public static PushMsgPage instance = null;
  public boolean stopped = false;
  private LinearLayout outsideLayout;
  private LinearLayout categoryBar;
  private LinearLayout navLayout;
  private RelativeLayout tabLayout;
  SyncHorizontalScrollView scrollView;
  LinearLayout categoryContainer;
  private ImageView navLeftIcon;
  private ImageView navRightIcon;
  ViewPager viewPager;
  private MarketSession dataManager;
  /**
   * Labels shown on the tabs, in the same order as categoryItems; empty until code 1157 is
   * handled.
   */
  public static String[] categories = new String[0];
  private FragmentViewPagerAdapter pagerAdapter;
  private ArrayList fragments;
  /**
   * Static list of MsgCategory key/label pairs, rebuilt on each 1157 event.
   */
  private static ArrayList categoryItems;
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    setContentView(R.layout.layout_message_center_page);
    this.dataManager = MarketSession.getInstance();
    this.dataManager.requestMessageTypes();
    this.outsideLayout = ((LinearLayout)findViewById(R.id.category_outside_layout));
    this.categoryBar = ((LinearLayout)findViewById(R.id.info_category_bar));
    this.navLayout = ((LinearLayout)findViewById(R.id.rl_nav));
    this.tabLayout = ((RelativeLayout)findViewById(R.id.rl_tab));
    this.scrollView = ((SyncHorizontalScrollView)findViewById(R.id.mHsv));
    this.navLeftIcon = ((ImageView)findViewById(R.id.iv_nav_left));
    this.navRightIcon = ((ImageView)findViewById(R.id.iv_nav_right));
    this.viewPager = ((ViewPager)findViewById(R.id.mViewPager));
    // Pages and tabs are not built here; they wait for the category list from the session.
    this.viewPager
      .setOnPageChangeListener(new PushMsgPageListener(
        this));
  }
  private void setupPages() {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Five or more categories use the scrollable navigation bar
    if (categories.length < 5) {
      // Visibility 8 is GONE and 0 is VISIBLE. With fewer than five categories the fixed bar is
      // used, e.g. four categories go into categoryBar.
      this.tabLayout.setVisibility(8);
      this.outsideLayout.setVisibility(0);
      this.categoryContainer = this.categoryBar;
    } else {
      this.tabLayout.setVisibility(0);
      this.outsideLayout.setVisibility(8);
      this.categoryContainer = this.navLayout;
    }
    // categoryContainer must be chosen before addCategoryTabs runs, because the tabs are added to
    // it.
    this.scrollView.setup(this.categoryContainer, this.navLeftIcon, 
      this.navRightIcon, this);
    addCategoryTabs();
    int count = categoryItems.size();
    this.fragments = new ArrayList();
    // Fragment i is built from the key of categoryItems entry i, so fragment order matches the tab
    // ids set in addCategoryTabs.
    for (int i = 0; i < count; i++) {
      MsgCategory category = (MsgCategory)categoryItems.get(i);
      MsgFragment fragment = MsgFragment.newInstance(category.key);
      this.fragments.add(fragment);
    }
    this.pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), this.viewPager, this.fragments);
    this.viewPager.setAdapter(this.pagerAdapter);
    
    this.pagerAdapter
      .setPageListener(new PushMsgTabScroller(this));
  }
  private void addCategoryTabs() {
    int count = categories.length;
    LayoutInflater inflater = LayoutInflater.from(this);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // An empty categories array adds no tabs. Example: 1080 px / 4 tabs = 270, minus 20 gives
    // 250, and the 10 px margins each side bring every tab back to 270.
    int tabWidth = metrics.widthPixels / Math.max(count, 1) - 20;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
      tabWidth, -1);
    params.setMargins(10, 0, 10, 0);
    
    for (int i = 0; i < count; i++) {
      // Every tab shares the same params object, so all tabs get equal width.
      LinearLayout tab = (LinearLayout)inflater.inflate(R.layout.info_category_layout, null);
      tab.setLayoutParams(params);
      // Gravity 17 centers the content both horizontally and vertically.
      tab.setGravity(17);
      TextView label = (TextView)tab
        .findViewById(R.id.category_text);
      label.getLayoutParams().width = -1;
      label.setGravity(17);
      label.setText(categories[i]);
      // Only the first tab starts highlighted, matching the pager's initial page 0.
      if (i == 0) {
        Resources resources = getResources();
        label.setTextColor(resources.getColor(R.color.hq_text_blue));
        tab.findViewById(R.id.height_light_bar).setVisibility(0);
      }
      // The tab id equals its category index.
      tab.setId(i);
      tab
        .setOnClickListener(new PushMsgTabClickListener(
          this, tab));
      this.categoryContainer.addView(tab);
    }
  }
  public final String getCurrentCategory() {
    // Looks up the label by the pager's current index, so categoryItems must already be filled by
    // a 1157 event.
    return ((MsgCategory)categoryItems.get(this.viewPager.getCurrentItem())).label;
  }
  @Override
  public final void onEvent(int what) {
    switch (what) {
    // 1157: message categories received
    case 1157:
      // HashMap iteration order decides the order of categories, tabs and fragments.
      HashMap typeMap = new HashMap();
      typeMap.putAll(this.dataManager.messageStatusMap);
      Iterator iterator = typeMap.keySet().iterator();
      categoryItems = new ArrayList();
      while (iterator.hasNext()) {
        String typeKey = (String)iterator.next();
        String typeLabel = (String)typeMap.get(typeKey);
        MsgCategory category = new MsgCategory();
        category.key = typeKey;
        category.label = typeLabel;
        categoryItems.add(category);
      }
      
      int count = categoryItems.size();
      categories = new String[count];
      for (int i = 0; i < count; i++) {
        MsgCategory category = (MsgCategory)categoryItems.get(i);
        categories[i] = category.label;
      }
      setupPages();
      break;
    // 872: forwarded to the fragment on the current page
    case 872:
      // Before setupPages has run, fragments is null and the event is dropped.
      if ((this.viewPager != null) && (this.fragments != null)) {
        int current = this.viewPager.getCurrentItem();
        MsgFragment fragment = (MsgFragment)this.fragments.get(current);
        fragment.handleEvent(what);
      }
    }
  }

  protected void onDestroy() {
    super.onDestroy();
    instance = null;
  }

  public void onResume() {
    super.onResume();
    // On resume the current fragment receives code 1159; nothing happens before the pages exist.
    if ((this.viewPager != null) && (this.fragments != null)) {
      int current = this.viewPager.getCurrentItem();
      MsgFragment fragment = (MsgFragment)this.fragments.get(current);
      fragment.handleEvent(1159);
    }
  }
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key events go to the parent activity.
    return getParent().onKeyDown(keyCode, event);
  }
  protected void onStop() {
    super.onStop();
    this.stopped = true;
  }
}
