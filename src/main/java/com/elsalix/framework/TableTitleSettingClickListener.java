/*
 * Opens the table title settings page with an integer iType that describes what kind of table is
 * shown. iType is 0 for the my-stock page. Otherwise it comes from the price table's price type,
 * which is first refreshed from the block of the first row's market.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsanex.model.RangeCalculator;
import com.elsalix.setting.TableTitleSettingPage;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

/**
 * 标题设置监听器
 */
final class TableTitleSettingClickListener implements View.OnClickListener {

    final TableActivity activity;

    TableTitleSettingClickListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int dataType = 0;

        // The my-stock page with an empty watch list shows a no-data message and stops, so the
        // settings page never opens.
        if (activity instanceof GZMyStockPage) {
            if (activity.dataManager.watchList.size() == 0) {
                MessageSender.sendText(activity.getString(R.string.hq_sel_nodata));
                return;
            }
        } else {
            // A price table whose rows are null stops the click silently. A missing price table
            // continues and ends in the default case below.
            if (activity.dataManager.priceTable2 != null
                    && activity.dataManager.priceTable2.rows == null) {
                return;
            }

            // With at least one row, priceType is overwritten by the grade of the block for the
            // first row's market before the mapping below.
            if (activity.dataManager.priceTable2 != null) {
                if (activity.dataManager.priceTable2.rows.length > 0) {
                    byte blockType = RangeCalculator.getInstance().findBlock(
                            activity.dataManager.priceTable2.rows[0].
                                    symbolInfo.market).grade;
                    activity.dataManager.priceTable2.priceType = blockType;
                }
            }
        }

        if (activity instanceof GZMyStockPage) {
            dataType = 0;
        } else {
            // -1 stands for no price table, which falls through to the default iType 1.
            int sortType = activity.dataManager.priceTable2 != null
                    ? activity.dataManager.priceTable2.priceType
                    : -1;
            // Price type to iType: 1, 4, 6 and 7 give 2; 8888 gives 0; 3 and 10 give 4; 2 gives 3;
            // anything else gives 1. For example, grade 6 sends iType 2.
            switch (sortType) {
                case 1:
                case 4:
                case 6:
                case 7:
                    dataType = 2;
                    break;

                case 8888:
                    dataType = 0;
                    break;

                case 0x3:
                case 0xa:
                    dataType = 4;
                    break;

                case 0x2:
                    dataType = 3;
                    break;

                default:
                    dataType = 1;
                    break;
            }
        }

        // The key "iType" is the only extra the settings page receives from here.
        bundle.putInt("iType", dataType);
        intent.putExtras(bundle);
        intent.setClass(activity, TableTitleSettingPage.class);
        activity.startActivity(intent);
    }
}
