/*
 * Keeps the main trading page in step with its ViewPager. When a page is selected, it highlights
 * the matching category tab, pauses the child activity that was showing and resumes the one for
 * the new index. It then updates the title and the subtitle. currentPageName and tabIndex on
 * TradeMainPage carry the previous selection between calls, so the pause chain and the order-page
 * check must read them before they are overwritten. Most tabs also clear the shared TradeConstants
 * push flags.
 */
package com.elsalix.trade;

import com.app.util.AppLog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AppConfig;
import com.app.util.ThemeResources;
import com.app.session.TradeConstants;
import com.brilaria.session.TradeSession;
import com.lorsaren.gzgj.R;

final class MainPageTabChangeListener implements ViewPager.OnPageChangeListener {
	final TradeMainPage page;

	MainPageTabChangeListener(TradeMainPage page) {
		this.page = page;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Tab i in categoryBar is treated as pager page i, so the tab count and order must match
		// the pager.
		for (int i = 0; i < this.page.categoryBar.getChildCount(); i++) {
			LinearLayout categoryLayout = (LinearLayout) this.page.categoryBar
					.getChildAt(i);
			TextView categoryText = (TextView) categoryLayout
					.findViewById(R.id.category_text);
			TextView categoryBar = (TextView) categoryLayout
					.findViewById(R.id.height_light_bar);
			// The selected tab gets blue text and a VISIBLE (0) highlight bar, and is scrolled one
			// tab width in from the left; for example, left 300 and width 100 scroll to 200. Other
			// tabs get gray text and an INVISIBLE (4) bar that keeps its layout space.
			if (pageIndex == i) {
				categoryText.setTextColor(this.page.getResources().getColor(
						R.color.trade_text_blue));
				categoryBar.setVisibility(0);
				categoryBar.setBackgroundResource(R.color.trade_text_blue);
				this.page.categoryScrollView.scrollTo(
						categoryLayout.getLeft() - categoryLayout.getWidth(), 0);
			} else {
				categoryText.setTextColor(ThemeResources.grayColor);
				categoryBar.setVisibility(4);
			}
		}
		// The raw page index is written to AppConfig.timeout as it stands.
		AppConfig.timeout = pageIndex;
		// tabIndex still holds the previous page here, because it is set only near the end.
		// Leaving the order page (2) while an order was pushed resets the form and clears both
		// flags.
		if ((pageIndex != 2) && (TradeConstants.isOrderPushed)
				&& (this.page.tabIndex == 2)) {
			TradeOrderPage.instance.resetOrderForm(true);
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
		}
		// Pauses the previously shown child activity, looked up by name in localActivityManager. A
		// name not in this chain pauses nothing. "TradeWeituoPage" is cast to TradeEntrustPage.
		if ("TradeMoneyPage".equals(this.page.currentPageName)) {
			((TradeMoneyPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onPause();
		} else if ("TradeHoldPage".equals(this.page.currentPageName)) {
			((TradeHoldPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onPause();
		} else if ("TradeOrderPage".equals(this.page.currentPageName)) {
			((TradeOrderPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onPause();
		} else if ("TradeWeituoPage".equals(this.page.currentPageName)) {
			((TradeEntrustPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onPause();
		} else if ("TradeWithdrawnPage".equals(this.page.currentPageName)) {
			((TradeWithdrawnPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onPause();
		} else if ("TradeDealPage".equals(this.page.currentPageName)) {
			((TradeDealPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onPause();
		} else if ("TradeDealHistoryPage".equals(this.page.currentPageName)) {
			((TradeDealHistoryPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onPause();
		} else if ("TradeMorePage".equals(this.page.currentPageName)) {
			((TradeMorePage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onPause();
		}
		// Indexes 0 to 7 set the new name and status text and resume that activity. Any other
		// index leaves currentPageName unchanged, but tabIndex is still set below. Case 2 keeps
		// the push flags, so a pushed order survives arriving on the order page.
		switch (pageIndex) {
		case 0:
			this.page.currentPageName = "TradeMoneyPage";
			// The marketNames value is overwritten at once by the string resource, as in cases 1
			// and 3, so only the resource text is shown.
			this.page.statusText = this.page.marketNames[0];
			this.page.statusText = this.page.getString(R.string.bottomchazijin);
			((TradeMoneyPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onResume();
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			break;
		case 1:
			this.page.currentPageName = "TradeHoldPage";
			this.page.statusText = this.page.marketNames[1];
			this.page.statusText = this.page
					.getString(R.string.bottomchachicang);
			((TradeHoldPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onResume();
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			break;
		case 2:
			this.page.currentPageName = "TradeOrderPage";
			((TradeOrderPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onResume();
			this.page.statusText = this.page.marketNames[2];
			break;
		case 3:
			this.page.currentPageName = "TradeWeituoPage";
			this.page.statusText = this.page.marketNames[3];
			this.page.statusText = this.page
					.getString(R.string.bottomchaweituo);
			TradeEntrustPage entrustPage = (TradeEntrustPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName);
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			entrustPage.onResume();
			break;
		case 4:
			this.page.currentPageName = "TradeWithdrawnPage";
			this.page.statusText = this.page.marketNames[4];
			((TradeWithdrawnPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onResume();
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			break;
		case 5:
			this.page.currentPageName = "TradeDealPage";
			this.page.statusText = this.page.marketNames[5];
			((TradeDealPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onResume();
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			break;
		case 6:
			this.page.currentPageName = "TradeDealHistoryPage";
			this.page.statusText = this.page.marketNames[6];
			((TradeDealHistoryPage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onResume();
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
			break;
		case 7:
			this.page.currentPageName = "TradeMorePage";
			this.page.statusText = this.page.marketNames[7];
			((TradeMorePage) this.page.localActivityManager
					.getActivity(this.page.currentPageName)).onResume();
			TradeConstants.isOrderPushed = false;
			TradeConstants.isHoldPushed = false;
		}
		AppLog.debugLog.logDebug("devtrace", "----currActivityId：" + this.page.currentPageName);
		this.page.tabIndex = pageIndex;
		this.page.titleView.setText(this.page.statusText);
		this.page.subTitleView.setText(TradeSession.currentFundAccount + "("
				+ this.page.getAccountTypeName() + ")\u25bc");
		// getChildAt returns null for an index outside the bar, and the scroll is then skipped.
		View view = this.page.categoryBar.getChildAt(pageIndex);
		if (view != null)
			this.page.categoryScrollView.scrollTo(
					view.getLeft() - view.getWidth(), 0);
	}
}
