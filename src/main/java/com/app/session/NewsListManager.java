/*
 * Turns news packets into a stack of news lists and hands them to the news title screen.
 * onPacketReceived reads the body after the header and decodes it as UTF-8 XML. For type 10000 it
 * calls parseNewsList, which pushes a new GroupInfo onto listStack or merges a further page into
 * the single stacked list. openItem and loadMore ask the MarketSession requester for more pages,
 * goBack pops the stack, and loadCachedList restores a list from KLineCache. parseNewsList blocks
 * on the shared static lock until JQuoteNewsTitle.instance exists, so whichever thread sets that
 * instance must then call wakeWaiters.
 */
package com.app.session;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.market.JQuoteNewsTitle;
import com.lorsaren.gzgj.R;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.brasalix.XmlReader;
import com.garsanex.cache.KLineCache;
import com.garsanex.model.GroupInfo;
import com.garsanex.model.QuoteClientHead;
import com.garsanex.model.QuoteItem;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class NewsListManager
{
    /**
     * Static monitor shared by every instance: parseNewsList waits on it and wakeWaiters notifies
     * it.
     */
    private static Object lock = new Object();
    public GroupInfo currentList;
    /**
     * GroupInfo lists in navigation order; the last element is the list on screen and the one
     * goBack pops.
     */
    public Vector listStack;
    /**
     * Selects the entry whose DataType and ChildDataType steer paging and request kind; it is set
     * only to 0, in the constructor and in openItem.
     */
    private int currentIndex;
    String currentContent;
    /**
     * The same page length 20 appears as a literal in parseNewsList, openItem and loadMore.
     */
    public final int pageSize = 20;
    /**
     * Set only when the selected entry's ChildDataType exceeds 1, from the new page alone, before
     * any merge: 13 entries clear it, 20 set it.
     */
    public boolean hasMore;
    /**
     * Length of currentList.items, refreshed by parseNewsList, goBack, openItem and
     * loadCachedList; loadMore stops paging once it passes 200.
     */
    public int itemCount;
    /**
     * Starts at -1; goBack copies it to requester.newsParentIndex when it leaves the last list.
     */
    public int parentIndex;
    /**
     * Together with itemInfoIndex, recorded by openItem for a ChildDataType 2 entry, so a later
     * DataType 2 reply can remove that item from KLineCache.
     */
    public int listInfoIndex;
    public int itemInfoIndex;
    private boolean[] checkedFlags;
    /**
     * relatedInfoIndex, relatedContent and relatedFlag are filled from type 1002 packets;
     * relatedContent also serves openItem(-1).
     */
    private int relatedInfoIndex;
    private String relatedContent;
    private boolean relatedFlag;
    private String selectedContent;
    private String cachedContent;
    /**
     * After each type 1002 packet this map holds exactly one entry.
     */
    public HashMap relatedMap;
    public boolean loading;
    public MarketSession requester;
    public static long requestStartTime;
    /**
     * endTime is stamped on each list, info and related reply, and the gap from startTime is
     * logged.
     */
    public static long startTime;
    public static long endTime;

    public NewsListManager(MarketSession requester)
    {
        this.listStack = new Vector();
        this.currentIndex = 0;
        this.currentContent = "";
        this.itemCount = 0;
        this.parentIndex = -1;
        this.listInfoIndex = 0;
        this.itemInfoIndex = 0;
        this.checkedFlags = null;
        this.relatedInfoIndex = 0;
        this.relatedContent = "";
        this.relatedFlag = false;
        this.cachedContent = "";
        this.relatedMap = new HashMap();
        this.loading = false;
        this.requester = requester;
    }

    /**
     * Reads at most length bytes in 8192-byte chunks; if the stream ends first it returns what
     * arrived, so the result can be shorter. Example: length 20000 reads 8192, 8192, then 3616.
     * The initial buffer is capped at 8192 so a large declared length is not allocated up front.
     */
    private static byte[] readBody(DataInputStream stream, int length) throws IOException
    {
        // A header shorter than the 15 bytes subtracted by onPacketReceived yields a negative
        // length and lands here.
        if (length < 0)
        {
            throw new IOException("Invalid packet length: " + length);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;

        while (remaining > 0)
        {
            int read = stream.read(chunk, 0, Math.min(chunk.length, remaining));

            if (read < 0)
            {
                break;
            }

            out.write(chunk, 0, read);
            remaining -= read;
        }

        return out.toByteArray();
    }

    /**
     * Empty text becomes 0, so a missing field reads as 0; any other non-numeric text makes
     * Integer.parseInt throw NumberFormatException, which onPacketReceived catches and answers
     * with code 87.
     */
    private static int parseIntOrZero(String value)
    {
        if (value.equals("") || value.equals((Object)null))
        {
            value = "0";
        }

        return Integer.parseInt(value);
    }

    /**
     * Builds a GroupInfo from the reader's header fields and count entries, then either merges or
     * pushes it and shows it on the screen or sends its first Content as text. The return value is
     * always false.
     */
    private boolean parseNewsList(XmlReader reader, int count)
    {
        GroupInfo list = new GroupInfo();
        // Header fields map as InfoIndex to groupId, BeginPos to count and TotalCount to flags.
        String[] headerKeys = new String[] {"InfoIndex", "BeginPos", "TotalCount"};
        list.groupId = parseIntOrZero(reader.getString(headerKeys[0]));
        list.count = parseIntOrZero(reader.getString(headerKeys[1]));
        list.flags = parseIntOrZero(reader.getString(headerKeys[2]));
        // Entry fields map as InfoIndex to code, DataType to price, InfoType to volume,
        // ChildDataType to amount, Content to label and UpdateTime to note.
        String[] itemKeys = new String[] {"InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime"};
        String value;

        // With a count of 0 items stays null and everything after the loop is skipped, leaving
        // currentList and listStack as they were.
        if (count != 0)
        {
            list.items = new QuoteItem[count];
        }

        for (int index = 0; index < count; ++index)
        {
            list.items[index] = new QuoteItem();
            value = reader.getStringAt(itemKeys[0], index, 1);
            list.items[index].code = parseIntOrZero(value);
            value = reader.getStringAt(itemKeys[1], index, 1);
            list.items[index].price = parseIntOrZero(value);
            value = reader.getStringAt(itemKeys[2], index, 1);
            list.items[index].volume = parseIntOrZero(value);
            value = reader.getStringAt(itemKeys[3], index, 1);
            list.items[index].amount = parseIntOrZero(value);
            list.items[index].label = reader.getStringAt(itemKeys[4], index, 1);
            list.items[index].note = reader.getStringAt(itemKeys[5], index, 1);
        }

        if (count != 0)
        {
            new GroupInfo();

            // Reads the entry at currentIndex, so the new page must hold at least currentIndex + 1
            // entries.
            if (list.items[this.currentIndex].amount > 1)
            {
                if (list.items.length < 20)
                {
                    this.hasMore = false;
                }
                else
                {
                    this.hasMore = true;
                }
            }

            // A further page of the only list on the stack: append it to the entries already loaded
            if (this.listStack.size() == 1 && list.items[0].price == 1)
            {
                QuoteItem[] newItems = list.items;
                list.items = null;
                QuoteItem[] oldItems = ((GroupInfo)this.listStack.elementAt(0)).items;
                // Old entries come first, then the new page: 20 loaded plus 20 received gives 40,
                // and the old stack element is replaced so the stack still has one list.
                list.items = new QuoteItem[oldItems.length + count];
                this.listStack.removeElementAt(0);
                System.arraycopy(oldItems, 0, list.items, 0, oldItems.length);
                System.arraycopy(newItems, 0, list.items, oldItems.length, count);
            }

            // The new or merged list becomes the top of the stack and the current list.
            this.listStack.addElement(list);
            this.currentList = null;
            this.currentList = list;
            this.itemCount = this.currentList.items.length;

            // DataType 0 or 1 goes to the screen; a higher DataType sends the first entry's
            // Content as text with code 38 instead.
            if (this.currentList.items[0].price <= 1)
            {
                // Wait until the news title screen exists before handing it the data
                synchronized (lock)
                {
                    // Blocks the packet thread until another thread calls wakeWaiters. An
                    // interrupt is logged, and the list is then not handed over.
                    while (JQuoteNewsTitle.instance == null)
                    {
                        try
                        {
                            lock.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            return false;
                        }
                    }
                }

                JQuoteNewsTitle.instance.setNewsData(this.currentList, this.listStack);
            }
            else
            {
                MessageSender.sendTextWithCode(this.currentList.items[0].label, 38);
            }
        }

        return false;
    }

    /**
     * Must run after JQuoteNewsTitle.instance is assigned; notifyAll lets every waiting
     * parseNewsList recheck the instance.
     */
    public static void wakeWaiters()
    {
        synchronized (lock)
        {
            lock.notifyAll();
        }
    }

    /**
     * Needs JQuoteNewsTitle.instance to be set. With two or more lists it drops the top and
     * redisplays the one below: a stack of 3 loses index 2 and shows index 1. With one or none it
     * closes the screen and clears the instance, so the next parseNewsList waits again.
     */
    public final void goBack()
    {
        if (JQuoteNewsTitle.instance.rowData != null)
        {
            JQuoteNewsTitle.instance.rowData.clear();
        }

        if (this.listStack != null && this.listStack.size() > 1)
        {
            JQuoteNewsTitle.instance.rowData.clear();
            int size = this.listStack.size();
            this.listStack.removeElementAt(size - 1);
            this.currentList = (GroupInfo)this.listStack.elementAt(size - 2);
            this.itemCount = this.currentList.items.length;
            JQuoteNewsTitle.instance.setNewsData(this.currentList, this.listStack);
            MessageSender.sendCode(87);
        }
        else
        {
            this.requester.newsParentIndex = this.parentIndex;
            this.currentList = null;
            MessageSender.sendCode(87);
            JQuoteNewsTitle.instance.finish();
            JQuoteNewsTitle.instance = null;
        }
    }

    /**
     * Acts only when the first entry's DataType is 0 or 1. An index one past the last row loads
     * the next page, a larger index resets currentIndex and sends code 87, and -1 opens the
     * related content.
     */
    public final void openItem(int index)
    {
        if (this.currentList.items != null && this.currentList.items[0].price <= 1)
        {
            this.itemCount = this.currentList.items.length;

            if (index > this.itemCount)
            {
                this.currentIndex = 0;
                MessageSender.sendCode(87);
            }
            else if (index == this.itemCount)
            {
                this.loadMore();
            }
            else
            {
                if (this.currentList.items[0].price == 1 && this.currentList.items[0].amount == 1)
                {
                    selectedContent = this.currentList.items[this.currentIndex].label;
                }

                boolean isList = true;
                int position = index;
                int pageCount = 20;

                // -1 stands for the related content; entry 0 supplies the InfoIndex values for it.
                if (position == -1)
                {
                    position = 0;
                }

                if (this.currentList.items[this.currentIndex].amount == 2)
                {
                    this.listInfoIndex = this.currentList.groupId;
                    this.itemInfoIndex = this.currentList.items[position].code;
                    requestStartTime = System.currentTimeMillis();
                    // Child data type 2 is requested without a page limit
                    pageCount = 10000000;
                }
                else if (this.currentList.items[this.currentIndex].amount <= 1)
                {
                    if (this.currentList.items[this.currentIndex].amount == 1 && this.currentList.items[this.currentIndex].price == 1)
                    {
                        JQuoteNewsTitle.instance.rowData.clear();

                        // Clears 200 check flags, the same limit loadMore places on loaded
                        // entries.
                        for (int row = 0; row < 200; ++row)
                        {
                            JQuoteNewsTitle.instance.checkedFlags.set(row, false);
                        }
                    }

                    this.currentContent = index == -1 ? this.relatedContent : this.currentList.items[position].label;
                }

                if (this.currentList.items[this.currentIndex].amount == 2)
                {
                    isList = false;
                }

                // Sends no request for -1; otherwise asks from position 0 for the chosen entry's
                // InfoIndex, as a list unless ChildDataType is 2.
                if (index != -1)
                {
                    this.requester.requestNewsPage(isList, this.currentList.items[index].code, 0, pageCount);
                }
            }
        }
    }

    /**
     * Returns false only when infoIndex is nonzero and nothing is cached. With infoIndex 0 it goes
     * on even when cached is null, leaving currentList null and checkedFlags as before.
     */
    public final boolean loadCachedList(int level, int infoIndex)
    {
        GroupInfo cached = KLineCache.instance.getUserRight(level, infoIndex);

        if (infoIndex != 0 && cached == null)
        {
            return false;
        }
        else
        {
            MessageSender.sendCode(23);
            this.currentList = null;
            this.currentList = cached;

            if (this.currentList != null)
            {
                String[] titles = new String[this.currentList.items.length];
                boolean[] flags = new boolean[this.currentList.items.length];

                for (int index = 0; index < this.currentList.items.length; ++index)
                {
                    titles[index] = this.currentList.items[index].label;
                    // An entry is checked when KLineCache holds that group and InfoIndex pair.
                    flags[index] = KLineCache.instance.containsLevelItem(this.currentList.groupId, this.currentList.items[index].code);
                }

                this.checkedFlags = flags;
            }

            if (JQuoteNewsTitle.instance != null)
            {
                JQuoteNewsTitle.instance.setCheckedFlags(this.checkedFlags);
            }

            if (JQuoteNewsTitle.instance != null)
            {
                JQuoteNewsTitle.instance.setNewsData(this.currentList, this.listStack);
            }

            return true;
        }
    }

    /**
     * Requests 20 entries starting 20 past the list's BeginPos: BeginPos 0 asks from 20. Past 200
     * loaded entries it sends the news_nomsg resource id and returns false. A first entry with
     * DataType above 1 sends nothing and still returns true.
     */
    public final boolean loadMore()
    {
        if (this.currentList.items[0].price <= 1)
        {
            int beginPos = this.currentList.count;

            if (this.itemCount > 200)
            {
                MessageSender.sendCode(R.string.news_nomsg);
                return false;
            } else {
                this.requester.requestNewsPage(false, this.currentList.groupId, beginPos + 20, 20);
            }
        }

        return true;
    }

    /**
     * Dispatches on the packet type, always returns true and closes the stream in the finally
     * block whatever happens; unknown types are read past nothing and only the stream is closed.
     */
    public final boolean onPacketReceived(DataInputStream stream, final QuoteClientHead head)
    {
        // The body length is the larger of headerLen and originalLen.
        int length = head.headerLen;
        if (head.originalLen > length)
        {
            length = head.originalLen;
        }

        try
        {
            // The body follows a 15-byte header
            if (head.pubHead.type == 1000)
            {
                AppLog.debugLog.logDebug("\u8d44\u8baf\u5217\u8868");
                endTime = System.currentTimeMillis();
                AppLog.debugLog.logDebug("Con Use Time==" + (endTime - startTime));
                byte[] body = readBody(stream, length - 15);
                String xml = AppUtils.decodeUtf8(body);
                new XmlReader(xml);
                AppLog.debugLog.logDebug("newslist---->" + xml);
            }
            else if (head.pubHead.type == 10000)
            {
                AppLog.debugLog.logDebug(" \u8d44\u8baf\u4fe1\u606f\uff0c--\uff08\u53ef\u80fd\u6709\u5217\u8868\uff0c\u6216\u5185\u5bb9\uff09");
                endTime = System.currentTimeMillis();
                AppLog.debugLog.logDebug("Con Use Time==" + (endTime - startTime));
                byte[] body = readBody(stream, length - 15);
                String xml = AppUtils.decodeUtf8(body);
                XmlReader reader = new XmlReader(xml);
                int count = reader.getCount();
                reader.getFlag();
                // The parsed list becomes currentList before the checks below read its first
                // entry.
                this.parseNewsList(reader, count);

                // A DataType 1, ChildDataType 2 list is saved in KLineCache, and non-empty
                // relatedContent is copied into cachedContent.
                if (this.currentList.items[0] != null && this.currentList.items[0].price == 1 && this.currentList.items[0].amount == 2)
                {
                    if (!this.relatedContent.equals(""))
                    {
                        String content = this.relatedContent;
                        this.cachedContent = content;
                    }

                    KLineCache.instance.putUserRight(this.currentList);
                    AppLog.debugLog.logDebug("\u7f13\u5b58\u4fdd\u5b58", "\u7f13\u5b58\u4fdd\u5b58");
                }

                // A DataType 2 reply removes the item openItem recorded in listInfoIndex and
                // itemInfoIndex.
                if (this.currentList.items[0].price == 2)
                {
                    KLineCache.instance.removeLevelItem(this.listInfoIndex, this.itemInfoIndex);
                }
            }
            else if (head.pubHead.type == 1002)
            {
                AppLog.debugLog.logDebug("\u5173\u8054\u8d44\u8baf--\u5217\u8868");
                endTime = System.currentTimeMillis();
                AppLog.debugLog.logDebug("Con Use Time==" + (endTime - startTime));
                byte[] body = readBody(stream, length - 15);
                String xml = AppUtils.decodeUtf8(body);
                AppLog.debugLog.logDebug("news---->" + xml);
                XmlReader reader = new XmlReader(xml);
                // InfoIndex is read at the packet id position, Content at position 0.
                String infoIndexText = reader.getStringAt("InfoIndex", 0, head.pubHead.id);
                AppLog.debugLog.logDebug("packageID-->" + head.pubHead.id);
                String content = reader.getStringAt("Content", 0, 0);
                AppLog.debugLog.logDebug("sssdasds--->" + infoIndexText);
                boolean found = false;
                int infoIndex = parseIntOrZero(infoIndexText);

                // Only non-empty Content with a nonzero InfoIndex counts as found; otherwise the
                // earlier related values stay but the flag becomes false.
                if (!content.equals("") && infoIndex != 0)
                {
                    this.relatedInfoIndex = infoIndex;
                    this.relatedContent = content;
                    found = true;
                }

                this.relatedFlag = found;
                String lastKey = "";
                Iterator keys = this.relatedMap.keySet().iterator();

                // Only the last key of the map is kept, now mapped to the new flag
                while (keys.hasNext())
                {
                    lastKey = (String)keys.next();
                }

                Boolean flag = Boolean.valueOf(this.relatedFlag);
                this.relatedMap.clear();
                this.relatedMap.put(lastKey, flag);
            }
            else if (head.pubHead.type == 1150)
            {
                // An error packet closes any wait with code 87, then shows a newline, the
                // news_error_msg resource string and ErrMsg as text.
                AppLog.debugLog.logDebug("\u8d44\u8baf\u9519\u8bef");
                byte[] body = readBody(stream, length - 15);
                String xml = AppUtils.decodeUtf8(body);
                AppLog.debugLog.logDebug(xml);
                XmlReader reader = new XmlReader(xml);
                StringBuffer buffer = new StringBuffer();
                reader.getString("ReqType");
                reader.getString("InfoIndex");
                reader.getString("ErrType");
                String errorMessage = reader.getString("ErrMsg");
                String message = buffer.append("\n").append(HomeFramework.instance.getString(R.string.news_error_msg)).append(errorMessage).toString();
                MessageSender.sendCode(87);
                MessageSender.sendText(message);
                AppLog.debugLog.logDebug(message);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a short or malformed body, is answered with code 87 before
            // the stream is closed.
            MessageSender.sendCode(87);
            e.printStackTrace();
        }
        finally
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return true;
    }
}
