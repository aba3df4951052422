/*
 * Sets a table cell's background from a Message. msg.obj must be the TextView, and msg.what is
 * either -1 or a color value.
 */
package com.elsalix.framework;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

/**
 * 单元格颜色处理器
 */
final class TableCellColorHandler extends Handler {

    final TableActivity activity;

    TableCellColorHandler(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // -1 clears the background and stops. Any other value is compared with the gray, red and
        // green table colors resolved from resources, and picks the matching drawable. A value
        // that matches none of them leaves the cell's background unchanged.
        if (msg.what == -1) {
            ((TextView) msg.obj).setBackgroundDrawable(null);
            return;
        } else if (activity.getResources().getColor(R.color.table_cell_bg_gray) == msg.what) {
            ((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_grey);
        } else if (activity.getResources().getColor(R.color.table_cell_bg_red) == msg.what) {
            ((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_red);
        } else if (activity.getResources().getColor(R.color.table_cell_bg_green) == msg.what) {
            ((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_green);
        }
    }
}
