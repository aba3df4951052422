/*
 * Applies a choice from the dialog held in indicatorDialog: it closes the dialog, sets
 * MarketSession's current index to chartTypeCodes[idx] and asks for a redraw. idx is the checked
 * radio button's view id, so the ids must index chartTypeCodes.
 */
package com.lorsaren.bacai.market;

import android.widget.RadioGroup;

import com.app.session.MarketSession;

final class PeriodCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final KlineView owner;

    PeriodCheckListener(KlineView owner)
	{
        this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int idx)
	{
		owner.indicatorDialog.dismiss();
        MarketSession.getInstance().setCurrentIndex( KlineView.chartTypeCodes[idx]);
        owner.quoteView.postRefresh();
	}
}
