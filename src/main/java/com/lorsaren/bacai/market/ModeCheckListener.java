/*
 * Applies a choice from the dialog held in periodDialog: it closes the dialog, stores
 * klineTypeValues[idx] as TradeConstants.sessionCode and asks for a redraw.
 */
package com.lorsaren.bacai.market;

import android.widget.RadioGroup;

import com.app.session.TradeConstants;

final class ModeCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final KlineView owner;

    ModeCheckListener(KlineView owner)
	{
        this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int idx)
	{
		owner.periodDialog.dismiss();
        // idx is the checked radio button's view id, so those ids must be valid indices into
        // klineTypeValues.
        TradeConstants.sessionCode = owner.klineTypeValues[idx];
        owner.quoteView.postRefresh();
	}
}
