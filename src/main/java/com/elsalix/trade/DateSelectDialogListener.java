/*
 * When the date dialog's button is pressed, reads the picker's date text, parses it with the
 * yyyy-MM-dd pattern and writes it back to the target text view in that same pattern.
 */
package com.elsalix.trade;

import android.content.DialogInterface;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DateSelectDialogListener implements DialogInterface.OnClickListener {
    final TradeDealHistoryPage page;
    final TextView dateView;

    DateSelectDialogListener(TradeDealHistoryPage page, TextView dateView) {
        this.page = page;
        this.dateView = dateView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(page.timePicker.getDateText());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // REFORMAT DATE STRING
        String dateString = dateFormat.format(date);

        dateView.setText(dateString);
    }
}
