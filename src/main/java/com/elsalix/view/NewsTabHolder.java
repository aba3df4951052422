/*
 * Hosts one news activity inside a LocalActivityManager for StockDetailPage, keyed by an id
 * string. The constructor builds the intent and starts the activity at once. The other methods
 * look it up again by the same id to reload news or fetch its window. Lookups cast the hosted
 * activity to F10.
 */
package com.elsalix.view;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;

import com.elsalix.news.f10.F10;
import com.elsalix.news.f10.NewsPageInGroup;

final class NewsTabHolder {
    final StockDetailPage page;
    private LocalActivityManager activityManager = null;
    private String activityId = "";

    public NewsTabHolder(StockDetailPage page2, LocalActivityManager theActivityManger, String theIdString, String reqType, String theFlag, String theReqType, String theReqTypeId) {
        this.page = page2;
        this.activityManager = theActivityManger;
        this.activityId = theIdString;
        Intent intent = new Intent(page2, NewsPageInGroup.class);
        // The title extra comes from theFlag and the name extra from reqType, in the order written
        // here rather than the order the parameter names suggest.
        intent.putExtra("f10_news_type", -1);
        intent.putExtra("f10_news_title", theFlag);
        intent.putExtra("f10_news_name", reqType);
        // The code extra is the replaceMarketCode result for the market id, then ".", then the stock
        // code.
        intent.putExtra("f10_news_code", StockDetailPage.replaceMarketCode(page2, String.valueOf(page2.quote.symbolType)) + "." + page2.getStockCode());
        intent.putExtra("f10_news_req_typeid", theReqTypeId);
        intent.putExtra("f10_news_req_type", theReqType);
        // The activity is registered under activityId; getNewsActivity depends on this same id to
        // find it again.
        theActivityManger.startActivity(this.activityId, intent);
    }

    public final F10 getNewsActivity() {
        return (F10) this.activityManager.getActivity(this.activityId);
    }

    public final void refreshNews(String f10Type) {
        F10 act = getNewsActivity();
        // No activity under the id gives null, and the refresh is skipped.
        if (act != null) {
            act.loadNews(f10Type);
        }
    }

    public final View getNewsDecorView() {
        F10 act = getNewsActivity();
        if (act != null) {
            return act.getWindow().getDecorView();
        }
        // Null is returned when no activity is registered under the id.
        return null;
    }
}
