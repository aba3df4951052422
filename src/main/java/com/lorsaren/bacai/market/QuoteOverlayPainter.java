/*
 * Paints the price table's own drawing for a quote view. Before that it rebuilds a text buffer
 * from the latest price: the last entry's tickBid formatted as a volume, two spaces, then a
 * month/day taken from totalVolume. draw catches every exception and writes it to ErrorLogFile, so
 * a failure leaves the canvas partly drawn rather than propagating.
 */
package com.lorsaren.bacai.market;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.session.MarketSession;
import com.net.socket.ErrorLogFile;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;

public final class QuoteOverlayPainter
{
    private JViewQuote viewQuote = null;
    MarketSession quoteData = null;
	StringBuffer text = new StringBuffer();

    public QuoteOverlayPainter(MarketSession session, JViewQuote viewQuote)
	{
        this.viewQuote = viewQuote;
        this.quoteData = session;
		// clearState is a static call on JViewQuote, made once for each painter that is created.
		JViewQuote.clearState();
	}

    public final void draw( Canvas canvas, Paint paint)
	{
		try
		{
            if (this.quoteData.priceTable.prices != null)
			{
                // The buffer is reused across draws, so it is emptied first. An empty prices array
                // throws on the index below, which also skips drawing the table.
                text.delete(0, this.text.length());
                text.append(AppUtils.formatVolumeString(String.valueOf(this.quoteData.priceTable.prices[this.quoteData.priceTable.prices.length - 1].tickBid)));
                // Returning here also skips the drawable step below, which dereferences priceTable.
                if (quoteData.priceTable == null)
                {
                    this.viewQuote.getContext();
                    return;
                }

                // 追加日期 月/日
                text.append("  ");
				DosDateTime dosDate = new DosDateTime();
                // priceTable.totalVolume is read as a DOS date-time. Month and day are padded to width 2,
                // giving for example 03/07.
                dosDate.fromDosDateTime((long) ( this.quoteData.priceTable.totalVolume));
                text.append(AppUtils.padLeft(dosDate.month, 2));
				text.append("/");
                text.append(AppUtils.padLeft(dosDate.day, 2));
			}

            this.viewQuote.getContext();
            // The table is drawn even when prices is null, as long as getTable returns one.
            if (this.quoteData.priceTable.getTable() != null)
			{
                this.quoteData.priceTable.getTable().draw(canvas, paint);
			}
		}
		catch (Exception e)
		{
			ErrorLogFile.writeLog("XXXXXXXXXX :自定义错误处理,异常处理逻辑@@@@@@ ", e);
		}
	}
}
