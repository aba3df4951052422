/*
 * Lists the configurable column titles for TableTitleSettingPage with a checkbox each, lets the
 * user reorder them by dragging, and tracks which ones are selected. titles holds the display
 * order as byte ids and selectedTitles holds the chosen ids. Both lists are passed in and edited
 * in place, and every checkbox shares one TitleCheckListener that edits selectedTitles.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.gzgj.R;

import java.util.LinkedList;

final class TitleSettingAdapter extends BaseAdapter implements DragSortListView.DropListener {
	public TitleSettingAdapter(final TableTitleSettingPage p, final LinkedList t, final LinkedList s) {
		super();
		page = p;
		titles = t;
		selectedTitles = s;
	}

	final TableTitleSettingPage page;
	LinkedList titles;
	LinkedList selectedTitles;
	View.OnClickListener clickListener = new TitleCheckListener(this);

	// The first entry of titles is not listed, so list positions are shifted by one.
	@Override
	public final void drop(final int from, final int to) {
		if (from != to) {
			// For example, dragging row 0 to row 2 turns [x,a,b,c] into [x,b,c,a].
			final byte item = (byte) titles.remove(from + 1);
			titles.add(to + 1, item);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		// A null titles list shows no rows.
		return titles == null ? 0 : titles.size() - 1;
	}

	@Override
	public final Object getItem(final int index) {
		return titles.get(index);
	}

	@Override
	public final long getItemId(final int index) {
		return index;
	}

	@Override
	public final View getView(final int index, View view, final ViewGroup arg2) {
		TitleViewHolder holder = null;

		if (view == null) {
			holder = new TitleViewHolder(page);
			view = page.inflater.inflate(R.layout.title_setting_item, null);
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			((LinearLayout) view).setLayoutParams(lp);
			holder.checkBox = (CheckBox) view.findViewById(R.id.title_select_cb);
			holder.nameView = (TextView) view.findViewById(R.id.title_name);
			view.setTag(holder);
		} else {
			holder = (TitleViewHolder) view.getTag();
		}

		// The title id indexes page.colors for the label. It is also set as the checkbox id so
		// TitleCheckListener can tell which title was tapped.
		final int titleId = (byte) titles.get(index + 1);
		holder.nameView.setText(page.colors[titleId]);
		holder.checkBox.setId(titleId);
		final int len = selectedTitles.size();
		// Cleared first because a recycled checkbox may still show the previous row's state.
		holder.checkBox.setChecked(false);

		for (int j = 0; j < len; ++j)
			if (titleId == (Byte) selectedTitles.get(j)) {
				holder.checkBox.setChecked(true);
				break;
			}

		holder.checkBox.setOnClickListener(clickListener);

		return view;
	}
}
