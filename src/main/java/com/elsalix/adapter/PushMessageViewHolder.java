package com.elsalix.adapter;

import android.widget.TextView;

/**
 * Caches the title and time views of one push message row.
 */
final class PushMessageViewHolder
{
    TextView title;
    TextView time;
}
