package com.elsalix.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.a;
import com.baoyz.swipemenulistview.c;
import com.baoyz.swipemenulistview.d;

/**
 * Adds two items in this order; AppListMenuListener treats index 0 as open and index 1 as remove.
 */
final class AppListMenuCreator implements c {
	AppListMenuCreator(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;

	@Override
	public final void a(final a menu) {
		d item = new d(activity.getApplicationContext());
		item.a(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
		item.a(activity.getMenuItemWidth());
		item.a("Open");
		item.d();
		item.e();
		menu.a(item);

		item = new d(activity.getApplicationContext());
		item.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		item.a(activity.getMenuItemWidth());
		item.h();
		menu.a(item);
	}
}
