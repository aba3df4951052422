package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps the selection arrays on SlidingBlockSetUp in step with a checkbox click.
 */
final class SlidingBlockCheckListener implements android.view.View.OnClickListener {
    SlidingBlockCheckListener(SlidingBlockAdapter slidingBlockAdapter) {
        super();
        adapter = slidingBlockAdapter;
    }

    public final void onClick(View paramView) {
        int res;
        // moveCount is raised before anything else, so even a click whose update fails makes
        // SetUpSaveListener report a change.
        adapter.setUp.moveCount++;

        try {
            int blockId = paramView.getId();
            // Unlike the norm listener, the view id is used directly as an index into
            // originalNames, so the ids in itemIds must also be valid positions in that array.
            String blockName = adapter.setUp.originalNames[blockId];
            boolean isCheck = ((CheckBox) paramView).isChecked();
            int sLen = adapter.setUp.selectedIds.length;
            // A check grows the arrays by one and appends, so {0, 3} plus 2 becomes {0, 3, 2}. An
            // uncheck shrinks them by one and copies every entry whose id differs, so {0, 3} minus
            // 0 becomes {3}.
            if (isCheck) {
                res = sLen + 1;
            } else {
                res = sLen - 1;
            }
            int[] tmpIds = new int[res];
            String[] tmpNames = new String[res];

            if (isCheck) {
                for (int index = 0; index < sLen; index++) {
                    tmpIds[index] = adapter.setUp.selectedIds[index];
                    tmpNames[index] = adapter.setUp.selectedNames[index];
                }

                tmpIds[res - 1] = (byte) blockId;
                tmpNames[res - 1] = blockName;
            } else {
                int newIndex = 0;
                for (int index2 = 0; index2 < sLen; index2++) {
                    if (adapter.setUp.selectedIds[index2] != blockId) {
                        tmpIds[newIndex] = adapter.setUp.selectedIds[index2];
                        tmpNames[newIndex] = adapter.setUp.selectedNames[index2];

                        newIndex++;
					}
				}
			}
			adapter.setUp.selectedIds = tmpIds;
			adapter.setUp.selectedNames = tmpNames;
        } catch (Exception localException) {
            localException.printStackTrace();
			return;
        }
    }

    final SlidingBlockAdapter adapter;
}
