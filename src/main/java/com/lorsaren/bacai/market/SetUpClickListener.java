/*
 * Records the pressed up button on the host and asks the host to move that block up; the button's
 * id is the row's block id.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class SetUpClickListener implements View.OnClickListener
{
    final SetupBlockAdapter adapter;

    SetUpClickListener( SetupBlockAdapter adapter)
	{
        this.adapter = adapter;
	}

    @Override
    public final void onClick(View v)
	{
        adapter.host.clickedView = v;
        this.adapter.host.moveUp();
	}
}
