/*
 * Caches one list row's checkbox and up/down buttons, kept as the row view's tag by
 * SetupBlockAdapter so recycled rows skip findViewById.
 */
package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

final class BlockViewHolder
{
    final SetupBlockAdapter owner;
	CheckBox check;
	Button up;
	Button down;

    private BlockViewHolder(SetupBlockAdapter adapter)
	{
        owner = adapter;
	}

    BlockViewHolder(SetupBlockAdapter adapter, byte flag)
	{
        this(adapter);
	}
}
