/*
 * Loads the saved search history from the search_list table into PhoneSymInfoAndQuoteRes records,
 * stores them on the activity's historyList with the order reversed, and then posts
 * UpdateSearchListRunnable so the history is redrawn on the UI thread. The database read happens
 * inside initialize; only the view update is posted.
 */
package com.lorsaren.bacai;

import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.f.database.SearchListDbHelper;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.app.util.AppUtils;
import com.app.util.InitCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

final class LoadSearchListTask implements InitCallback {
	final SearchActivity activity;

	LoadSearchListTask(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void initialize() {
		SearchListDbHelper dbHelper = SearchListDbHelper.getInstance(activity);
		SearchActivity searchActivity = this.activity;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Reads every row; the lookups below need the columns code, twname, chname, market,
		// szTradeCode, idec and iLotSize to exist, since getColumnIndex returns -1 for a missing
		// one.
		Cursor cursor = db.rawQuery("select * from search_list", null);
		ArrayList stockList = new ArrayList();
		while (cursor.moveToNext()) {
			String szStockCode = cursor.getString(cursor.getColumnIndex("code"));
			String szTWStockName = cursor.getString(cursor.getColumnIndex("twname"));
			String szCNStockName = cursor.getString(cursor.getColumnIndex("chname"));
			short iMarket = cursor.getShort(cursor.getColumnIndex("market"));
			String szTradeCode = cursor.getString(cursor.getColumnIndex("szTradeCode"));
			short iDec = cursor.getShort(cursor.getColumnIndex("idec"));
			short iLotSize = cursor.getShort(cursor.getColumnIndex("iLotSize"));
			PhoneSymInfoAndQuoteRes stockInfo = new PhoneSymInfoAndQuoteRes();
			// The code string's bytes fill both symbolInfo.code and, further down, signature.
			stockInfo.symbolInfo.code = szStockCode.getBytes();
			byte[] arrTWBytes = AppUtils.encodeUtf16Custom(szTWStockName);
			byte[] arrCNBytes = AppUtils.encodeUtf16Custom(szCNStockName);
			// The name field chosen depends on the locale of the activity held by MessageSender,
			// which must be set: Taiwan fills bookKeyTwo with the Taiwan name, English fills
			// bookKeyFour with the mainland name, and any other locale fills neither.
			Configuration config = MessageSender.activity.getResources().getConfiguration();
			if (config.locale.equals(Locale.TAIWAN)) {
				stockInfo.bookKeyTwo = arrTWBytes;
			} else if (config.locale.equals(Locale.ENGLISH)) {
				stockInfo.bookKeyFour = arrCNBytes;
			}
			// The bid and ask keys hold the mainland name for every locale.
			stockInfo.bookKeyBid = arrCNBytes;
			stockInfo.bookKeyAsk = arrCNBytes;
			stockInfo.symbolType = iMarket;
			stockInfo.symbolInfo.market = iMarket;
			stockInfo.sessionKey = szTradeCode.getBytes();
			// The decimal count is narrowed to a byte, so a stored value above 127 wraps to a
			// negative number.
			stockInfo.quoteFlagByte = (byte) iDec;
			stockInfo.updateTime = iLotSize;
			stockInfo.signature = szStockCode.getBytes();
			stockList.add(stockInfo);
		}
		cursor.close();
		db.close();
		// Reversal flips the cursor order, e.g. rows A, B, C are listed as C, B, A.
		Collections.reverse(stockList);
		searchActivity.historyList = stockList;
		// showSearchHistory touches views, so it is posted to the UI thread.
		activity.runOnUiThread(new UpdateSearchListRunnable(this));
	}
}
