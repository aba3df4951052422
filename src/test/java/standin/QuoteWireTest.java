package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.util.AppUtils;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.QuoteClientHead;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class QuoteWireTest {
    private static Store.Symbol symbol() {
        Store.Symbol s = new Store.Symbol();
        s.market = 2000;
        s.code = "00700";
        s.name = "腾讯控股";
        s.bigName = "騰訊控股";
        s.englishName = "TENCENT";
        s.decimals = 3;
        s.prevClose = 320.0;
        s.open = 322.0;
        s.high = 326.4;
        s.low = 318.2;
        s.last = 324.6;
        s.volume = 18500000;
        s.amount = 5998000000.0;
        return s;
    }

    @Test
    public void headWrittenByTheAppReadsBack() {
        QuoteClientHead head = new QuoteClientHead();
        head.headerLen = 115;
        head.originalLen = 215;
        head.pubHead.type = 52;
        head.pubHead.id = 0x8800;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        head.write(new DataOutputStream(bytes));
        assertEquals(26, bytes.size());
        QuoteClientHead read = new QuoteClientHead();
        read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(115, read.headerLen);
        assertEquals(215, read.originalLen);
        assertEquals(52, read.pubHead.type);
        assertEquals(0x8800, read.pubHead.id);
    }

    @Test
    public void quoteRecordReadsBackThroughTheAppsParser() throws Exception {
        byte[] frame = Wire.quoteFrame(153, 0x7000, 1, QuoteRecords.full(symbol()));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
        QuoteClientHead head = new QuoteClientHead();
        head.read(in);
        assertEquals(153, head.pubHead.type);
        assertEquals(frame.length - 11, head.headerLen);

        PhoneSymInfoAndQuoteRes quote = new PhoneSymInfoAndQuoteRes();
        assertTrue(quote.readFrom(in));
        assertEquals(head.originalLen - 15, quote.symbolCode);
        assertEquals(0, in.available());
        assertEquals(2000, quote.symbolInfo.market);
        assertEquals("00700", AppUtils.bytesToString(quote.symbolInfo.code).trim());
        assertEquals("腾讯控股", AppUtils.decodeSwappedString(quote.bookKeyAsk).trim());
        assertEquals(3, quote.quoteFlagByte);
        assertEquals(324.6f, quote.bidPrice1, 1e-3f);
        assertEquals(320.0f, quote.askPrice3, 1e-3f);
        assertEquals(326.4f, quote.bidPrice3, 1e-3f);
        assertEquals(18500000L, quote.bidVolume2);
        assertEquals(324.59f, quote.bidLevels[0].value, 1e-3f);
        assertEquals(324.61f, quote.askLevels[0].value, 1e-3f);
    }
}
