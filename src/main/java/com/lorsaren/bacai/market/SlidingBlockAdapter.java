package com.lorsaren.bacai.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.gzgj.R;

/**
 * Supplies the block setup list rows from arrays on SlidingBlockSetUp. Each row holds a checkbox
 * labelled from originalNames and a pair of up and down buttons. All three widgets get the row's
 * id from itemIds, so listeners can find the block through getId(). A checkbox is ticked when that
 * id appears in selectedIds. The field initializer creates one check listener shared by every row,
 * while each bind attaches new up and down listeners.
 */
final class SlidingBlockAdapter extends BaseAdapter {

    View.OnClickListener checkListener = new SlidingBlockCheckListener(this);
	private LayoutInflater inflater;
    final SlidingBlockSetUp setUp;

    public SlidingBlockAdapter(SlidingBlockSetUp up, Context context) {
        setUp = up;
        inflater = LayoutInflater.from(context);
    }

	/**
	 * getView reads itemIds at each position, so that array must be at least as long as
	 * originalNames.
	 */
	public int getCount() {
		return setUp.originalNames.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		SlidingBlockViewHolder viewHolder;
		if (view == null)
		{
			// The first inflation stores a holder in the tag, and recycled rows reuse it, so the
			// lookups run once per row view.
			view = inflater.inflate(R.layout.item_blocksetup, null);
			viewHolder = new SlidingBlockViewHolder(this, (byte)0);
			viewHolder.checkBox = ((CheckBox) view.findViewById(R.id.cbsetupblock));
			viewHolder.upButton = ((Button) view.findViewById(R.id.set_up));
			viewHolder.downButton = ((Button) view.findViewById(R.id.set_down));
			view.setTag(viewHolder);
		} else
			viewHolder = (SlidingBlockViewHolder) view.getTag();
		int blockId = setUp.itemIds[position];
		viewHolder.upButton.setId(blockId);
		viewHolder.downButton.setId(blockId);
		viewHolder.checkBox.setId(blockId);
		viewHolder.checkBox.setText(setUp.originalNames[position]);
		int length = setUp.selectedIds.length;
		// Recycled rows keep their old checked state, so it is reset before the scan ticks any
		// match. For example, with selectedIds {1, 4} and blockId 4, the box is ticked at index 1.
		viewHolder.checkBox.setChecked(false);
		for (int index = 0; index < length; index++) {

			int sId = setUp.selectedIds[index];
			if (blockId == sId) {
				viewHolder.checkBox.setChecked(true);
				viewHolder.checkBox.setEnabled(true);
				break;
			}
		}
		viewHolder.checkBox.setFocusable(false);
		viewHolder.checkBox.setOnClickListener(checkListener);
		viewHolder.upButton.setOnClickListener(new SlidingBlockUpListener(this));
		viewHolder.downButton.setOnClickListener(new SlidingBlockDownListener(this));
		return view;
	}
}
