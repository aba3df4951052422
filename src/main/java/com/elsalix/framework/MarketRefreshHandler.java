package com.elsalix.framework;

import android.os.Handler;
import android.os.Message;

// 行情刷新句柄
final class MarketRefreshHandler extends Handler
{
	final QuotationMainPage outer;			// 外部类引用

	MarketRefreshHandler(QuotationMainPage outer) {
		this.outer = outer;
	}

	/**
	 * The message content is ignored. Each message calls the data request of the page named by
	 * currentPage (requestCurrentMarket on HS, requestMarketData on HK, acquireScreenWakeLock on the
	 * others). The names must match the keys used with activityManager, and an unknown name
	 * does nothing.
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		if ("HSMarketPage".equals(this.outer.currentPage))
		{
			((HSMarketPage) outer.activityManager.getActivity(outer.currentPage)).requestCurrentMarket();
		}
		else if ("HKMarketPage".equals(outer.currentPage))
		{
			HKMarketPage page = (HKMarketPage) outer.activityManager.getActivity(outer.currentPage);
			// The HK page also has its refresh flag reset first.
			page.resetRefreshFlag();
			page.requestMarketData();
		}
		else if ("USMarketPage".equals(outer.currentPage))
		{
			((USMarketPage) outer.activityManager.getActivity(outer.currentPage)).acquireScreenWakeLock();
		}
		else if ("HGTMarketPage".equals(outer.currentPage)) {
			((HGTMarketPage) outer.activityManager.getActivity(outer.currentPage)).acquireScreenWakeLock();
		}
		else if ("SGTMarketPage".equals(outer.currentPage))
		{
			((SGTMarketPage) outer.activityManager.getActivity(outer.currentPage)).acquireScreenWakeLock();
		}
		else if ("OtherMarketPage".equals(outer.currentPage))
		{
			((OtherMarketPage) outer.activityManager.getActivity(outer.currentPage)).acquireScreenWakeLock();
		}
	}
}
