/*
 * Stock search screen. The user types a code with a custom keyboard, and startSearch sends the
 * trimmed keyword to the shared MarketSession. handleCommand turns the session's searchResults
 * into name/code/market maps that back the list adapter. showSearchHistory fills the same
 * searchResults array and list from the saved history. saveSearchHistory keeps the in-memory
 * history and the search_list table in step, capped at 20 entries. The activity finishes with
 * RESULT_OK whenever a screen it started returns RESULT_OK.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.app.util.AppLog;
import com.elsalix.framework.NewStockKeyboardView;
import com.app.session.MarketSession;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.f.database.SearchListDbHelper;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends ActivityInterface implements View.OnClickListener {
    // 股票查询接口
    MarketSession stockQuery;
    /**
     * A null item is ignored. An item whose symbol matches any entry through isSameSymbol is not
     * added again. A new copy is stored, not stockItem itself.
     */
    public static void saveSearchHistory(PhoneSymInfoAndQuoteRes stockItem, ArrayList historyList, Activity activity) {
        if (stockItem == null)
            return;

        boolean containsStock = false;
        int historyCount = historyList.size();
        // The loop does not stop at the first match; the outcome is the same.
        for (int i = 0; i < historyCount; i++) {
        	PhoneSymInfoAndQuoteRes stock = (PhoneSymInfoAndQuoteRes) (historyList.get(i));
            if (stock.symbolInfo.isSameSymbol(stockItem.symbolInfo)) {
                containsStock = true;
            }
        }

        if (!containsStock) {
        	PhoneSymInfoAndQuoteRes stock = new PhoneSymInfoAndQuoteRes();
            stock.copyFrom(stockItem);
            
            SearchListDbHelper searchListDbHelper;
            searchListDbHelper = SearchListDbHelper.getInstance(activity);
            // The insert runs while holding the helper instance's lock, and the database is closed
            // in finally even if execSQL throws.
            synchronized (searchListDbHelper) {
                SQLiteDatabase db = searchListDbHelper.getWritableDatabase();
                try {
                    // Name fields are decoded with decodeSwappedString, while code and trade code
                    // are decoded with decodeUtf8.
                    db.execSQL("insert into search_list (code,twname,chname,market,szTradeCode,idec,iLotSize) values(?,?,?,?,?,?,?)",
                            new Object[] { AppUtils.decodeUtf8(stock.symbolInfo.code),
                    		AppUtils.decodeSwappedString(stock.bookKeyTwo),AppUtils.decodeSwappedString(stock.bookKeyAsk),
                    		stock.symbolInfo.market, AppUtils.decodeUtf8(stock.sessionKey), stock.quoteFlagByte, stock.updateTime });
                } finally {
                    db.close();
                }
            }
               
            // New entries go to the end, so index 0 is always the oldest.
            historyList.add(stock);

            // Example: with 20 entries, adding a 21st makes the size 21. Entry 0 is then deleted
            // from the table by its code and from the list, leaving 20.
            if (historyList.size() > 20) {
            	PhoneSymInfoAndQuoteRes stockRemoved = (PhoneSymInfoAndQuoteRes) (historyList.get(0));

                SQLiteDatabase db = SearchListDbHelper.getInstance(activity).getWritableDatabase();
                db.beginTransaction();
                try {
                    // Every row with that code is deleted, inside a transaction.
                    db.execSQL("delete from search_list where code=?", new Object[] { AppUtils.decodeUtf8(stockRemoved.symbolInfo.code) });
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
                historyList.remove(0);
            }
        }
    }

    /**
     * The length check uses the raw text and allows 1 to 6 characters. For example, "600000"
     * searches, while seven characters or an empty field show search_check_note2. Old results are
     * cleared first so they do not stay visible while the query is pending.
     */
    static void startSearch(SearchActivity activity) {
        int length = activity.searchEdit.getText().length();
        if (length > 0 && length <= 6) {
            if (activity.adapter != null) {
                activity.resultList.clear();
                activity.adapter.notifyDataSetChanged();
            }
            String keyword = activity.searchEdit.getText().toString().trim();
            // An input of spaces passes the length check but trims to empty. Then the list is
            // cleared and no query is sent, and no note is shown.
            if (!"".equals(keyword)) {
                activity.historyView.setVisibility(View.GONE);
                // Results arrive later through handleCommand.
                activity.stockQuery.searchByInput(keyword);
            }
            return;
        }
        MessageSender.sendText(activity.getString(R.string.search_check_note2));
    }

    /**
     * Two passes run over the history. The first counts non-empty entries so searchResults gets
     * exactly that size; the second copies them in order. For example, 5 entries with 2 empty give
     * an array of 3. Rows are appended to resultList without clearing it. With no history, or only
     * empty entries, nothing changes.
     */
    static void showSearchHistory(SearchActivity activity) {
        if (activity.historyList != null) {
            int historyCount = activity.historyList.size();
            if (historyCount > 0) {
                int emptyCount = 0;
                for (int i = 0; i < historyCount; i++) {
                    if (AppUtils.isEmptyStock((PhoneSymInfoAndQuoteRes) activity.historyList.get(i))) {
                        emptyCount++;
                    }
                }
                int validCount = historyCount - emptyCount;
                if (validCount > 0) {
                    activity.historyView.setVisibility(View.VISIBLE);
                    activity.stockQuery.searchResults = new PhoneSymInfoAndQuoteRes[validCount];
                    int index = 0;
                    for (int i = 0; i < historyCount; i++) {
                        PhoneSymInfoAndQuoteRes stock = (PhoneSymInfoAndQuoteRes) activity.historyList.get(i);
                        if (!AppUtils.isEmptyStock(stock)) {
                            activity.stockQuery.searchResults[index] = new PhoneSymInfoAndQuoteRes();
                            activity.stockQuery.searchResults[index].copyFrom(stock);
                            Map map = new HashMap();
                            map.put("name", AppUtils.decodeSwappedString(stock.getLocalizedBytes()));
                            map.put("code", AppUtils.decodeUtf8(stock.signature));
                            map.put("market", String.valueOf(activity.stockQuery.searchResults[index].marketType));
                            activity.resultList.add(map);
                            index++;
                        }
                    }
                    // A new adapter is built on each call, and only this path attaches
                    // scrollListener.
                    activity.adapter = new SearchResultAdapter(activity);
                    activity.resultListView.setAdapter(activity.adapter);
                    activity.resultListView.setOnScrollListener(activity.scrollListener);
                }
            }
        }
    }

    /**
     * Holds PhoneSymInfoAndQuoteRes entries, oldest first; while it is null, showSearchHistory
     * does nothing.
     */
    ArrayList historyList;
    NewStockKeyboardView keyboard;
    EditText searchEdit;

    ListView resultListView;
    TextView historyView;

    LayoutInflater inflater;

    /**
     * Each row is a map with the keys name, code and market; handleCommand replaces the whole
     * list.
     */
    List resultList = new ArrayList();
    SearchResultAdapter adapter;
    @Override
    protected final void initTitleBar(ActivityInterface activity) {
        super.initTitleBar(activity);
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started screen closes this one too and passes RESULT_OK on, without
        // the returned data.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
            case R.id.back_btn_layout:
                finish();
                break;
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title request is made before super.onCreate.
        requestNoTitle();
        super.onCreate(savedInstanceState);

        stockQuery = MarketSession.getInstance();
        inflater = LayoutInflater.from(this);

        ((TextView) findViewById(R.id.title_view)).setText(getResources().getString(R.string.gpcx));
        findViewById(R.id.left_btn).setVisibility(View.GONE);
        findViewById(R.id.search_btn).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.back_btn_layout).setOnClickListener(this);
        historyView = (TextView) findViewById(R.id.search_history);

        keyboard = (NewStockKeyboardView) findViewById(R.id.new_stock_keyboard_view);
        Button delBtn = (Button) findViewById(R.id.search_del_btn);

        //软件盘不自动弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        searchEdit = (EditText) findViewById(R.id.search_page_autoEdit);
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        resultListView = (ListView) findViewById(R.id.search_page_list);
        resultListView.setOnItemClickListener(new SearchItemClickListener(this));
        delBtn.setOnClickListener(new ClearTextClickListener(this));

        keyboard.bindInputField(searchEdit);
        keyboard.setSearchListener(new SearchCallback(this));

        stockQuery.searchMode = 0;
        AppUtils.runInBackground(new LoadSearchListTask(this));
    }
    
	@Override
	public final void handleCommand(int whatCMD) {
		switch (whatCMD) {
		// Commands 83 and 84 share one path. It returns early while searchResults is null, then
		// builds fresh rows with trimmed name and code.
		case 83:
		case 84:
	        if (stockQuery.searchResults == null) {
	            return;
	        }
			historyView.setVisibility(View.GONE);
			MarketSession session = stockQuery;
	        int searchResultsLength = session.searchResults.length;

	        List resultList = new ArrayList();
	        for (int i = 0; i < searchResultsLength; i++) {
	            Map map = new HashMap();
	            map.put("name", AppUtils.decodeSwappedString(session.searchResults[i].getLocalizedBytes()).trim());
	            map.put("code", AppUtils.decodeUtf8(session.searchResults[i].signature).trim());
	            map.put("market", String.valueOf(session.searchResults[i].marketType));
	            // The name is decoded a second time only for the debug log.
	            String stockName = AppUtils.decodeSwappedString(session.searchResults[i].getLocalizedBytes()).trim();
	            AppLog.debugLog.logDebug("stockName---:"+stockName);
	            resultList.add(map);
	        }
	        this.resultList = resultList;

	        // The first result set creates the adapter; later ones only notify it.
	        if (adapter == null) {
	            adapter = new SearchResultAdapter(this);
	            resultListView.setAdapter(adapter);
	        } else {
	            adapter.notifyDataSetChanged();
	        }
	        break;
		// Command 14212 hides the history label and shows search_nodata.
		case 14212:
			historyView.setVisibility(View.GONE);
			MessageSender.sendText(getString(R.string.search_nodata));
			break;
		}
	}

    AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);

    Runnable delayTask = new DelayedSearchRunnable(this);
}
