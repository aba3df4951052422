/*
 * Stores read article ids in SharedPreferences as one string per channel, keyed by type + "/" +
 * typeId2, with each id followed by "/". For example, reading ids 12 and 34 stores "12/34/".
 * applyReadState compares every item against every stored id.
 */
package com.elsalix.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public final class ReadStateStore {
	SharedPreferences prefs = null;
	String prefsName = "Info_Read_State";

	public ReadStateStore(String name, Context ctx) {
		// A blank or whitespace-only name falls back to Info_Read_State.
		this.prefsName = "".equals(name.trim()) ? "Info_Read_State" : name;
		this.prefs = ctx.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
	}

	public final void applyReadState(NewsList newsList) {
		String key = newsList.getType() + "/" + newsList.getTypeId2();
		String Content = this.prefs.getString(key, "");
		// With nothing stored this yields a single empty id, which matches only items whose id is
		// empty.
		String[] ids = Content.split("/");
		List<NewsItem> itemList = newsList.getItems();
		int count = newsList.getItemCount();

		for(int i = 0; i < count; i++) {
			NewsItem item = itemList.get(i);
			int j = 0;

			while(j < ids.length) {
				if(item.getInfoId().equals(ids[j])) {
					item.markRead();
				}

				++j;
			}
		}
	}

	public final void saveReadState(NewsList newsList, NewsItem item) {
		String key = newsList.getType() + "/" + newsList.getTypeId2();
		String Content = this.prefs.getString(key, "");
		// There is no duplicate check, so opening an article twice stores its id twice. commit
		// writes synchronously on the calling thread.
		Content = Content + item.getInfoId() + "/";
		this.prefs.edit().putString(key, Content).commit();
		item.markRead();
	}
}
