/*
 * Drives one news channel page in two states: a headline list (viewState 0) and a detail pane
 * (viewState 1) with title, time, a WebView and a related-stock grid. showNewsAt switches to the
 * detail pane. It then loads cleaned HTML through a background ContentLoadTask, saves the read
 * state and starts a RelatedStockThread. That thread's results come back through
 * StockBatchCallback and NewsHandler into relatedStocks. goBack returns to the list, and
 * showNewsList rebuilds the adapter and the load-more footer. All list data comes from
 * listProvider.getChannel(position).
 */
package com.elsalix.news;

import com.app.util.AppLog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.app.util.InitCallback;
import com.elsalix.framework.StockEntry;
import com.elsalix.view.StockDetailPage;
import com.app.session.MarketSession;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.lorsaren.gzgj.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public final class NewsDetailView {
	private NewsListAdapter adapter;
	/**
	 * NewsHandler creates this adapter if it is still null and notifies it each time
	 * StockBatchCallback appends an entry.
	 */
	RelatedStockAdapter relatedAdapter;
	/**
	 * Shared with FooterClickListener so that repeated footer taps within the throttle window are
	 * dropped.
	 */
	ClickThrottle clickGuard;
	Context context;
	MarketSession dataManager;
	/**
	 * A NewsHandler bound to the Looper of the thread that builds this view. StockBatchCallback
	 * messages it so adapter updates run on that thread.
	 */
	Handler handler;
	/**
	 * Scratch slot used while building one related-stock entry; it is reset to null after the
	 * entry is added to relatedStocks.
	 */
	StockEntry currentStock;
	private View footerView;
	WebView contentWebView;
	/**
	 * loadRelatedStocks puts a label entry at index 0, and StockBatchCallback appends the found
	 * stocks after it. RelatedStockAdapter colors index 0 differently, and
	 * RelatedStockClickListener ignores taps on it.
	 */
	List<StockEntry> relatedStocks;
	NewsListener2 listener;
	private View rootView;
	private ListView newsListView;
	private View contentLayout;
	private TextView titleView;
	private TextView timeView;
	/**
	 * Supplies the channel lists; getCurrentList reads the channel at position.
	 */
	NewsDataPool listProvider;
	private int position;
	/**
	 * 0 while the headline list is shown, 1 while the detail pane is shown; goBack and refreshList
	 * branch on it.
	 */
	private int viewState;
	/**
	 * Index of the item last opened through showNewsAt.
	 */
	private int currentIndex;
	private WrapperGridView relatedGridView;

	public NewsDetailView(Context context, NewsDataPool listProvider, int position) {
		super();
		this.adapter = null;
		this.clickGuard = new ClickThrottle(1500L);
		this.handler = new NewsHandler(this);
		this.footerView = null;
		this.contentLayout = null;
		this.contentWebView = null;
		this.titleView = null;
		this.timeView = null;
		this.context = null;
		this.position = 0;
		this.listener = null;
		this.rootView = null;
		this.newsListView = null;
		this.viewState = 0;
		this.currentIndex = 0;
		this.listProvider = null;
		this.context = context;
		this.listProvider = listProvider;
		this.position = position;
		// The news_item layout holds both the headline list and the detail pane; the two are
		// toggled by visibility.
		this.rootView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
		this.newsListView = (ListView) this.rootView.findViewById(R.id.news_list);
		this.contentLayout = this.rootView.findViewById(R.id.news_content_layout);
		this.contentWebView = (WebView) this.rootView.findViewById(R.id.news_content);
		((WebView) this.contentWebView).setBackgroundColor(Color.BLACK);
		this.titleView = (TextView) this.rootView.findViewById(R.id.news_content_title);
		this.timeView = (TextView) this.rootView.findViewById(R.id.news_content_time);
		this.relatedGridView = (WrapperGridView) this.rootView.findViewById(R.id.gv_related_stock);
		this.newsListView.setOnItemClickListener(new ItemClickListener(this));
		WebSettings webSettings = ((WebView) this.contentWebView).getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// JavaScript must be on for the showStock function that prepareHtml appends and for the
		// script that fitImages injects.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(2);
		webSettings.setBuiltInZoomControls(false);
		((WebView) this.contentWebView).setBackgroundColor(ContextCompat.getColor(context, R.color.kx_zs_bg));
		((WebView) this.contentWebView).setWebViewClient(new DocumentWebViewClient(this));
		((WebView) this.contentWebView).addJavascriptInterface(new GroupContext(this, this.context), "Android");
		// Default listener; setListener replaces it.
		this.listener = new GroupListener(this);
		this.dataManager = MarketSession.getInstance();
	}

	// Routes "javascript:void(0)" links to showStock(index) and turns tags of images that cannot be loaded into divs.
	static String prepareHtml(String html) {
		String result = html;
		// index counts every anchor, not just the rewritten ones, so it equals the anchor's
		// position in document.getElementsByTagName("a") as the script reads it. For example, in
		// [href=x, href=javascript:void(0)] the second anchor becomes javascript:showStock(1);.
		// replaceFirst always hits the first remaining void(0) in the raw text, so this relies on
		// the text order matching the parsed anchor order.
		int index = 0;
		Iterator iterator = Jsoup.parse(html).select("a").iterator();
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			String href = element.attr("href");
			if (href != null && href.equals("javascript:void(0)")) {
				result = result.replaceFirst("javascript:void\\(0\\)",
						new StringBuilder().append("javascript:showStock(").append(index).append(");").toString());
			}
			++index;
		}

		// The appended script reads the clicked anchor's aid attribute and passes it to showStock
		// on the "Android" bridge registered in the constructor.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<script type=\"text/javascript\">");
		stringBuilder.append("function showStock(index)");
		stringBuilder.append("{");
		stringBuilder.append("var items = document.getElementsByTagName(\"a\");");
		stringBuilder.append("Android.showStock(items[index].getAttribute(\"aid\"));");
		stringBuilder.append("}");
		stringBuilder.append("</script>");
		result = new StringBuilder().append(result).append(stringBuilder.toString()).toString();
		// The images are parsed from the original html. An image's tag is rewritten only if the
		// serialized text from Jsoup, minus its trailing "/>" or ">", appears literally in the
		// string; otherwise nothing changes. isImageUrl may open a network connection for each
		// image without a known extension, and this method runs from ContentLoadTask.initialize.
		Iterator iterator1 = Jsoup.parse(html).select("img").iterator();
		while (iterator1.hasNext()) {
			Element element = (Element) iterator1.next();
			String str5 = element.toString();
			if (!NewsDetailView.isImageUrl(element.attr("src"))) {
				result = result.replaceFirst(
						Pattern.quote(str5.replace(str5.endsWith("/>") ? "/>" : ">", "")), "<div");
			}
		}
		return result;
	}

	/**
	 * Puts a one-row copy of the quote into the session's priceTable2, with selectedRow set to 1.
	 * It stores another copy as currentQuote, then starts StockDetailPage from the view's context.
	 */
	static void openStockDetail(NewsDetailView view, PhoneSymInfoAndQuoteRes quote) {
		view.dataManager.priceTable2.selectedRow = 1;
		view.dataManager.priceTable2.rows = null;
		view.dataManager.priceTable2.rows = new PhoneSymInfoAndQuoteRes[1];
		view.dataManager.priceTable2.rows[0] = new PhoneSymInfoAndQuoteRes();
		view.dataManager.priceTable2.rows[0].copyFrom(quote);
		view.dataManager.currentQuote = null;
		view.dataManager.currentQuote = new PhoneSymInfoAndQuoteRes();
		view.dataManager.currentQuote.copyFrom(quote);
		if (view.dataManager.currentQuote == null) {
			view.dataManager.currentQuote = new PhoneSymInfoAndQuoteRes();
		}
		view.dataManager.currentQuote.copyFrom(quote);

		Intent intent = new Intent(view.context, StockDetailPage.class);
		intent.setFlags(67108864);
		view.context.startActivity(intent);
	}

	/**
	 * Strips four resource strings from the body before loading it. The background ReadMarkTask
	 * saves the id, while markRead here updates the in-memory item at once so the list can show it
	 * as read.
	 */
	private void showDetail(NewsItem item) {
		String content = item.getContent();
		content = content.replace(this.context.getString(R.string.news_asdkcj), "")
				.replace(this.context.getString(R.string.news_chuanzhen), "")
				.replace(this.context.getString(R.string.news_dianyou), "")
				.replace(this.context.getString(R.string.news_wangzhi), "");
		this.loadHtmlAsync(content);
		this.timeView.setText(item.getDate());
		this.titleView.setText(item.getPlainText());
		InitCallback task = new ReadMarkTask(this, item);
		AppUtils.runInBackground(task);
		item.markRead();
		this.refreshAdapter();
	}

	 private void loadHtmlAsync(String html) {
		 InitCallback task = new ContentLoadTask(this, html);
		 AppUtils.runInBackground(task);
	 }

	/**
	 * Each call replaces relatedStocks with a fresh list whose only entry is a label carrying the
	 * related_stock string as its code. The grid stays hidden when the article has no aid codes.
	 */
	private void loadRelatedStocks(NewsItem item) {
		this.relatedStocks = new ArrayList();
		this.currentStock = new StockEntry();
		this.currentStock.setCode(this.context.getResources().getString(R.string.related_stock));
		this.relatedStocks.add(this.currentStock);
		this.currentStock = null;
		String stockCodes = NewsDetailView.extractStockCodes(item.getContent());
		AppLog.debugLog.logDebug("hotzhi", stockCodes);
		this.relatedGridView.setVisibility(View.GONE);
        if("".equals(stockCodes)) {
            return;
        }
		this.relatedGridView.setVisibility(View.VISIBLE);

		// The thread's callbacks append to the relatedStocks field, and the adapter created next
		// wraps that same list. NewsHandler's notifyDataSetChanged therefore shows the new
		// entries.
		Thread RequestThread = new RelatedStockThread(this, stockCodes);
        RequestThread.start();
		this.relatedAdapter = new RelatedStockAdapter(this.context, this.relatedStocks);
		this.relatedGridView.setAdapter(this.relatedAdapter);
		this.relatedGridView.setOnItemClickListener(new RelatedStockClickListener(this));
	}

	/**
	 * Returns true when the text after the last dot is one of these extensions, compared
	 * case-sensitively. Otherwise it opens a connection and returns true only for a positive
	 * content length. "x.JPG" therefore falls through to the network check. A malformed URL or an
	 * I/O failure leaves the size at 0 and gives false, and so does an unknown length of -1.
	 */
	private static boolean isImageUrl(String url) {
        ArrayList imageUrls = new ArrayList();
        imageUrls.add(".png");
        imageUrls.add(".bmp");
        imageUrls.add(".gif");
        imageUrls.add(".jpg");
        imageUrls.add(".jpeg");
        imageUrls.add(".tiff");
        imageUrls.add(".svg");
        imageUrls.add(".psd");
        int dot = url.lastIndexOf(".");
        if(dot >= 0 && imageUrls.contains(url.substring(dot))) {
            return true;
        }

        long curSize = 0;

        try {
            URL address = new URL(url);
            URLConnection conn = address.openConnection();
            curSize = (long)conn.getContentLength();
        } catch(IOException exception) {
            exception.printStackTrace();
        }

        if(curSize > 0) {
            return true;
        }

        return false;
    }

    /**
     * For each anchor with a non-empty aid, appends the part before the first dot plus a comma.
     * For example, aids "600000.SH" and "000001.SZ" give "600000,000001,". With no such anchors
     * the result is "", and loadRelatedStocks then hides the grid.
     */
    private static String extractStockCodes(String html) {
		Iterator iterator = Jsoup.parse(html).select("a").iterator();
		String result = "";
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			String aid = element.attr("aid");
			if (aid != null && !aid.equals("")) {
				String[] stockCodes = aid.split("\\.");
				if (stockCodes.length > 0) {
					result = result + stockCodes[0] + ",";
				}
			}
		}
		return result;
	}

	// Scales the images of the loaded page down to the view's width.
	static void fitImages(NewsDetailView view) {
		view.contentWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
	}

	private boolean hasFooter() {
        return this.newsListView.getFooterViewsCount() > 0 ? true : false;
    }

	/**
	 * True only for 10 to 199 items. For example, 9 gives false, 10 gives true and 200 gives
	 * false.
	 */
	private boolean canLoadMore() {
		int count;
		count = this.getCurrentList().getItemCount();

		if (count < 200 && count >= 10) {
			return true;
		}

		return false;
	}

	private void refreshAdapter() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	final NewsList getCurrentList() {
		return this.listProvider.getChannel(this.position);
	}

	/**
	 * Sets viewState to 1 before loading, so goBack knows the detail pane is showing. The returned
	 * item lets ItemClickListener check whether its content still has to be fetched.
	 */
	public final NewsItem showNewsAt(int position) {
		this.viewState = 1;
		this.currentIndex = position;
		this.contentLayout.setVisibility(View.VISIBLE);
		this.newsListView.setVisibility(View.GONE);
		NewsItem item = this.getCurrentList().getItem(position);
		this.showDetail(item);
		this.loadRelatedStocks(item);
		return item;
	}

	public final void removeFooter() {
		if (this.hasFooter() && this.footerView != null) {
			this.newsListView.removeFooterView(this.footerView);
		}
	}

	/**
	 * The footer decision uses the current channel list, while read marks and adapter contents use
	 * the list passed in.
	 */
	public final void showNewsList(NewsList list) {
		boolean isFull;
		if(this.getCurrentList().getItemCount() >= 200) {
			isFull = true;
		}
		else {
			isFull = false;
		}

		if (!isFull && this.canLoadMore()) {
			// The footer is added only once; hasFooter stops a second footer from being inflated
			// when this runs again.
			if (this.canLoadMore() && !this.hasFooter()) {
				this.footerView = LayoutInflater.from(this.context).inflate(R.layout.layout_newsfoot, null);
				this.footerView.setOnClickListener(new FooterClickListener(this));
				this.newsListView.addFooterView(this.footerView);
			}
		} else {
			this.removeFooter();
		}

		if (this.adapter == null) {
			this.adapter = new NewsListAdapter(this);
			this.newsListView.setAdapter(this.adapter);
		}

		InitCallback readStateTask = new ReadStateTask(this, list);
		// Called directly rather than in the background, so stored read marks are already applied
		// when the adapter receives the list.
		readStateTask.initialize();
		this.adapter.updateItems(list);
		this.refreshAdapter();
		// Selects the tenth-to-last item. For example, 35 items plus a footer gives 36 - 1 - 10 =
		// 25. With fewer than ten items the result is negative and the scroll position stays as it
		// is.
		int count = this.newsListView.getCount() - (this.hasFooter() ? 1 : 0) - 10;
		if (count >= 0) {
			this.newsListView.setSelection(count);
		}
		this.newsListView.invalidate();
	}

	/**
	 * Same loading as showNewsAt, but without changing visibility, viewState or currentIndex.
	 */
	public final void showNews(NewsItem item) {
		this.showDetail(item);
		this.loadRelatedStocks(item);
	}

	public final void setListener(NewsListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Shows arbitrary content in the detail pane. Read state, currentIndex and the related-stock
	 * grid are left untouched.
	 */
	public final void showTitled(String title, String time, String html) {
		this.viewState = 1;
		this.contentLayout.setVisibility(View.VISIBLE);
		this.newsListView.setVisibility(View.GONE);
		String content = html.replace(this.context.getString(R.string.news_asdkcj), "")
				.replace(this.context.getString(R.string.news_chuanzhen), "")
				.replace(this.context.getString(R.string.news_dianyou), "")
				.replace(this.context.getString(R.string.news_wangzhi), "");
		this.loadHtmlAsync(content);
		this.timeView.setText(time);
		this.titleView.setText(title);
	}

	public final Context getContext() {
		return this.context;
	}

	public final View getRootView() {
		return this.rootView;
	}

	public final int getPosition() {
		return this.position;
	}

	public final int getCurrentIndex() {
		return this.currentIndex;
	}

	/**
	 * Returns true only when it switched from the detail pane back to the list; false leaves the
	 * back action to the caller.
	 */
	public final boolean goBack() {
		boolean handled = false;
		switch(this.viewState) {
			case 0:
			{
				break;
			}
			case 1:
			{
				this.viewState = 0;
				this.newsListView.setVisibility(View.VISIBLE);
				this.contentLayout.setVisibility(View.GONE);
				handled = true;
				break;
			}
			default:
			{
				break;
			}
		}

		return handled;
	}

	/**
	 * Only in the list state does it clear the channel's items, drop the footer and notify the
	 * adapter. In the detail state it changes nothing and returns false.
	 */
	public final boolean refreshList() {
		boolean handled;
		if (this.viewState == 0) {
			this.getCurrentList().clearItems();
			this.removeFooter();
			this.refreshAdapter();
			handled = true;
		} else {
			handled = false;
		}

		return handled;
	}
}
