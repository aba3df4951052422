/*
 * Keeps the quote table that a MarketSession shows: it reads quote records from packet streams
 * into the rows array, merges pushed updates into matching rows, and draws the rows into a
 * GridTable whose columns come from a field list chosen per price type. handlePacket routes each
 * packet by type: page replies (52/53) go to readPageData, push updates (250) are merged inline
 * and only after a page has set dataReady, and type 153 replies in two view modes go to
 * readPushData. initLayout, run by the constructor, sets the widths and rowsPerPage that
 * setPriceType and buildGrid need; setPriceType fixes columnTypes, buildGrid creates the header
 * row from them, and refreshGrid fills the body. loadPage and loadSortedCache fill rows from a
 * local list or from QuoteCache, and saveSortedCache writes the current page back to that cache.
 */
package com.app.session;

import com.grid.GridCell;
import com.grid.GridTable;
import com.garsanex.model.CharacterData;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.QuoteClientHead;
import com.garsanex.model.RawRecord;
import com.garsanex.model.SessionRecord;
import com.garsanex.model.PacketHead;
import com.garsanex.cache.QuoteCache;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.app.util.TextCellPainter;
import com.app.util.TextMeasure;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.gzgj.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// 报价表处理
// 动态报价，品种相关, 动态表格
public final class PriceTable2 {
  /**
   * Owning session; its viewMode, waitingService, listMode, marketId and watchList steer packet
   * handling, and realTimeQuote is replaced here.
   */
  public MarketSession screen;
  // 存放界面显示的所有报价
  public PhoneSymInfoAndQuoteRes[] rows = null;
  private Vector pendingRows = new Vector(15);
  /**
   * Each pushed record is copied into this shared buffer before it is matched, so its contents
   * hold only for the current merge step.
   */
  private PhoneSymInfoAndQuoteRes tempRow = new PhoneSymInfoAndQuoteRes(); // 推送更新时使用的临时缓冲区

  // 报价表的状态
  public boolean isRefreshing = false;
  public boolean hasHeader = false;
  /**
   * Any value other than 0 or 1 (like isRefreshing) makes readPageData expect the 13-byte page
   * header instead of a SessionRecord.
   */
  public int loadState = 0;
  public int priceType = 0; // 当前选择的品种或表格的类型
  /**
   * Set once a page reply or a 153 reply has been read; until then, type 250 pushes are refused
   * and refreshGrid clears loaded.
   */
  public boolean dataReady = false;
  public int pageNo= 0; // 当前页面号
  public int pageOffset = 0; // 页内偏移
  public int totalRows = 0;
  /**
   * Grid row count including the header row; refreshGrid rebuilds the grid whenever rows.length
   * differs from rowLimit - 1.
   */
  public int rowLimit = 0; // 表格行数

  // 存放品种对应的列定义 
  public byte[] columnTypes = null;

  // 每行上次显示的最新价
  private String[] headerCells = new String[TextMetrics.sizeS + 1];
  /**
   * Set to sizeR + 1 by initLayout; it is the divisor for rowsPerPage and the starting value of
   * rowLimit.
   */
  public int columnCount = 0;
  public int topRow;
  /**
   * Taken from the page header (level or sessionB) and handed to the cache with each saved page.
   */
  public int rowCount;
  // 报价表顶部数据
  public PhoneSymInfoAndQuoteRes[] rawPrices;

  /**
   * Subtracted from the screen width sizeE before any column width is divided out.
   */
  private int prevOffset = 0;
  /**
   * Width given to every column after the first by setPriceType; computed by initLayout.
   */
  private int rowHeight = 0;
  /**
   * First-column width: rowHeight plus the pixels left over when sizeE is split evenly.
   */
  private int lastRowHeight = 0;

  // 当前选中的合约行
  public int selectedRow = 0;

  // 全局变量，用于辅助文本输出
  private StringBuffer textBuffer = new StringBuffer();
  /**
   * Text of the latest-price column (type 1) in the row being drawn; column types 29 and 30
   * compare it with " -".
   */
  private String lastText = null;

  public int rowsPerPage = 25;
  public boolean loaded = false;
  public byte decimals = 1;

  public boolean showGrid = true;
  /**
   * Header cells whose column type equals this value are drawn bold when hasHeader is set.
   */
  public int highlightColumn = -2;
  /**
   * First visible column, saved before the grid is rebuilt or released and restored by buildGrid.
   */
  private int scrollPos = 0;
  // 缓存数据
  private int cachedTopRow = -1;
  private int cachedOrder = -1;
  public boolean cachedRefresh = false;
  // 已保存排序缓存时不再读取缓存
  public boolean cacheLocked = false;
  public boolean isSorted = false;
  public boolean isPaused = false;
  public short sortKey;
  public byte sortOrder;
  public GridTable grid;
  /**
   * Per-column widths handed to GridTable when there are at least sizeU columns.
   */
  public int [] rowHeights;
  public byte[] rawBytes = null;
  public boolean isEmpty = false;
  public short tickCount = 0;
  public boolean isDirty = false;
  
  /**
   * initLayout runs here so that rowHeight and lastRowHeight exist before setPriceType is called.
   */
  public PriceTable2(MarketSession out) {
    screen = out;
    initLayout();
  }

  /**
   * Returns each row's symbolInfo reference in row order, or null for a null array; if an element
   * throws, its slot keeps a fresh PacketHead and the slots after it stay null.
   */
  public static PacketHead[] toCps(PhoneSymInfoAndQuoteRes[] bes)
  {
	  if(bes == null)
		  return null;
	  int count = bes.length;
	  PacketHead[] bs = new PacketHead[count];
	  try
	  {
		  for(int i = 0; i< count; i++)
		  {
			  bs[i] = new PacketHead();
			  bs[i] = bes[i].symbolInfo;
		  }
	  }
	  catch(Exception e)
	  {
		  e.printStackTrace();
	  }
	  return bs;
			  
  }
  
  /**
   * 将字段类型索引转换为列类型
   * @param field
   * @return
   */
  public static int mapFieldType (int field) {
    int type;
    switch (field) {
    case 1: type =  3; break;
    case 2: type =  2; break;
    case 3: type =  7; break;
    case 4: type =  8; break;
    case 7: type =  9; break;
    case 8: type = 22; break;
    case 9: type =  5; break;
    case 10: type =10; break;
    case 11: type =12; break;
    case 12: case 19: type =13; break;
    case 13: type =21; break;
    case 14: type = 6; break;
    case 15: type = 1; break;
    case 18: type =14; break;
    case 25: type =23; break;
    case 26: type =15; break;
    case 27: type =18; break;
    case 28: type =19; break;
    case 29: type =16; break;
    case 30: type =17; break;
    case 31: type =11; break;
    default: type = -1;
    }
    return type;
  }

  /**
   *  处理行情数据包，处理完毕后关闭数据流
   * @param stream
   * @param header
   */
  public final boolean handlePacket(DataInputStream stream, QuoteClientHead header) {
    try {
      // A page reply is handled only if it answers the service the session is waiting for; stale
      // replies are dropped but still count as handled.
      if (header.pubHead.type == 52 || header.pubHead.type == 53) {
        if (screen.waitingService != header.pubHead.type) {
          return true;
        }
        // In this view mode a page reply is acknowledged with code 87 without reading its body.
        if ((screen.viewMode & 0xff00) == 28672) {
          MessageSender.sendCode(87);
          return true;
        }
        // When the read succeeds in list mode, a first row from another market leaves dataReady
        // unset and skips the notifications below.
        if (readPageData(stream, header)) {
          // 列表模式下市场不一致的数据不作处理
          if (rows != null && rows.length > 0 && screen.listMode == 1
              && rows[0].symbolInfo.market != screen.marketId) {
            return true;
          }
          dataReady = true;
        }
        screen.onPageLoaded();
        MessageSender.sendCode(881);
        MessageSender.sendCode(87);
      } else if (header.pubHead.type == 250) {
        // Pushes are refused until a page has loaded, so the caller learns this packet was not
        // consumed.
        if (!dataReady) {
          return false;
        }
        if (rows != null) {
          // remain counts payload bytes past the first 15, and each record subtracts its
          // symbolCode. Example: header.originalLen 115 gives 100, and records with symbolCode 40, 40
          // and 20 end the loop after the third. A non-positive symbolCode also ends it, so a zero
          // cannot make the loop spin.
          int remain = header.originalLen - 15;
          if (remain > 0) {
            Vector vt = new Vector();
            PhoneSymInfoAndQuoteRes bean;
            boolean end = false;
            while (!end) {
              bean = new PhoneSymInfoAndQuoteRes();
              if (!bean.readFrom(stream)) {
                break;
              }
              vt.addElement(bean);
              remain = remain - bean.symbolCode;
              if (remain <= 0 || bean.symbolCode <= 0) {
                end = true;
              }
            }
            // Each pushed record is merged into every row with the same symbol, so duplicate rows
            // all receive the update.
            int size = vt.size();
            int count = rows.length;
            // 用推送数据更新报价表
            for (int k = 0; k < size; k++) {
              tempRow.copyPartialFrom((PhoneSymInfoAndQuoteRes) vt.elementAt(k));
              for (int m = 0; m < count; m++) {
                if (m < rows.length && rows[m].symbolInfo.isSameSymbol(tempRow.symbolInfo)) {
                  rows[m].copyPartialFrom(tempRow);
                }
              }
            }
            // In this view mode the top-of-table rawPrices are updated as well, and rows[m] is
            // updated only when the rawPrices entry at the same index matches.
            if ((screen.viewMode & 0xff00) == 34816) {
              for (int k = 0; k < size; k++) {
                tempRow.copyPartialFrom((PhoneSymInfoAndQuoteRes) vt.elementAt(k));
                for (int m = 0; m < count; m++) {
                  if (m < rawPrices.length) {
                    if (rawPrices[m].symbolInfo.isSameSymbol(tempRow.symbolInfo)) {
                      rawPrices[m].copyPartialFrom(tempRow);
                    }
                    if (m < rows.length && rawPrices[m].symbolInfo.isSameSymbol(tempRow.symbolInfo)) {
                      rows[m].copyPartialFrom(tempRow);
                    }
                  }
                }
              }
            }
            vt.removeAllElements();
          }
        }
        MessageSender.sendCode(886);
        MessageSender.sendCode(881);
        MessageSender.sendCode(87);
      } else if (header.pubHead.type == 153 && (screen.viewMode & 0xff00) == 28672
          || header.pubHead.type == 153 && (screen.viewMode & 0xff00) == 34816) {
        // Only the awaited service is processed; dataReady is set before the id check, so even a
        // reply that fails the check allows later pushes.
        if (screen.waitingService != header.pubHead.type) {
          return true;
        }
        dataReady = true;
        // The bits of the packet id under 0xff00 must match one of the two supported view modes.
        int type = header.pubHead.id & 0xff00;
        if (type != 28672 && type != 34816) {
          return true;
        }
        readPushData(stream, header);
        MessageSender.sendCode(881);
        dataReady = true;
        MessageSender.sendCode(87);
        if ((screen.viewMode & 0xff00) == 28672) {
          // Only this mode refreshes the session's watch list from the new rows.
          updateCache(rows);
        }
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      MessageSender.sendCode(87);
      return true;
    } finally {
      try {
        // A failure to close is swallowed, so it never changes the result.
        stream.close();
      } catch (IOException ex) {
        ex.toString();
      }
    }
  }

  /**
   * Chooses the stored field list for the type's group and falls back to a TradeConstants default
   * when none is saved; for example type 4 uses lockState.focuData, or getCommonFieldIds when that
   * is null, and 8888 uses trafficState.
   */
  public final void setPriceType(int type) {
    rowLimit = columnCount;
    this.priceType = type;
    byte[] cols;
    if (type != 8888) {
      switch (type) {
      case 0:
      case 5:
      case 8:
      case 9:
      case 11:
        if (AppConfig.getStorage().onlineState.focu != null) {
          cols = AppConfig.getStorage().onlineState.focu;
          break;
        }
        cols = TradeConstants.getFullFieldIds();
        break;
      case 1:
      case 4:
      case 6:
      case 7:
        cols = AppConfig.getStorage().lockState.focuData != null
            ? AppConfig.getStorage().lockState.focuData : TradeConstants.getCommonFieldIds();
        break;
      case 2:
        cols = AppConfig.getStorage().foreignTaxis.focusData != null
            ? AppConfig.getStorage().foreignTaxis.focusData : TradeConstants.getHoldFieldIds();
        break;
      case 3:
      case 10:
        cols = AppConfig.getStorage().taxisStore.focusData != null
            ? AppConfig.getStorage().taxisStore.focusData : TradeConstants.getShortFieldIds();
        break;
      default:
        if (AppConfig.getStorage().onlineState.focu != null) {
          cols = AppConfig.getStorage().onlineState.focu;
          break;
        }
        cols = TradeConstants.getFullFieldIds();
        break;
      }
    } else {
      cols = AppConfig.getStorage().trafficState.focuData != null
          ? AppConfig.getStorage().trafficState.focuData : TradeConstants.getBasicFieldIds();
    }
    columnTypes = cols;
    // Every column after the first gets rowHeight and column 0 gets lastRowHeight; an empty field
    // list would make the write to index 0 throw.
    rowHeights = new int[columnTypes.length];
    int count = columnTypes.length;
    for (int i = 1; i < count; i++) {
      rowHeights[i] = rowHeight;
    }
    // 第一列使用调整后的宽度
    rowHeights[0] = lastRowHeight;
  }

  /**
   * Reads a page header, then records until the byte budget runs out; remain starts at originalLen
   * minus the 15-byte packet head minus the page header, which is 13 bytes here (1+1+4+2+1+4) or
   * 12 for a SessionRecord; for example, originalLen 128 in the 13-byte case leaves 100.
   */
  private boolean readPageData(DataInputStream stream, QuoteClientHead header) {

	  MessageSender.sendCode(87);
	  SessionRecord reqItem = new SessionRecord();
	  RawRecord lineDes = new RawRecord();
	  int remain = 0;
	  // A refresh, or any loadState besides 0 and 1, means the 13-byte layout; a failed read is
	  // printed and the partly filled fields are still used.
	  if ((isRefreshing) || (loadState != 0 && loadState != 1)) {
    	  try
        {
  			lineDes.kind = stream.readByte();
  			lineDes.subKind = stream.readByte();
  			lineDes.time = stream.readInt();
  			lineDes.level = stream.readShort();
  			lineDes.flag = stream.readByte();
  			lineDes.value = stream.readInt();
        }
        catch(IOException ex)
        {
          ex.printStackTrace();
        }
    	  rowCount = lineDes.level;
    	  remain = header.originalLen - 15 - 13;
      }     
	  else
      {
    	  reqItem.read(stream);
	      // 记录本页第一条
	      rowCount = reqItem.sessionB; 
	      remain = header.originalLen - 15 - 12;
      }
	  // With no payload left, rows are not touched and false means dataReady stays as it was.
	  if (remain <= 0)
      {   
    	  MessageSender.sendCode(14200);
    	  MessageSender.sendCode(R.string.price_no_data);
	      return false;  
      }
	  Vector vt = new Vector();
	  PhoneSymInfoAndQuoteRes bean;
	  int start = 0; 
	  PhoneSymInfoAndQuoteRes[] temp;
	  boolean end = false;
      // Same budget loop as for pushes: each record's symbolCode is taken off remain, and a short
      // read or a non-positive symbolCode stops it.
      while (!end) {         
    	bean = new PhoneSymInfoAndQuoteRes();
        if (!bean.readFrom(stream)) {
          break;
        }
        vt.addElement(bean);
        remain = remain - bean.symbolCode;   
        if (remain <= 0 || bean.symbolCode <= 0) {
          end = true;
        }    
      }
      //生成盘口数据
      int size = vt.size(); 
      rows = new PhoneSymInfoAndQuoteRes[size];
      temp = new PhoneSymInfoAndQuoteRes[size];
      rows = new PhoneSymInfoAndQuoteRes[size];
      start = 0;
      // Rows are replaced by fresh copies, so the records in vt are not shared with the table.
      while (start < size) {
    	  temp[start] = new PhoneSymInfoAndQuoteRes();
    	  temp[start] = (PhoneSymInfoAndQuoteRes)vt.elementAt(start);
    	  rows[start] = new PhoneSymInfoAndQuoteRes();
          rows[start].copyFrom(temp[start]);
    	  start ++;
      }
 
      // Sent only after rows holds the whole new page.
      MessageSender.sendCode(885);
      
      vt.removeAllElements();
      return true;
  }

  /**
   * Replaces each watch-list entry whose symbol matches a row with a copy of that row; it returns
   * false for an empty watch list or null rows, and true otherwise, even when nothing matched.
   */
  private boolean updateCache (PhoneSymInfoAndQuoteRes [] rows) {
    int watchCount = screen.watchList.size();
    if (watchCount <= 0)
    	return false;
    if (rows == null)
    	return false;
    int rowCount = rows.length;
	// 依次比对关注品种与报价表
	for (int k = 0; k < rowCount; k ++) {
      for (int i = 0; i < watchCount; i ++)
    	{
		  PhoneSymInfoAndQuoteRes preRow =  (PhoneSymInfoAndQuoteRes)screen.watchList.elementAt(i);
		  if (rows[k].symbolInfo.isSameSymbol(preRow.symbolInfo))
          {
			// 移除并重新插入更新
				  screen.watchList.removeElementAt(i);
				  PhoneSymInfoAndQuoteRes newRow = new PhoneSymInfoAndQuoteRes();
				  newRow.copyFrom(rows[k]);
				  screen.watchList.insertElementAt(newRow, i);
				  break;
          }
        }
      }
      
	return true;
  }
  
//-----------------------------------------------------------------------------
  private boolean readPushData(DataInputStream stream, QuoteClientHead header) {
	int remain = header.originalLen - 15;
	  Vector vt = new Vector();
	  PhoneSymInfoAndQuoteRes bean;
	  int start = 0; 
	  boolean end = remain <= 0;
      while (!end) {         
    	bean = new PhoneSymInfoAndQuoteRes();
        if (!bean.readFrom(stream)) {
          break;
        }
        vt.addElement(bean);
        remain = remain - bean.symbolCode;
        if (remain <= 0 || bean.symbolCode <= 0) {
          end = true;
        }
      }
    	
      //生成盘口数据
      int size = vt.size(); 
      if((screen.viewMode & 0xff00)==28672)
      {
    	  // realTimeQuote is always replaced with an empty quote, and it is filled only when
    	  // AppConfig.updating is set and a row matches the selected quote's symbol.
    	  rows = null;
    	  screen.realTimeQuote = null;
    	  screen.realTimeQuote= new PhoneSymInfoAndQuoteRes();     
    	  rows = new PhoneSymInfoAndQuoteRes[size];
        start = 0;
        while (start < size) 
        {
      	  rows[start] = new PhoneSymInfoAndQuoteRes();
      	  rows[start].copyFrom((PhoneSymInfoAndQuoteRes)vt.elementAt(start));
      	  if(AppConfig.updating && rows[start].symbolInfo.isSameSymbol(screen.selectedQuote.symbolInfo))
      	  {
      		  screen.realTimeQuote.copyFrom(rows[start]);
        	  AppLog.debugLog.logDebug("enCRTRequestRealTimePrice", ""+screen.realTimeQuote.bidPrice1);
        	  AppLog.debugLog.logDebug("enCRTRequestRealTimePrice", AppUtils.decodeSwappedString(screen.realTimeQuote.bookKeyBid));
      	  }
      	  start ++;
        }
      }
      else if((screen.viewMode & 0xff00)==34816)
      {
    	  rawPrices = null;
    	  rawPrices = new PhoneSymInfoAndQuoteRes[size];
    	  // The new rows are filled before they replace the old ones, so the screen never reads a
    	  // half-built array.
    	  PhoneSymInfoAndQuoteRes[] built = new PhoneSymInfoAndQuoteRes[size];
    	  start = 0;
    	  while (start < size) 
        {
      	  rawPrices[start] = new PhoneSymInfoAndQuoteRes();
      	  rawPrices[start] = (PhoneSymInfoAndQuoteRes)vt.elementAt(start);
      	  AppLog.debugLog.logDebug("报价表顶部三个请求回数据", AppUtils.decodeSwappedString(rawPrices[start].getLocalizedBytes()));
      	  built[start] =  new PhoneSymInfoAndQuoteRes();
    	  built[start].copyFrom((PhoneSymInfoAndQuoteRes)vt.elementAt(start));
      	  start ++;
        }
    	  rows = built;
      }
      else// 其他请求
      {
	      // Any other mode rebuilds rows and realTimeQuote the same way as the first branch.
	      rows = null;
	      screen.realTimeQuote = null;
	      screen.realTimeQuote = new PhoneSymInfoAndQuoteRes(); 
	      rows = new PhoneSymInfoAndQuoteRes[size];
	      start = 0;
	      while (start < size) {
	    	  rows[start] = new PhoneSymInfoAndQuoteRes();
	    	  rows[start].copyFrom((PhoneSymInfoAndQuoteRes)vt.elementAt(start));       
	    	  if(AppConfig.updating && rows[start].symbolInfo.isSameSymbol(screen.selectedQuote.symbolInfo))
	    	  {
	        	  screen.realTimeQuote.copyFrom(rows[start]);
	        	  AppLog.debugLog.logDebug("enCRTRequestRealTimePrice", AppUtils.decodeSwappedString(screen.realTimeQuote.bookKeyBid));
	    	  }
	    	  start ++;
	      }
      }

      // Both notifications are sent whatever branch ran, even when no record was read.
      MessageSender.sendCode(886);
      MessageSender.sendCode(14208);
      
      vt.removeAllElements();
      return true;
  }

  /**
   * rowsPerPage is the usable height over columnCount, and sizeL is left out only when sizeH is 1;
   * sections is how many sample-text widths fit in sizeE, minus one, and it needs to be above zero
   * for the width division below.
   */
  public final void initLayout() {
    columnCount = TextMetrics.sizeR + 1;

    if (TextMetrics.sizeH == 1)
      rowsPerPage = (TextMetrics.sizeK - TextMetrics.sizeN) / columnCount;
    else
      rowsPerPage = (TextMetrics.sizeK - TextMetrics.sizeL - TextMetrics.sizeN) / columnCount;

    int span = TextMeasure.textWidth("上海期货日");
    // 板块数
    int sections = TextMetrics.sizeE / span - 1;
    // buildGrid uses this shared value as its visible-column limit.
    TextMetrics.sizeU = sections;

    // 行高
    rowHeight = (TextMetrics.sizeE - prevOffset) / sections;
    // 剩余像素作调整
    lastRowHeight = rowHeight +
        (TextMetrics.sizeE - prevOffset - sections * rowHeight);

    rowLimit = columnCount;
  }

  /**
   * Copies the slice of vector for pageNo and pageOffset into rows; for example, sizeR 10, sizeS
   * 10, pageNo 2 and size 35 give start 20 and end 30; it returns false when the list is empty,
   * the page lies past the end, or every quote came from the cache.
   */
  public final boolean loadPage(Vector vector) {
    int size = vector.size();
    if (size == 0) {
      return false;
    }
    int end = TextMetrics.sizeS;
    if (pageNo * TextMetrics.sizeR > size) {
      MessageSender.sendCode(87);
      return false;
    }
    int start;
    // On later pages the slice is clipped to the list, and a start past that clipped end sends the
    // view back to page 0.
    if (pageNo > 0 && size >= TextMetrics.sizeR) {
      start = pageNo * TextMetrics.sizeR + pageOffset;
      int last = pageNo * TextMetrics.sizeR + end + pageOffset;
      if (size < last) {
        last = size;
      }
      if (start > last) {
        pageNo = 0;
        pageOffset = 0;
        if (size < end) {
          end = size;
        }
        start = 0;
      } else {
        end = last;
      }
    } else {
      // On page 0 with pageOffset 3, sizeS 10 and size 8, end becomes 8 and start 3, which gives 5
      // rows.
      if (pageOffset > 0) {
        end = TextMetrics.sizeS + pageOffset;
        start = pageOffset;
      } else {
        end = TextMetrics.sizeS;
        start = 0;
      }
      if (size < TextMetrics.sizeR) {
        end = size;
      }
      if (size < end) {
        end = size;
      }
    }
    int count = end - start;
    if (count > size && pageNo <= 0) {
      end -= count - size;
      count = size;
    }
    if (size > 0) {
      rows = null;
      rows = new PhoneSymInfoAndQuoteRes[count];
      for (int k = start; k < end && k <= size; k++) {
        PhoneSymInfoAndQuoteRes item = (PhoneSymInfoAndQuoteRes) vector.elementAt(k);
        rows[k - start] = new PhoneSymInfoAndQuoteRes();
        rows[k - start].copyFrom(item);
      }
      // When every symbol already has a cached quote, rows become the cached objects, the grid is
      // drawn at once and no trend request is sent; otherwise cached quotes overwrite only the
      // rows they cover.
      screen.pendingRequest = false;
      if (!screen.skipCache) {
        boolean cached;
        if (rows != null) {
          PacketHead[] symbols = toCps(rows);
          int length = symbols.length;
          PhoneSymInfoAndQuoteRes[] quotes = new PhoneSymInfoAndQuoteRes[length];
          boolean missing = false;
          for (int m = 0; m < length; m++) {
            quotes[m] = QuoteCache.instance.findQuote(symbols[m]);
            if (quotes[m] == null) {
              missing = true;
            }
          }
          if (!missing) {
            // 缓存中已有全部行情，直接显示
            rows = null;
            rows = quotes;
            refreshGrid();
            screen.subscribe(symbols, 1);
            dataReady = true;
            cached = true;
          } else {
            for (int m = 0; m < length; m++) {
              if (quotes[m] != null) {
                rows[m].copyFrom(quotes[m]);
              }
            }
            cached = false;
          }
        } else {
          cached = false;
        }
        if (cached) {
          return false;
        }
      }
      // Push is requested unless the user ID is "0".
      boolean push = !"0".equals(com.elsalix.network.AppConfig.userId);
      screen.sendTrendRequest(toCps(rows), 0, push);
    }
    return true;
  }

  public final boolean loadSortedCache(short key, int page) {
    AppLog.debugLog.logDebug("--读取缓存--");
    // Only pages 0 to 4 are cached, only full pages (sizeR at least sizeS) with no pageOffset, and
    // never while cacheLocked is set.
    if (page + 1 > 5) {
      return false;
    }
    if (TextMetrics.sizeR < TextMetrics.sizeS) {
      return false;
    }
    if (pageOffset > 0) {
      return false;
    }
    if (cacheLocked) {
      return false;
    }
    PacketHead[] symbols = QuoteCache.instance.productInfo.getPacketsByKey(key, page);
    if (symbols != null) {
      int length = symbols.length;
      PhoneSymInfoAndQuoteRes[] quotes = new PhoneSymInfoAndQuoteRes[length];
      PhoneSymInfoAndQuoteRes[] rawQuotes = new PhoneSymInfoAndQuoteRes[length];
      boolean missing = false;
      // A symbol needs both a quote and a K-line entry; the first gap stops the loop, and the
      // whole cached page is then rejected.
      for (int m = 0; m < length; m++) {
        quotes[m] = QuoteCache.instance.findQuote(symbols[m]);
        rawQuotes[m] = QuoteCache.instance.findKLine(symbols[m]);
        if (quotes[m] == null || rawQuotes[m] == null) {
          missing = true;
          break;
        }
      }
      if (!missing) {
        rows = null;
        rows = rawQuotes;
        rows = null;
        rows = quotes;
        // The total row count for the key comes from the cache, because no page header was read.
        rowCount = QuoteCache.instance.productInfo.getValueByKey(key);
        refreshGrid();
        screen.subscribe(symbols, 1);
        dataReady = true;
        return true;
      }
      return false;
    }
    // No cached packets for the key clears rows and returns false.
    rows = null;
    rows = null;
    return false;
  }

  /**
   * Unlike initLayout, this always takes sizeL off the height.
   */
  public final void updateRowsPerPage() {
    rowsPerPage = (TextMetrics.sizeK - TextMetrics.sizeL - TextMetrics.sizeN) / columnCount;
  }

  /**
   * Builds the grid and its header row; with fewer columns than sizeU, each column gets an equal
   * share, such as 120 each for 4 columns on a 480-pixel width with prevOffset 0; otherwise the
   * stored widths are used and sizeU columns are visible.
   */
  public final void buildGrid() {
    int length = columnTypes.length;
    int[] widths;
    if (length < TextMetrics.sizeU) {
      // 列数较少时平均分配宽度
      int width = (TextMetrics.sizeE - prevOffset) / length;
      widths = new int[length];
      for (int k = 0; k < length; k++) {
        widths[k] = width;
      }
    } else {
      length = TextMetrics.sizeU;
      widths = rowHeights;
    }
    grid = new GridTable(rowLimit, columnTypes.length, widths, rowsPerPage, widths[0], rowsPerPage,
        TextMetrics.sizeE - prevOffset,
        TextMetrics.sizeK - TextMetrics.sizeL - TextMetrics.sizeN,
        TextMetrics.sizeE, TextMetrics.sizeK, prevOffset, TextMetrics.sizeQ, length);
    int count = columnTypes.length;
    for (int k = 0; k < count; k++) {
      grid.cells[0][k].style.setTextColor(-16777216);
      grid.cells[0][k].style.setText(MessageSender.activity.getString(TradeConstants.quoteColumnTitles[columnTypes[k]]));
      // Arrows mark the first and last scrollable headers; with exactly two columns, the last
      // setText leaves only the ">" form.
      if (k == 1) {
        grid.cells[0][k].style.setText("<" + MessageSender.activity.getString(TradeConstants.quoteColumnTitles[columnTypes[k]]));
      }
      if (k == count - 1) {
        grid.cells[0][k].style.setText(MessageSender.activity.getString(TradeConstants.quoteColumnTitles[columnTypes[k]]) + ">");
      }
      if (mapFieldType(columnTypes[k]) != -1 && priceType != 8888) {
        grid.cells[0][k].style.makeVisible();
      }
      // Each header whose column type equals highlightColumn is made bold and selected according
      // to showGrid.
      if (hasHeader && priceType != 8888) {
        int column = this.highlightColumn;
        int total = columnTypes.length;
        for (int m = 0; m < total; m++) {
          if (column == columnTypes[m]) {
            grid.cells[0][m].style.setBold(true);
            grid.cells[0][m].style.setSelected(showGrid);
          }
        }
      }
    }
    grid.cells[0][0].style.setSelected(TextCellPainter.defaultAscending);
    // A saved position past the last possible first column resets the scroll to column 0.
    if (scrollPos > grid.getColumnCount() - TextMetrics.sizeU) {
      grid.scrollToColumn(0);
      return;
    }
    grid.scrollToColumn(scrollPos);
  }

  /**
   * Returns false when there is no grid or no rows; otherwise it draws grid rows 1 to count,
   * limited by sizeR and the grid height, and then sets loaded.
   */
  public final boolean refreshGrid() {
    if (!dataReady) {
      this.loaded = false;
    }
    int length = columnTypes.length;
    int count;
    if (rows != null) {
      count = rows.length;
    } else {
      count = 0;
    }
    if (this.grid == null) {
      return false;
    }
    // For example, 12 rows with rowLimit 11 set rowLimit to 13 and rebuild the grid, keeping the
    // scroll position.
    if (count != rowLimit - 1 || rowLimit > this.grid.cells.length || this.grid.cells[0].length < length) {
      if (this.grid != null) {
        scrollPos = this.grid.getFirstColumn();
      }
      rowLimit = count + 1;
      buildGrid();
    }
    if (rows == null) {
      return false;
    }
    PhoneSymInfoAndQuoteRes quote = new PhoneSymInfoAndQuoteRes();
    if (rows == null && rows != null) {
      if (count > rows.length) {
        count = rows.length;
      }
      int offset = this.pageNo * count;
      rows = new PhoneSymInfoAndQuoteRes[count];
      for (int k = 0; k < count; k++) {
        rows[k] = new PhoneSymInfoAndQuoteRes();
        if (offset + k <= rows.length - 1) {
          rows[k].copyFrom(rows[k]);
        }
      }
    }
    // A selection beyond the drawn rows goes back to the first body row.
    if (selectedRow > count) {
      selectedRow = 1;
    }
    // Grid row 0 is the header, so grid row r shows rows[r - 1].
    for (int row = 1; row < count + 1 && row <= TextMetrics.sizeR && this.grid.cells.length > row; row++) {
      try {
        quote.copyFrom(rows[row - 1]);
      } catch (Exception e) {
        e.printStackTrace();
      }
      byte digits = quote.quoteFlagByte;
      // Rows whose market has no block descriptor are left as they were.
      CharacterData info = RangeCalculator.getInstance().findBlock(quote.symbolInfo.market);
      if (info != null) {
        // 计算涨跌的基准价
        float base;
        // The reference price for changes depends on the market block's sort type: type 1 prefers
        // askPrice4, falling back to askPrice3 when it is zero, and other types do the reverse.
        if (MarketSession.setSortType(info.grade) == 1) {
          base = quote.askPrice4;
          if (base == 0.0F) {
            base = quote.askPrice3;
          }
        } else {
          base = quote.askPrice3;
          if (base == 0.0F) {
            base = quote.askPrice4;
          }
        }
        short lot = info.extra;
        for (int col = 0; col < length; col++) {
          // Borders are reset on every cell and then the selected row's border is colored again,
          // so the highlight follows selectedRow.
          this.grid.cells[row][col].style.setBorderColor(-1);
          this.grid.cells[selectedRow][col].style.setBorderColor(-12500671);
          textBuffer.delete(0, textBuffer.length());
          GridCell cell;
          // Cases that end in continue set their own text, cases that break share the setText
          // after the switch, and unknown types leave the cell as it was.
          switch (columnTypes[col]) {
          case 0:
            textBuffer.append(AppUtils.decodeSwappedString(quote.getLocalizedBytes()));
            this.grid.cells[row][col].style.setText(textBuffer.toString());
            this.grid.cells[row][col].style.setSelected(TextCellPainter.defaultAscending);
            continue;
          case 1:
            textBuffer.append(AppUtils.formatChange(quote.bidPrice1, base, digits));
            this.grid.cells[row][col].style.setText(textBuffer.toString());
            // The price is underlined only when it differs from this row's last drawn text; the
            // first draw has no previous text, so it is not underlined.
            if (!textBuffer.toString().equals(headerCells[row]) && headerCells[row] != null) {
              this.grid.cells[row][col].style.setUnderline(true);
            }
            lastText = textBuffer.toString();
            headerCells[row] = textBuffer.toString();
            continue;
          case 2: {
            float change = quote.bidPrice1 - base;
            textBuffer.append(AppUtils.formatChange(change, 0.0F, digits));
            // " -" is shown when the change is exactly zero, or when the base or latest price is
            // zero.
            if (!(change > 0.0F) && !(change < 0.0F)) {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.insert(0, " -");
            }
            if (base == 0.0F || quote.bidPrice1 == 0.0F) {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.insert(0, " -");
            }
            this.grid.cells[row][col].style.setText(textBuffer.toString());
            continue;
          }
          case 3:
            textBuffer.append(AppUtils.formatChange(quote.bidPriceLevel1, base, digits));
            break;
          case 4:
            textBuffer.append(AppUtils.formatChange(quote.askPriceLevel1, base, digits));
            break;
          case 5:
            // Quantity at the first bid level, in units of the block's lot size.
            textBuffer.append(AppUtils.formatVolume((int) quote.bidLevels[0].time / lot, 0, true, 1));
            break;
          case 6:
            textBuffer.append(AppUtils.formatVolume((int) quote.askLevels[0].time / lot, 0, true, 1));
            break;
          case 7:
            textBuffer.append(AppUtils.formatLargeAmount(quote.bidVolume2, 0, true, lot));
            break;
          case 8:
            textBuffer.append(String.valueOf((long) quote.settlePrice));
            break;
          case 9:
            textBuffer.append(AppUtils.formatChange(quote.openPrice, base, digits));
            break;
          case 10:
            textBuffer.append(AppUtils.formatChange(quote.bidPrice2, base, digits));
            break;
          case 11:
            textBuffer.append(AppUtils.formatChange(quote.bidPrice3, base, digits));
            break;
          case 12:
            textBuffer.append(AppUtils.formatChange(quote.bidPrice4, base, digits));
            break;
          case 13:
            textBuffer.append(AppUtils.formatChange(quote.askPrice4, base, digits));
            break;
          case 14:
            textBuffer.append(AppUtils.formatVolume((int) quote.bidVolume1 / lot, 0, true, 1));
            break;
          case 15: {
            float change = quote.bidPrice1 - base;
            // Percent change over the base price; for example, price 10.5 on base 10 gives 5.00
            // with a leading '+'.
            textBuffer.append(AppUtils.formatFixedDigits(change / base * 100.0F, 2));
            if (change > 0.0F) {
              textBuffer.insert(0, '+');
            } else if (change < 0.0F) {
              textBuffer.insert(0, '-');
            } else {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.insert(0, " -");
            }
            if (quote.bidPrice1 == 0.0F || base == 0.0F) {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.insert(0, " -");
            }
            cell = this.grid.cells[row][col];
            cell.style.setText(textBuffer.toString());
            continue;
          }
          case 16:
            textBuffer.append(AppUtils.decodeUtf8(quote.symbolInfo.code));
            break;
          case 17: {
            textBuffer.append("  ");
            DosDateTime time = new DosDateTime();
            // priceFlagA is read as a DOS date-time value and shown as a time after two spaces.
            time.fromDosDateTime((long) quote.priceFlagA);
            textBuffer.append(time.formatTime());
            break;
          }
          case 18: {
            this.grid.cells[row][col].style.setBackgroundColor(-7);
            // Range as a percent of base; for example, bidPrice3 11 and bidPrice4 9 on base 10
            // give 20.00.
            float range = quote.bidPrice3 - quote.bidPrice4;
            textBuffer.append(AppUtils.formatFixedDigits(range / base * 100.0F, 2));
            if (quote.bidPrice3 == 0.0F || base == 0.0F) {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.insert(0, " -");
            }
            cell = this.grid.cells[row][col];
            cell.style.setText(textBuffer.toString());
            continue;
          }
          case 19:
            this.grid.cells[row][col].style.setBackgroundColor(-16588044);
            textBuffer.append(' ');
            textBuffer.append(AppUtils.formatLargeAmount(quote.openPrice, digits, false, lot));
            break;
          case 20:
            this.grid.cells[row][col].style.setBackgroundColor(-14592);
            textBuffer.append(" -");
            break;
          case 21:
          case 22:
            textBuffer.append(" -");
            break;
          case 23:
          case 24:
          case 25:
            textBuffer.append(" -");
            if (textBuffer.toString().equals(" 0")) {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.append(" -");
            }
            cell = this.grid.cells[row][col];
            cell.style.setText(textBuffer.toString());
            continue;
          case 26:
            // The sign comes from comparing highPrice with 1.0; for example, 1.25 shows "+1.25",
            // and "-0.00" is replaced by " -".
            if (quote.highPrice > 1.0F) {
              textBuffer.append("+");
            } else if (quote.highPrice == 1.0F) {
              textBuffer.append(" ");
            } else {
              textBuffer.append("-");
            }
            textBuffer.append(AppUtils.formatFixedDigits(quote.highPrice, 2));
            if (textBuffer.toString().equals("-0.00")) {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.append(" -");
            }
            cell = this.grid.cells[row][col];
            cell.style.setText(textBuffer.toString());
            continue;
          case 27:
            this.grid.cells[row][col].style.setBackgroundColor(-16719605);
            textBuffer.append(' ');
            textBuffer.append(AppUtils.formatQuantity(quote.lowPrice, 0, true, lot));
            break;
          case 28:
            this.grid.cells[row][col].style.setBackgroundColor(-65536);
            textBuffer.append(' ');
            textBuffer.append(AppUtils.formatQuantity(quote.closePrice, 0, true, lot));
            break;
          case 29: {
            // 委比: (买量 - 卖量) / (买量 + 卖量)
            long buyTotal;
            if (quote.bidDepth != 0) {
              long sum = 0L;
              for (int m = 0; m < quote.bidDepth; m++) {
                sum += quote.bidLevels[m].time;
              }
              buyTotal = sum / lot;
            } else {
              buyTotal = 0L;
            }
            long sellTotal;
            if (quote.askDepth != 0) {
              long sum = 0L;
              for (int m = 0; m < quote.askDepth; m++) {
                sum += quote.askLevels[m].time;
              }
              sellTotal = sum / lot;
            } else {
              sellTotal = 0L;
            }
            if (!lastText.equals(" -") || buyTotal != 0L || sellTotal != 0L) {
              double diff = buyTotal - sellTotal;
              double total = buyTotal + sellTotal;
              if (total != 0.0) {
                textBuffer.append(AppUtils.formatFixedDigits((float) (diff / total) * 100.0F, 2));
              } else {
                textBuffer.append(" -");
              }
            } else {
              textBuffer.append(" -");
            }
            if (!lastText.equals(" -") || buyTotal != 0L || sellTotal != 0L) {
              int diff = (int) (buyTotal - sellTotal);
              if (diff > 0) {
                textBuffer.insert(0, '+');
              } else if (diff >= 0) {
                textBuffer.delete(0, textBuffer.length());
                textBuffer.insert(0, " 0.00");
              } else {
                textBuffer.insert(0, '-');
              }
            } else {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.insert(0, " -");
            }
            cell = this.grid.cells[row][col];
            cell.style.setText(textBuffer.toString());
            continue;
          }
          case 30: {
            // 委差: 买量 - 卖量
            long buyTotal;
            if (quote.bidDepth != 0) {
              long sum = 0L;
              for (int m = 0; m < quote.bidDepth; m++) {
                sum += quote.bidLevels[m].time;
              }
              buyTotal = sum / lot;
            } else {
              buyTotal = 0L;
            }
            long sellTotal;
            if (quote.askDepth != 0) {
              long sum = 0L;
              for (int m = 0; m < quote.askDepth; m++) {
                sum += quote.askLevels[m].time;
              }
              sellTotal = sum / lot;
            } else {
              sellTotal = 0L;
            }
            if (lastText.equals(" -") && buyTotal == 0L && sellTotal == 0L) {
              textBuffer.append(" -");
            } else {
              int diff = (int) (buyTotal - sellTotal);
              textBuffer.append(Integer.toString(Math.abs(diff)));
            }
            if (!lastText.equals(" -") || buyTotal != 0L || sellTotal != 0L) {
              int diff = (int) (buyTotal - sellTotal);
              if (diff > 0) {
                textBuffer.insert(0, '+');
              } else if (diff < 0) {
                textBuffer.insert(0, '-');
              } else {
                textBuffer.delete(0, textBuffer.length());
                textBuffer.insert(0, " 0");
              }
            } else {
              textBuffer.delete(0, textBuffer.length());
              textBuffer.insert(0, " -");
            }
            break;
          }
          case 31:
            textBuffer.append(AppUtils.formatChange(quote.askPrice3, base, digits));
            break;
          default:
            continue;
          }
          this.grid.cells[row][col].style.setText(textBuffer.toString());
        }
      }
    }
    // Code 6 is sent only after a full draw.
    this.loaded = true;
    MessageSender.sendCode(6);
    return true;
  }

  /**
   * Saves the scroll position before the grid is dropped, so the next buildGrid can restore it.
   */
  public final void release() {
    loaded = false;
    rows = null;
    if (grid != null) {
      scrollPos = grid.getFirstColumn();
    }
    if (grid != null) {
      grid.release();
    }
    grid = null;
    selectedRow = 1;
    System.gc();
  }

  /**
   * Blanks every body cell and resets its border; header row 0 is kept.
   */
  public final void clearGrid() {
    if (grid != null) {
      int columns = grid.getColumnCount();
      int rowTotal = grid.getRowCount();
      for (int row = 1; row < rowTotal; row++) {
        for (int col = 0; col < columns; col++) {
          grid.cells[row][col].style.setText("");
          grid.cells[row][col].style.setBorderColor(-1);
        }
      }
    }
  }

  public final int getDisplayedCount() {
    if (rows == null) {
      return 0;
    }
    return rows.length;
  }

  /**
   * Snapshot that a later saveSortedCache stores with the page when isRefreshing was set.
   */
  public final void saveCacheState() {
    cachedTopRow = topRow;
    cachedOrder = decimals;
    cachedRefresh = isRefreshing;
  }

  /**
   * Stores the current page's symbols, copied into new PacketHead objects, under the same limits
   * as loadSortedCache: pages 0 to 4, full pages, no offset.
   */
  public final void saveSortedCache() {
    AppLog.debugLog.logDebug("--保存排序缓存--");
    int page = this.pageNo + 1;
    if (page > 5) {
      return;
    }
    if (rows == null) {
      return;
    }
    if (TextMetrics.sizeR < TextMetrics.sizeS) {
      return;
    }
    if (pageOffset > 0) {
      return;
    }
    int length = rows.length;
    PacketHead[] symbols = new PacketHead[length];
    for (int k = 0; k < length; k++) {
      QuoteCache.initialize();
      symbols[k] = new PacketHead();
      symbols[k].copyFrom(rows[k].symbolInfo);
    }
    // A page saved during a refresh goes to the price cache and sets cacheLocked, so
    // loadSortedCache stops serving pages until the lock is cleared.
    if (cachedRefresh) {
      cacheLocked = true;
      QuoteCache.instance.putPriceCache(screen.marketId, symbols, this.pageNo, rowCount, cachedTopRow, cachedOrder);
      return;
    }
    QuoteCache.instance.productInfo.putPackets(screen.marketId, symbols, this.pageNo, rowCount, TextMetrics.sizeR);
  }

}
