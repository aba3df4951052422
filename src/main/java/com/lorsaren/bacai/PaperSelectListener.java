/*
 * Handles a pick from the rgz list dialog. It closes the dialog first, then either reports that
 * RangeCalculator has no block for the chosen item's market, or makes rgzList the current stock
 * array and shows the chosen item.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.AdapterView;

import com.elsalix.widget.CustomAlertDialog;
import com.app.session.MarketSession;
import com.garsanex.model.RangeCalculator;
import com.lorsaren.gzgj.R;

final class PaperSelectListener implements AdapterView.OnItemClickListener {
	final BaseActivity activity;
	final CustomAlertDialog dialog;

	PaperSelectListener(BaseActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.dismiss();
		if (RangeCalculator.instance.findBlock(MarketSession.getInstance().rgzList[position].symbolInfo.market) == null) {
			// The resource id itself is sent as the message code, so ActivityHandler routes it to
			// handleCommand.
			MessageSender.sendCode(R.string.dialog_nopaper);
		} else {
			// stockArray now refers to rgzList, so the position indexes the same array; its length
			// and the position are kept in the shared ActivityInterface fields before showStock
			// runs.
			MarketSession.getInstance().stockArray = null;
			MarketSession.getInstance().stockArray = MarketSession.getInstance().rgzList;
			ActivityInterface.pendingFlagCode = MarketSession.getInstance().stockArray.length;
			ActivityInterface.lastAlertCode = position;
			MarketSession.getInstance().showStock(position);
			BaseActivity.needsRefresh = false;
		}
	}
}
