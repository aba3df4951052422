package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.CheckBox;

import com.app.util.AppLog;

/**
 * Keeps the selection arrays on JQuoteKLineNormSetup in step with a checkbox click. The clicked
 * view's id is the item id, so IdToIndex gives the position of its name in normNames.
 */
final class KLineNormCheckListener implements android.view.View.OnClickListener

{

	KLineNormCheckListener(KLineNormAdapter kLineNormAdapter) {
		super();
		adapter = kLineNormAdapter;
	}

	public final void onClick(View paramView) {
		int i;
		// changeCount is raised before any work, so it counts the click even when the update below
		// fails.
		adapter.normSetup.changeCount++;

		try {
			int id = paramView.getId();

			int index;

			index = adapter.normSetup.IdToIndex(id);

			String blockName = adapter.normSetup.normNames[index];

			AppLog.debugLog.logDebug("jquoteklinenormsetupiS", blockName);

			boolean isCheck = ((CheckBox) paramView).isChecked();
			int sLen = adapter.normSetup.selectedIds.length;
			// The new arrays are one longer on check and one shorter on uncheck. A check appends
			// the id and name at the end, so {2, 5} plus 9 becomes {2, 5, 9}. An uncheck copies
			// every entry except the id, so {2, 5} minus 5 becomes {2}.
			if (isCheck) {
				i = sLen + 1;
			} else {
				i = sLen - 1;
			}
			int[] tmpIds = new int[i];
			String[] tmpNames = new String[i];

			if (isCheck) {
				for (int index2 = 0; index2 < sLen; index2++) {
					tmpIds[index2] = adapter.normSetup.selectedIds[index2];
					tmpNames[index2] = adapter.normSetup.selectedNames[index2];
				}

				tmpIds[i - 1] = id;
				tmpNames[i - 1] = blockName;
			} else {
				int newIndex = 0;
				for (int index2 = 0; index2 < sLen; index2++) {
					if (adapter.normSetup.selectedIds[index2] != id) {
						tmpIds[newIndex] = adapter.normSetup.selectedIds[index2];
						tmpNames[newIndex] = adapter.normSetup.selectedNames[index2];

						newIndex++;
					}
				}
			}
			adapter.normSetup.selectedIds = tmpIds;
			adapter.normSetup.selectedNames = tmpNames;
		} catch (Exception localException) {
			localException.printStackTrace();
			return;
		}
	}

	final KLineNormAdapter adapter;
}
