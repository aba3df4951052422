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
 * Supplies the rows of the norm setup list from arrays held on JQuoteKLineNormSetup. Each row has
 * a checkbox labelled from itemNames and a pair of up and down buttons. The checkbox is ticked
 * when the row's id appears in selectedIds. The row's item id is set as the view id of all three
 * widgets, so the click listeners can tell which item was touched from getId() alone. One check
 * listener is shared by every row, while new up and down listeners are attached on each bind.
 */
final class KLineNormAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    View.OnClickListener checkListener;
    final JQuoteKLineNormSetup normSetup;

    public KLineNormAdapter(JQuoteKLineNormSetup jQuoteKLineNormSetup1, Context context) {
        checkListener = new KLineNormCheckListener(this);
        normSetup = jQuoteKLineNormSetup1;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The row count comes from normNames, but getView indexes itemIds and itemNames at the same
     * position, so both arrays need at least this many entries.
     */
    public int getCount() {
        return normSetup.normNames.length;
    }

    /**
     * Returns no item object; row data is read straight from the normSetup arrays.
     */
    public Object getItem(int paramInt) {
        return null;
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		KLineNormViewHolder localViewHolder;
		// Widgets are looked up only when a row is first inflated. Recycled rows reuse the holder
		// stored in the view's tag.
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.item_blocksetup, null);
			localViewHolder = new KLineNormViewHolder(this, (byte) 0);
			localViewHolder.checkBox = ((CheckBox) paramView.findViewById(R.id.cbsetupblock));
			localViewHolder.upButton = ((Button) paramView.findViewById(R.id.set_up));
			localViewHolder.downButton = ((Button) paramView.findViewById(R.id.set_down));
			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (KLineNormViewHolder) paramView.getTag();
		}
		int blockId = this.normSetup.itemIds[paramInt];
		localViewHolder.upButton.setId(blockId);
		localViewHolder.downButton.setId(blockId);
		localViewHolder.checkBox.setId(blockId);
		localViewHolder.checkBox.setText(this.normSetup.itemNames[paramInt]);
		int length = this.normSetup.selectedIds.length;
		// The checkbox is cleared first because a recycled row keeps its previous state. The loop
		// then ticks it on the first match. With selectedIds {3, 7} and blockId 7, the match is
		// found at index 1.
		localViewHolder.checkBox.setChecked(false);
		for (int index = 0; index < length; index++) {
			int selectedId = this.normSetup.selectedIds[index];
			if (blockId != selectedId)
				continue;
			localViewHolder.checkBox.setChecked(true);
			localViewHolder.checkBox.setEnabled(true);
			break;
		}
		// Keeps the checkbox from taking focus away from the list row.
		localViewHolder.checkBox.setFocusable(false);
		localViewHolder.checkBox.setOnClickListener(this.checkListener);
		localViewHolder.upButton.setOnClickListener(new KLineNormUpListener(this));
		localViewHolder.downButton.setOnClickListener(new KLineNormDownListener(this));
		return paramView;
	}

}
