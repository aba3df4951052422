/*
 * Keeps StockWarningPage in step with its pager. On each page selection it resets all tabs,
 * highlights the tab at the same index and sets currentPage to WarnNow or WarnHistory. It then
 * resumes the list page stored under that id so the list reloads its warnings.
 */
package com.elsalix.messagecenter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

final class WarnPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  WarnPageChangeListener(StockWarningPage owner)
  {
    page = owner;
  }
  final StockWarningPage page;
  /**
   * Only page selection is handled; the scroll callbacks do nothing.
   */
  public final void onPageScrollStateChanged(int state)
  {
  }
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }
  public final void onPageSelected(int position) {
    // Reset every tab, then highlight the selected one
    for (int i = this.page.categoryBar.getChildCount(); i > 0; i--) {
      LinearLayout tab = (LinearLayout)this.page.categoryBar
        .getChildAt(i - 1);
      TextView label = (TextView)tab.findViewById(R.id.category_text);
      TextView highlightBar = (TextView)tab.findViewById(R.id.height_light_bar);
      
      // -1 is white as an ARGB int; 4 is INVISIBLE, which keeps the bar's space.
      label.setTextColor(-1);
      highlightBar.setVisibility(4);
    }
    // Positions other than 0 and 1 leave currentPage unchanged.
    switch (position) {
    case 0:
      page.currentPage = "WarnNow";
      break;
    case 1:
      page.currentPage = "WarnHistory";
      break;
    }
    
    View selectedTab = this.page.categoryBar.getChildAt(position);
    // A position with no tab is skipped without highlighting.
    if (selectedTab != null) {
      ((TextView)selectedTab.findViewById(R.id.category_text))
        .setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
      ((TextView)selectedTab.findViewById(R.id.height_light_bar)).setVisibility(0);
    }
    Activity activity = (Activity)this.page.activities
      .get(this.page.currentPage);
    if ((activity != null) && 
      ((activity instanceof StockWarningListPage))) {
      StockWarningListPage listPage = (StockWarningListPage)activity;
      listPage.onResume();
    }
  }
}
