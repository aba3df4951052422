package standin;

import static org.junit.Assert.assertEquals;

import com.app.util.AppUtils;
import com.brasalix.XmlReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class QuoteDetailsTest {
    /** The app trims the decoded news text; the last field (here ErrMsg, UpdateTime) must survive. */
    @Test
    public void newsFieldsReadBackThroughTheAppsReaderUpToTheLast() {
        String error = QuoteDetails.table(new String[] {"InfoIndex", "ReqType", "ErrType", "ErrMsg"},
                new String[] {"999", "1", "1", "没有该资讯"}, new String[0], new ArrayList<>());
        XmlReader reader = new XmlReader(AppUtils.decodeUtf8(error.getBytes(StandardCharsets.UTF_8)));
        assertEquals("999", reader.getString("InfoIndex"));
        assertEquals("没有该资讯", reader.getString("ErrMsg"));

        String list = QuoteDetails.table(new String[] {"InfoIndex", "BeginPos", "TotalCount"}, new String[] {"10", "0", "2"},
                new String[] {"InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime"},
                Arrays.asList(new String[] {"101", "0", "10", "2", "标题一", "2026-12-15 09:35:00"},
                        new String[] {"102", "0", "10", "2", "标题二", "2026-12-14 16:20:00"}));
        reader = new XmlReader(AppUtils.decodeUtf8(list.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, reader.getCount());
        assertEquals("10", reader.getString("InfoIndex"));
        assertEquals("102", reader.getStringAt("InfoIndex", 1, 1));
        assertEquals("标题二", reader.getStringAt("Content", 1, 1));
        assertEquals("2026-12-14 16:20:00", reader.getStringAt("UpdateTime", 1, 1));
    }
}
