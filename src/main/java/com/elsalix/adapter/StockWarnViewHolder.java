package com.elsalix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one warning row: the number shown normally and the edit/delete icons
 * shown for the selected row.
 */
final class StockWarnViewHolder
{
    LinearLayout backLayout;
    TextView noText;
    TextView stockInfo;
    TextView condition;
    ImageView editIcon;
    ImageView deleteIcon;
    LinearLayout layoutNo;
    RelativeLayout layoutEdit;
}
