/*
 * Wraps an XmlTable over a flat Vector of strings to read a result code and the error fields of a
 * response. parseResponse installs a new table on the given items and fills errorNo, errorInfo and
 * message. It returns true when an error is reported or parsing throws.
 */
package com.brasalix;

import com.app.util.AppLog;
import java.util.Vector;

public final class ResponseHolder
{
    private XmlTable parser;
    public String extra = "";
    public String defaultCode = "0";
    public String errorNo = "";
    private String rawErrorNo;
    public String errorInfo;
    public String message;

    public ResponseHolder() {}

    public ResponseHolder(XmlTable xmlParser)
    {
        this.parser = xmlParser;
    }

    /**
     * Returns the integer at position 1 of the items. Any exception, such as a null parser or an
     * index past the end, is logged and gives 0; a non-numeric entry gives -1 from parseIntAt.
     */
    public final int getResultCode()
    {
        try
        {
            return this.parser.getFirstInt();
        }
        catch (Exception e)
        {
            com.app.util.AppLog.debugLog.logDebug("xml 解析错误");
        }

        return 0;
    }

    /**
     * A missing key makes the table return null, which becomes an empty string here; with no
     * parser the result is also empty.
     */
    public final String getValueAt(String key, int pos)
    {
        String value = "";
        if (this.parser != null)
        {
            value = this.parser.getValueAt(key, pos);
            if (value == null) value = "";
        }

        return value;
    }

    /**
     * Returns false when the items hold no "error_info" entry. For example, an error_no of 5
     * without error_info still gives false. Otherwise it returns true only when error_no is
     * present and not "0". With null items the table returns empty strings, so rawErrorNo is ""
     * and the result is true.
     */
    public final boolean parseResponse(Vector items)
    {
        this.parser = null;
        this.parser = new XmlTable();
        try
        {
            this.parser.setItems(items);

            this.rawErrorNo = this.parser.getValue("error_no");
            // errorNo keeps its earlier value when error_no is absent; the "0" test below uses the
            // untrimmed raw value.
            if (this.rawErrorNo != null) this.errorNo = this.rawErrorNo.trim();

            if (items != null)
            {
                int count = 0;
                for (int i = 0; i < items.size(); i++)
                {
                    if( !((String)items.elementAt(i)).equals("error_info") )
                    {
                        count++;
                    }
                }

                // no "error_info" entry in the response
                if( count >= items.size() )
                {
                    return false;
                }
            }

            this.errorInfo = this.parser.getValue("error_info");
            this.message = com.app.util.AppUtils.extractBracketContent(this.errorInfo);

            if ((this.rawErrorNo != null) && (!this.rawErrorNo.equals("0")))
            {
                return true;
            }

            return false;
        }
        catch (Exception e)
        {
            // Any exception during parsing is logged, and the method then reports true as if an
            // error were present.
            com.app.util.AppLog.debugLog.logDebug("xml 解析错误");
        }

        return true;
    }
}
