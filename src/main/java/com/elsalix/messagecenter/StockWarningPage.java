/*
 * Group page with two tabs for current and history warnings. Each tab shows an embedded
 * StockWarningListPage started through the local activity manager under the id WarnNow or
 * WarnHistory. currentPage holds the id of the visible page and is the key into activities, so
 * onResume and the back key reach the right list. WarnPageChangeListener updates currentPage and
 * the tab highlight when the pager moves.
 */
package com.elsalix.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsalix.view.GZGroupPage;
import com.lorsaren.gzgj.R;

import java.util.HashMap;
import java.util.Map;

public class StockWarningPage extends GZGroupPage
{
  public ViewPager contentPager;
  LinearLayout categoryBar;
  private String[] categoryTitles;
  View[] pageViews;
  public Map activities;
  public String currentPage = "";
  StockWarningPagerAdapter pagerAdapter;
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_stock_warning);
    this.activities = new HashMap();
    this.categoryTitles = 
      new String[] { getString(R.string.warn_yjz), 
      getString(R.string.warn_lsyj) };
    // One page view per title, so the two titles set the page count.
    this.pageViews = new View[this.categoryTitles.length];
    this.contentPager = ((ViewPager)findViewById(R.id.container_ViewPager));
    this.categoryBar = ((LinearLayout)findViewById(R.id.info_category_bar));
    addCategoryTabs();
    setupPages();
    
    // A gotoPage extra of WarnNow or WarnHistory opens that page; any other value sets currentPage
    // but leaves the pager on page 0.
    String gotoPage = getIntent().getStringExtra("gotoPage");
    if ((gotoPage != null) && (!gotoPage.equals(""))) {
      this.currentPage = gotoPage;
      if (this.currentPage.equals("WarnNow")) {
        this.contentPager.setCurrentItem(0);
      } else if (this.currentPage.equals("WarnHistory"))
        this.contentPager.setCurrentItem(1);
    }
  }

  private void addCategoryTabs()
  {
    LayoutInflater inflater = LayoutInflater.from(this);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, 
      -1);
    params.setMargins(30, 0, 30, 0);
    
    // Tabs are added in title order, so child index i of categoryBar is page i, which
    // WarnPageChangeListener relies on.
    for (int i = 0; i < this.categoryTitles.length; i++) {
      LinearLayout tab = (LinearLayout)inflater.inflate(R.layout.info_category_layout, null);
      tab.setLayoutParams(params);
      this.categoryBar.addView(tab);
      TextView label = (TextView)tab
        .findViewById(R.id.category_text);
      label.setText(this.categoryTitles[i]);
      if (i == 0) {
        Resources resources = getResources();
        label.setTextColor(resources.getColor(R.color.hq_text_blue));
        tab.findViewById(R.id.height_light_bar).setVisibility(0);
      }
      tab.setOnClickListener(new WarningTabClickListener(
        this, tab));
    }
  }
  private void setupPages() {
    for (int i = 0; i < this.pageViews.length; i++) {
      Intent intent = new Intent();
      switch (i) {
      case 0:
        // currentPage doubles as the embedded activity id, so each page is started under its own
        // name.
        this.currentPage = "WarnNow";
        intent.setClass(this, StockWarningListPage.class);
        intent.putExtra("warn_type", 1);
        break;
      case 1:
        this.currentPage = "WarnHistory";
        intent.setClass(this, StockWarningListPage.class);
        intent.putExtra("warn_type", 2);
      }
      
      // The started activity's decor view becomes the pager page for index i.
      Window window = getLocalActivityManager().startActivity(this.currentPage, intent);
      View decorView = window.getDecorView();
      this.pageViews[i] = decorView;
      // getCurrentActivity returns the activity just started, which is stored under its id for
      // later lookups.
      Activity activity = getCurrentActivity();
      if ((activity instanceof StockWarningListPage)) {
        this.activities.put(this.currentPage, (StockWarningListPage)activity);
      }
    }
    this.pagerAdapter = new StockWarningPagerAdapter(this);

    this.contentPager.setAdapter(this.pagerAdapter);
    
    this.contentPager
      .setOnPageChangeListener(new WarnPageChangeListener(this));
    
    // The loop leaves currentPage at WarnHistory, so it is reset here to match page 0.
    this.contentPager.setCurrentItem(0);
    this.currentPage = "WarnNow";
  }
  protected void onResume() {
    super.onResume();
    Activity activity = (Activity)this.activities
      .get(this.currentPage);
    if ((activity != null) && 
      ((activity instanceof StockWarningListPage))) {
      StockWarningListPage listPage = (StockWarningListPage)activity;
      // The embedded list is told to resume, so it queries its warnings again.
      listPage.onResume();
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed. It clears the list's selection if there is one and otherwise
    // finishes this page; if no list is found for currentPage, nothing else happens.
    if (keyCode == 4) {
      Activity activity = (Activity)this.activities
        .get(this.currentPage);
      if ((activity != null) && 
        ((activity instanceof StockWarningListPage))) {
        StockWarningListPage listPage = (StockWarningListPage)activity;
        if (listPage.acquireScreenWakeLock())
          listPage.cancelEditing();
        else {
          finish();
        }
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
