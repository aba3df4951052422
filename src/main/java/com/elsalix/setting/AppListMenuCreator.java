/*
 * Builds the two swipe actions for each app row: item 0 is a grey "Open" text button and item 1 is
 * a red delete icon, both as wide as SimpleActivity.getMenuWidth gives. The order matters because
 * AppListMenuListener acts on that index.
 */
package com.elsalix.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

final class AppListMenuCreator implements SwipeMenuCreator {
	AppListMenuCreator(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;

	@Override
	public final void create(final SwipeMenu menu) {
		SwipeMenuItem item = new SwipeMenuItem(activity.getApplicationContext());
		item.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
		item.setWidth(SimpleActivity.getMenuWidth(activity));
		item.setTitle("Open");
		item.setTitleSize(18);
		item.setTitleColor(Color.WHITE);
		menu.addMenuItem(item);

		// Reuses the variable for a new item; the first one is already in the menu.
		item = new SwipeMenuItem(activity.getApplicationContext());
		item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		item.setWidth(SimpleActivity.getMenuWidth(activity));
		item.setIcon(android.R.drawable.ic_menu_delete);
		menu.addMenuItem(item);
	}
}
