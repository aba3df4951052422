/*
 * Records the pressed down button on the host and asks the host to move that block down; the
 * button's id is the row's block id.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class SetDownClickListener implements View.OnClickListener
{
    final SetupBlockAdapter adapter;

    SetDownClickListener( SetupBlockAdapter adapter)
	{
        this.adapter = adapter;
	}

    @Override
    public final void onClick(View v)
	{
        adapter.host.clickedView = v;
        adapter.host.moveDown();
	}
}
