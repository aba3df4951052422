/*
 * Click handler for a warning row's delete icon: it reads the warn_id string from the row's map
 * and passes it to MessageSender.sendTextWithCode with code 887.
 */
package com.elsalix.adapter;

import android.view.View;

import com.lorsaren.bacai.MessageSender;

import java.util.HashMap;

final class WarnDeleteClickListener implements View.OnClickListener
{
    final HashMap warnData;
    final StockWarnAdapter adapter;

    WarnDeleteClickListener(final StockWarnAdapter adapter, final HashMap data)
    {
        this.adapter = adapter;
        this.warnData = data;
    }

    @Override
    public final void onClick(View v)
    {
        String id = (String) warnData.get("warn_id");
        MessageSender.sendTextWithCode(id, 887);
    }
}
