package standin;

import static org.junit.Assert.assertEquals;

import com.app.util.AppUtils;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.PlayerRecord;
import com.garsanex.model.QuoteClientHead;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class QuoteMessagesTest {
    private static DataInputStream in(byte[] bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void warningListReadsBackAsPlayerRecords() throws Exception {
        DataInputStream in = in(new QuoteMessages(Store.load("stubs/server/store.txt")).list("demo", 1));
        assertEquals(2, in.readShort());
        PlayerRecord first = new PlayerRecord();
        first.readFrom(in);
        assertEquals(1, first.typeId);
        assertEquals(2002, first.state);
        assertEquals("00700", AppUtils.bytesToString(AppUtils.clearAfterNull(first.name)).trim());
        assertEquals("330", AppUtils.trimTrailingZeros("" + first.posX));
        assertEquals(30, first.sex);
        assertEquals("腾讯控股", AppUtils.decodeSwappedString(first.dataB).trim());
        new PlayerRecord().readFrom(in);
        assertEquals(0, in.available());
    }

    @Test
    public void orderPageQuoteCarriesCodeLotBestPricesAndFirstLevelVolumes() throws Exception {
        Store.Symbol s = Store.load("stubs/server/store.txt").symbols.get("00700");
        DataInputStream in = in(Wire.quoteFrame(205, 886, 1, QuoteMessages.quote(s)));
        QuoteClientHead head = new QuoteClientHead();
        head.read(in);
        PhoneSymInfoAndQuoteRes quote = new PhoneSymInfoAndQuoteRes();
        quote.readFrom(in);
        assertEquals(head.originalLen - 15, quote.symbolCode);
        assertEquals(0, in.available());
        assertEquals("00700", new String(quote.sessionKey).trim());
        assertEquals(100, quote.updateTime);
        assertEquals(324.59f, quote.bidPriceLevel1, 1e-3f);
        assertEquals(324.61f, quote.askPriceLevel1, 1e-3f);
        assertEquals(324.59f, quote.bidLevels[0].value, 1e-3f);
        assertEquals(1000, quote.bidLevels[0].time);
        assertEquals(800, quote.askLevels[0].time);
    }
}
