/*
 * Binds the block settings list. Row positions follow host.currentOrder, labels come from
 * host.defaultOrder indexed by block id, and a row is ticked when its id is in host.selectedCodes.
 * Each row's checkbox and buttons take the block id as their view id. The shared
 * BlockCheckListener and the per-row up/down listeners read that id back from the clicked view.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.gzgj.R;

final class SetupBlockAdapter extends BaseAdapter {
    final JQuoteTaxisTitleSetUp host;

    View.OnClickListener checkListener = new BlockCheckListener( this);
    private LayoutInflater inflater;

    public SetupBlockAdapter( JQuoteTaxisTitleSetUp owner, Context context)
	{
        this.host = owner;
        this.inflater = LayoutInflater.from(context);
	}

    @Override
    public final int getCount()
    {
        // currentOrder must hold at least this many entries, since getView indexes it by position.
        return host.defaultOrder.length;
    }

    @Override
    public final Object getItem(int itemIndex)
	{
		return null;
	}

    @Override
    public final long getItemId(int itemIndex)
	{
		return itemIndex;
	}

	@Override
    public final View getView(int index, View convertView, ViewGroup parent)
	{
		BlockViewHolder holder;
		if (convertView == null)
		{
			// New rows cache their views in a BlockViewHolder tag, and recycled rows reuse it.
			convertView = this.inflater.inflate(R.layout.item_blocksetup, null);
			holder = new BlockViewHolder(this, (byte) 0);
			holder.check = (CheckBox) convertView.findViewById(R.id.cbsetupblock);
			holder.up = (Button) convertView.findViewById(R.id.set_up);
			holder.down = (Button) convertView.findViewById(R.id.set_down);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BlockViewHolder) convertView.getTag();
		}

        byte blockId = host.currentOrder[index];
		holder.up.setId(blockId);
		holder.down.setId(blockId);
		holder.check.setId(blockId);
		holder.check.setText(host.defaultOrder[blockId]);
		int selectedCount = host.selectedCodes.length;
		// Recycled rows keep their old checked state, so it is cleared before the selectedCodes
		// scan; only checked rows are set enabled.
		holder.check.setChecked(false);

		for (int i = 0; i < selectedCount; ++i)
		{
            if (blockId == host.selectedCodes[i])
			{
				holder.check.setChecked(true);
				holder.check.setEnabled(true);
				break;
			}
		}

		// A focusable child in a ListView row takes focus from the row itself, so the box is kept
		// non-focusable.
		holder.check.setFocusable(false);
		holder.check.setOnClickListener(this.checkListener);
		// The up and down buttons get new listener objects on every bind, while the checkbox
		// reuses the single shared one.
		holder.up.setOnClickListener(new SetUpClickListener(this));
		holder.down.setOnClickListener(new SetDownClickListener(this));
		return convertView;
	}
}
