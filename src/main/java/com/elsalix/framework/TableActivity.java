/*
 * Shows market quotes as a two-pane table: a fixed left column of name and code views in
 * companyLayout and a horizontally scrolling grid of value cells in dataLayout, with a header row
 * above. onCreate measures the screen, works out column widths, binds the views and scroll
 * listeners and builds the layout params. setHeaders and setData must come after it. setData
 * either rebuilds every row or, when the same symbols arrive in the same order, rewrites cell text
 * in place, keeping copies of the last rows in previousRows for that comparison. buildRows makes
 * or updates one row and calls formatValue, which turns each column type code into text and
 * colour.
 */
package com.elsalix.framework;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.session.TradeConstants;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.app.util.ThemeResources;
import com.gz.scrollview.CustomHorizontalScrollView;
import com.gz.scrollview.CustomScrollView;
import com.elsalix.network.AppConfig;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

public class TableActivity
  extends ActivityInterface
{
  /**
   * Column type codes, one per grid column; a code of 0 gets no cell. setData fills this from
   * stored focus data, or from the basic field ids, the first time it is still null.
   */
  public byte[] columnTypes;
  public MarketSession dataManager;
  public int defaultIndex = -1;
  public CustomScrollView verticalScroll;
  public CustomHorizontalScrollView horizontalScroll;
  public CustomHorizontalScrollView categoryScroll;
  public RelativeLayout ysLayout;
  public LinearLayout dataLayout;
  public LinearLayout categoryLayout;
  public LinearLayout companyLayout;
  public LinearLayout refreshLayout;
  /**
   * Copies of the rows passed to the last setData call, index for index; setData and buildRows
   * compare new rows with them to decide whether existing views can be updated in place.
   */
  public PhoneSymInfoAndQuoteRes[] previousRows;
  public LayoutInflater inflater;
  public LinearLayout.LayoutParams cellParams;
  public LinearLayout.LayoutParams headCellParams;
  public LinearLayout.LayoutParams companyParams;
  public LinearLayout.LayoutParams rowParams;
  public TextView firstCellView;
  public ImageView titleEditButton;
  public TextView loginButton;
  public TextView secondButton;
  public TextView noticeText;
  public float startY;
  public float startX;
  public float lastY;
  public MotionEvent lastEvent;
  /**
   * Starting column width in dp; onCreate converts it and then widens it so whole columns fill the
   * width left of the side margin.
   */
  public int columnWidthDp = 78;
  public int columnWidthPx = 0;
  public int sideMarginDp = 86;
  public int rowHeightDp = 48;
  /**
   * Holds a dp value, like rowHeightDp, and is converted to pixels only when onCreate builds
   * rowParams.
   */
  public int rowHeight = this.rowHeightDp;
  public int valueWidthDp = this.columnWidthDp;
  public int screenWidth = 0;
  int columnCount = 0;
  /**
   * When true, initTitleBar sets no layout and onCreate binds no views or params, so setHeaders,
   * setData and the scroll methods have nothing to work on.
   */
  public boolean isCompact = false;
  public int refreshColor = -1;
  /**
   * Text shown by the last type 1 cell; cases 29 and 30 read it, so their output depends on a type
   * 1 cell having been formatted before them.
   */
  String lastValueText = null;
  private boolean newSubTitleShown = false;
  /**
   * Index of the row to highlight, or -1 for none; it is applied only when a row's views are
   * built, not on an in-place update.
   */
  private int selectedIndex = -1;
  private Handler handler = new TableCellColorHandler(this);
  
  /**
   * Does nothing here; subclasses may override it.
   */
  public void onItemSelected(int index, int columnType) {}
  
  public void onRowSelected(int index) {}
  
  @Override
  public final void initTitleBar(ActivityInterface activity)
  {
    // onCreate's findViewById calls rely on this layout having been set.
    if (!this.isCompact) {
      activity.setContentView(R.layout.table_layout);
    }
  }
  
  /**
   * Builds or updates the views for one row and always returns null. The while loop runs at most
   * twice: if the update path finds a different symbol or no matching row view, it clears
   * updateOnly and continues, so the second pass takes the build branch with column still 0.
   */
  private LinearLayout buildRows(PhoneSymInfoAndQuoteRes row, int index, boolean updateOnly)
  {
    int column = 0;
    while (row != null)
    {
      String codeTag = AppUtils.decodeUtf8(row.signature);
      String companyName = AppUtils.decodeSwappedString(row.getLocalizedBytes());
      String marketTag = String.valueOf(row.symbolType);
      PhoneSymInfoAndQuoteRes previous = null;
      // previousRows may be null or shorter than index; the exception is swallowed and previous
      // stays null, which sends the row down the build branch.
      try
      {
        previous = this.previousRows[index];
      }
      catch (Exception e) {}
      if ((!updateOnly) || (previous == null))
      {
        // Inflating with a null parent gives the view no layout params, so they are set right
        // after.
        LinearLayout companyView = (LinearLayout)this.inflater.inflate(R.layout.company_name_layout, null);
        companyView.setLayoutParams(this.companyParams);
        TextView nameView = (TextView)companyView.findViewById(R.id.company_name);
        TextView codeView = (TextView)companyView.findViewById(R.id.company_code);
        AppUtils.setMarketIcon((ImageView)companyView.findViewById(R.id.company_market), AppUtils.getMarketName(row));
        nameView.setText(companyName);
        codeView.setText(codeTag);
        // The company view is tagged with the code only, while the grid row below is tagged with
        // code plus symbolType; for code "AB12" and type 3 the row tag is "AB123", which the
        // update path looks up.
        companyView.setTag(codeTag);
        this.companyLayout.addView(companyView);
        companyView.setOnTouchListener(new TableBodyTouchListener(this));
        companyView.setOnClickListener(new TableRowClickListener(this, companyView));
        LinearLayout rowView = (LinearLayout)this.inflater.inflate(R.layout.table_row_layout, null);
        rowView.setLayoutParams(this.rowParams);
        // Only non-zero column types get a cell, so the number of cells equals the number of
        // non-zero entries in columnTypes.
        for (; column < this.columnTypes.length; column++) {
          if (this.columnTypes[column] != 0)
          {
            LinearLayout cellView = (LinearLayout)this.inflater.inflate(R.layout.table_cell_layout, null);
            cellView.setLayoutParams(this.cellParams);
            TextView cellText = (TextView)cellView.findViewById(R.id.value_view);
            cellText.setTextColor(-1);
            // On this branch formatValue is not called, so the cell gets its Integer column tag
            // here, where a later update-only pass can find it.
            if (!AppUtils.isMarketAccessible(row)) {
              cellText.setTag(Integer.valueOf(this.columnTypes[column]));
              cellText.setText("-");
            } else {
              formatValue(row, this.columnTypes[column], cellText);
            }
            rowView.addView(cellView);
          }
        }
        rowView.setTag(codeTag + marketTag);
        this.dataLayout.addView(rowView);
        rowView.setOnTouchListener(new TableActivityTouchListener(this));
        rowView.setOnClickListener(new TableColumnClickListener(this, rowView));
        // The highlight uses the text colour from the theme for both the left and right halves of
        // the row.
        if (this.selectedIndex == index)
        {
          companyView.setBackgroundColor(ThemeResources.textColor);
          rowView.setBackgroundColor(ThemeResources.textColor);
        }
        return null;
      }
      AppUtils.decodeUtf8(previous.signature);
      // Finds the row built earlier by its code-plus-type tag; after clearRows or a rebuild
      // elsewhere this can be null, which forces a fresh build.
      LinearLayout rowView = (LinearLayout)this.dataLayout.findViewWithTag(codeTag + marketTag);
      if ((!row.symbolInfo.isSameSymbol(previous.symbolInfo)) || (rowView == null))
      {
        // the row is not on screen for the same symbol, so build it anew
        updateOnly = false;
        continue;
      }
      for (; column < this.columnTypes.length; column++) {
        if (this.columnTypes[column] != 0)
        {
          // Cells are found by their Integer column type tag, set either by formatValue or by the
          // inaccessible-market branch; a cell without one is left untouched.
          TextView cellText = (TextView)rowView.findViewWithTag((int)this.columnTypes[column]);
          if (cellText != null)
          {
            if (!AppUtils.isMarketAccessible(row)) {
              cellText.setText("-");
            } else {
              formatValue(row, this.columnTypes[column], cellText);
            }
          }
        }
      }
      return null;
    }
    return null;
  }
  
  /**
   * Formats one column of a row into the given TextView and returns it. If no range block exists
   * for the row's market it returns null before any tag or text is set, so that cell cannot be
   * found later by an update-only pass.
   */
  private TextView formatValue(PhoneSymInfoAndQuoteRes row, int index, TextView value)
  {
    CharacterData rangeInfo = RangeCalculator.getInstance().findBlock(row.symbolInfo.market);
    if (rangeInfo == null) {
      return null;
    }
    StringBuffer buffer = new StringBuffer("");
    byte quoteFlag = row.quoteFlagByte;
    short shortNum = rangeInfo.extra;
    // sortType picks the number style below: 0 divides quantities by shortNum and formats them,
    // other values mostly print raw numbers or " -".
    int sortType = MarketSession.setSortType(rangeInfo.grade);
    float preBasePrice;
    // The base price for change columns: sortType 1 prefers askPrice4 and falls back to askPrice3
    // when it is 0; other types do the reverse. For sortType 1 with askPrice4 0 and askPrice3
    // 10.5, the base is 10.5.
    if (sortType == 1)
    {
      preBasePrice = row.askPrice4;
      if (preBasePrice == 0.0F) {
        preBasePrice = row.askPrice3;
      }
    }
    else
    {
      preBasePrice = row.askPrice3;
      if (preBasePrice == 0.0F) {
        preBasePrice = row.askPrice4;
      }
    }
    // The tag is set before the switch so every column, including the default case, can be found
    // again by buildRows' update path.
    value.setTag(Integer.valueOf(index));
    switch (index)
    {
    case 1: 
      // formatChange's first character goes to applyChangeColor together with the rest, and
      // substring(1) then drops it from the displayed text; the other change columns follow the
      // same pattern.
      buffer.append(AppUtils.formatChange(row.bidPrice1, preBasePrice, quoteFlag));
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      this.lastValueText = buffer.toString().substring(1);
      return value;
    case 2: 
    {
      float diff = row.bidPrice1 - preBasePrice;
      buffer.append(AppUtils.formatChange(diff, 0.0F, 2));
      // Both a zero difference and a zero price or base turn the text into " -", whose first
      // character is a space and so gets the neutral colour below.
      if (!(diff > 0.0F) && !(diff < 0.0F))
      {
        buffer.delete(0, buffer.length());
        buffer.insert(0, " -");
      }
      if ((preBasePrice == 0.0F) || (row.bidPrice1 == 0.0F))
      {
        buffer.delete(0, buffer.length());
        buffer.insert(0, " -");
      }
      String prefix = buffer.substring(0, 1);
      // A leading '-' is removed, so a fall shows as a magnitude and only the colour marks its
      // direction.
      if ("-".equals(prefix))
      {
        buffer.delete(0, 1);
        value.setTextColor(ThemeResources.margin);
      }
      else if ("+".equals(prefix))
      {
        value.setTextColor(ThemeResources.padding);
      }
      else
      {
        value.setTextColor(-1);
      }
      value.setText(buffer.toString());
      return value;
    }
    case 3: 
      buffer.append(AppUtils.formatChange(row.bidPriceLevel1, preBasePrice, quoteFlag));
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    case 4: 
      buffer.append(AppUtils.formatChange(row.askPriceLevel1, preBasePrice, quoteFlag));
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    case 5: 
      // With sortType 0 the first bid level's quantity is divided by shortNum before formatting;
      // the result goes to the shared tail at the end of the method.
      buffer.append(sortType == 0 ? AppUtils.formatQuantity((int)row.bidLevels[0].time / shortNum, 0, true, 1) : String.valueOf(row.bidLevels[0].time));
      break;
    case 6: 
      value.setText(buffer.append(sortType == 0 ? AppUtils.formatQuantity((int)row.askLevels[0].time / shortNum, 0, true, 1) : String.valueOf(row.askLevels[0].time)).toString());
      value.setTextColor(-14592);
      return value;
    case 7: 
      buffer.append(sortType == 0 ? AppUtils.formatLargeAmount(row.bidVolume2, 0, true, shortNum) : String.valueOf(row.bidVolume2));
      break;
    case 8: 
      buffer.append(String.valueOf((long) row.settlePrice));
      break;
    case 9: 
      buffer.append(AppUtils.formatChange(row.openPrice, preBasePrice, quoteFlag));
      value.setTextColor(-14592);
      value.setText(buffer.toString().substring(1));
      return value;
    case 10: 
      buffer.append(AppUtils.formatChange(row.bidPrice2, preBasePrice, quoteFlag));
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    case 11: 
      buffer.append(AppUtils.formatChange(row.bidPrice3, preBasePrice, quoteFlag));
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    case 12: 
      buffer.append(AppUtils.formatChange(row.bidPrice4, preBasePrice, quoteFlag));
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    case 13: 
      buffer.append(AppUtils.formatChange(row.askPrice4, preBasePrice, quoteFlag));
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    case 14: 
      if (sortType == 0) {
        buffer.append(AppUtils.formatQuantity((int)row.bidVolume1 / shortNum, 0, true, 1));
      } else {
        buffer.append(row.bidVolume1);
      }
      break;
    case 15: 
    {
      // Percent change: for bidPrice1 10.5 and base 10, diff is 0.5 and 0.5 / 10 * 100 gives 5,
      // formatted to two digits and shown with a leading "+" and trailing "%".
      float diff = row.bidPrice1 - preBasePrice;
      if ((row.bidPrice1 != 0.0F) && (preBasePrice != 0.0F))
      {
        buffer.append(AppUtils.formatFloatDigits(diff / preBasePrice * 100.0F, 2));
        if (diff != 0.0F)
        {
          if (diff < 0.0F)
          {
            // For a fall the first character of the formatted number is dropped and "-" is put
            // back in front with a different background.
            buffer.delete(0, 1);
            value.setBackgroundColor(ThemeResources.innerMargin);
            value.setText("-" + buffer.toString() + "%");
            return value;
          }
          if (diff > 0.0F)
          {
            value.setBackgroundColor(ThemeResources.innerPadding);
            value.setText("+" + buffer.toString() + "%");
            return value;
          }
          value.setText("-");
          value.setBackgroundResource(R.drawable.stocklist_bg_grey);
          return value;
        }
        buffer.delete(0, buffer.length());
      }
      else
      {
        buffer.delete(0, buffer.length());
      }
      // A zero price, a zero base or no change all end here with "-" on a grey background.
      value.setText("-");
      value.setBackgroundColor(-8355712);
      return value;
    }
    case 16: 
      buffer.append(AppUtils.decodeUtf8(row.symbolInfo.code));
      value.setTextColor(-7);
      value.setText(buffer.toString());
      return value;
    case 17: 
    {
      buffer.append("  ");
      DosDateTime dateTime = new DosDateTime();
      // priceFlagA is read as a DOS date-time value and only its time part is shown, after two
      // spaces.
      dateTime.fromDosDateTime((long)row.priceFlagA);
      buffer.append(dateTime.formatTime());
      break;
    }
    case 18: 
      // Float division by a zero base does not throw; the text is replaced with " -" right after
      // when the base or bidPrice3 is 0. For bidPrice3 11, bidPrice4 10 and base 10 this gives
      // 10.00.
      buffer.append(AppUtils.formatFloatDigits((row.bidPrice3 - row.bidPrice4) / preBasePrice * 100.0F, 2));
      if ((row.bidPrice3 == 0.0F) || (preBasePrice == 0.0F))
      {
        buffer.delete(0, buffer.length());
        buffer.insert(0, " -");
      }
      value.setText(buffer.toString());
      value.setTextColor(-7);
      return value;
    case 19: 
      buffer.append(' ');
      if (sortType == 0)
      {
        buffer.append(AppUtils.formatLargeAmount(row.openPrice, quoteFlag, false, shortNum));
      }
      else
      {
        buffer.delete(0, buffer.length());
        buffer.insert(0, " -");
      }
      value.setTextColor(-16724788);
      value.setText(buffer.toString());
      return value;
    case 20: 
      // For other sort types, this column shows the open interest (settlePrice) minus askVolume1.
      // Cases 21 and 22 add that difference to bidVolume2, or subtract it, and halve the result.
      buffer.append(sortType == 0 ? " -" : String.valueOf((long) row.settlePrice - row.askVolume1));
      break;
    case 21: 
      if (sortType == 0)
      {
        buffer.append(" -");
        break;
      }
      buffer.append(' ');
      // With bidVolume2 100, settlePrice 80 and askVolume1 20 the difference is 60, so this column
      // gets (100 + 60) / 2 = 80 and case 22 gets (100 - 60) / 2 = 20.
      buffer.append(AppUtils.formatLargeAmount((row.bidVolume2 + ((long) row.settlePrice - row.askVolume1)) / 2L, quoteFlag, false, shortNum));
      break;
    case 22: 
      if (sortType == 0)
      {
        buffer.append(" -");
        break;
      }
      buffer.append(' ');
      buffer.append(AppUtils.formatLargeAmount((row.bidVolume2 - ((long) row.settlePrice - row.askVolume1)) / 2L, quoteFlag, false, shortNum));
      break;
    case 23: 
    {
      // Long division truncates: bidVolume1 31 and askVolume2 10 give 20 here and (31 - 10) / 2 =
      // 10 in case 24.
      long average = (row.bidVolume1 + row.askVolume2) / 2L;
      if (sortType == 0)
      {
        buffer.append(" -");
      }
      else
      {
        buffer.append(' ');
        buffer.append(AppUtils.formatLargeAmount(average, quoteFlag, false, shortNum));
      }
      // A formatted zero is shown as " -" instead.
      if (buffer.toString().equals(" 0"))
      {
        buffer.delete(0, buffer.length());
        buffer.append(" -");
      }
      break;
    }
    case 24: 
    {
      long average = (row.bidVolume1 - row.askVolume2) / 2L;
      if (sortType == 0)
      {
        buffer.append(" -");
      }
      else
      {
        buffer.append(' ');
        buffer.append(AppUtils.formatLargeAmount(average, quoteFlag, false, shortNum));
      }
      if (buffer.toString().equals(" 0"))
      {
        buffer.delete(0, buffer.length());
        buffer.append(" -");
      }
      break;
    }
    case 25: 
      if (sortType == 0)
      {
        buffer.append(" -");
      }
      else
      {
        buffer.append(' ');
        buffer.append(AppUtils.formatLargeAmount(row.askVolume2, quoteFlag, false, shortNum));
      }
      if (buffer.toString().equals(" 0"))
      {
        buffer.delete(0, buffer.length());
        buffer.append(" -");
      }
      break;
    case 26: 
      // The sign comes from comparing highPrice with 1.0: above gives "+", exactly 1 gives a
      // space, below gives "-"; 1.25 is shown as "1.25" in the rise colour.
      buffer.append(row.highPrice > 1.0F ? "+" : row.highPrice == 1.0F ? " " : "-");
      buffer.append(AppUtils.formatFloatDigits(row.highPrice, 2));
      // Text reading "-0.00" is turned into " -", so a zero value does not show a fall.
      if (buffer.toString().equals("-0.00"))
      {
        buffer.delete(0, buffer.length());
        buffer.append(" -");
      }
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    case 27: 
      buffer.append(' ');
      if (sortType == 0) {
        buffer.append(AppUtils.formatQuantity(row.lowPrice, 0, true, shortNum));
      } else {
        buffer.append((long)row.lowPrice);
      }
      value.setTextColor(ThemeResources.margin);
      value.setText(buffer.toString());
      return value;
    case 28: 
      buffer.append(' ');
      if (sortType == 0) {
        buffer.append(AppUtils.formatQuantity(row.closePrice, 0, true, shortNum));
      } else {
        buffer.append((long)row.closePrice);
      }
      value.setTextColor(ThemeResources.padding);
      value.setText(buffer.toString());
      return value;
    case 29: 
    {
      long bidTotal;
      // Sums the quantity field of the first bidDepth bid levels and the first askDepth ask
      // levels, each divided by shortNum; a depth of 0 gives a total of 0.
      if (row.bidDepth != 0)
      {
        long sum = 0L;
        for (int level = 0; level < row.bidDepth; level++) {
          sum += row.bidLevels[level].time;
        }
        bidTotal = sum / shortNum;
      }
      else
      {
        bidTotal = 0L;
      }
      long askTotal;
      if (row.askDepth != 0)
      {
        long sum = 0L;
        for (int level = 0; level < row.askDepth; level++) {
          sum += row.askLevels[level].time;
        }
        askTotal = sum / shortNum;
      }
      else
      {
        askTotal = 0L;
      }
      String ratio;
      if ((!this.lastValueText.equals(" -")) || (bidTotal != 0L) || (askTotal != 0L))
      {
        // Ratio of the imbalance to the total: bid 300 and ask 100 give 200 / 400 * 100 = 50,
        // shown as "50.00" after a '+' is put in front.
        double diff = bidTotal - askTotal;
        double total = bidTotal + askTotal;
        if (total != 0.0D) {
          ratio = AppUtils.formatFloatDigits((float)(diff / total) * 100.0F, 2);
        } else {
          ratio = " -";
        }
      }
      else
      {
        ratio = " -";
      }
      buffer.append(ratio);
      // " -" is used only when the last type 1 text was " -" and both totals are 0; equal non-zero
      // totals give " 0.00", and a negative difference keeps the formatted text as it is.
      if ((this.lastValueText.equals(" -")) && (bidTotal == 0L) && (askTotal == 0L))
      {
        buffer.delete(0, buffer.length());
        buffer.insert(0, " -");
      }
      else
      {
        int sign = (int)(bidTotal - askTotal);
        if (sign > 0)
        {
          buffer.insert(0, '+');
        }
        else if (sign >= 0)
        {
          buffer.delete(0, buffer.length());
          buffer.insert(0, " 0.00");
        }
      }
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    }
    case 30: 
    {
      long bidTotal;
      if (row.bidDepth != 0)
      {
        long sum = 0L;
        for (int level = 0; level < row.bidDepth; level++) {
          sum += row.bidLevels[level].time;
        }
        bidTotal = sum / shortNum;
      }
      else
      {
        bidTotal = 0L;
      }
      long askTotal;
      if (row.askDepth != 0)
      {
        long sum = 0L;
        for (int level = 0; level < row.askDepth; level++) {
          sum += row.askLevels[level].time;
        }
        askTotal = sum / shortNum;
      }
      else
      {
        askTotal = 0L;
      }
      // Shows the raw difference of the two totals: bid 300 and ask 100 give "+200", displayed as
      // "200" in the rise colour.
      buffer.append((this.lastValueText.equals(" -")) && (bidTotal == 0L) && (askTotal == 0L) ? " -" : Integer.toString((int)(bidTotal - askTotal)));
      if ((this.lastValueText.equals(" -")) && (bidTotal == 0L) && (askTotal == 0L))
      {
        buffer.delete(0, buffer.length());
        buffer.insert(0, " -");
      }
      else
      {
        int sign = (int)(bidTotal - askTotal);
        if (sign > 0)
        {
          buffer.insert(0, '+');
        }
        else if (sign >= 0)
        {
          buffer.delete(0, buffer.length());
          buffer.insert(0, " 0");
        }
      }
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    }
    case 31: 
      // For sort type 0, the whole string is displayed, including its first character, in a fixed
      // colour. Other sort types compare against askPrice4 (previous settle) instead of the base
      // price.
      if (sortType == 0)
      {
        buffer.append(AppUtils.formatChange(row.askPrice3, preBasePrice, quoteFlag));
        value.setTextColor(-7);
        value.setText(buffer.toString());
        return value;
      }
      buffer.append(AppUtils.formatChange(row.askPrice3, row.askPrice4, quoteFlag));
      AppUtils.applyChangeColor(value, buffer.toString());
      value.setText(buffer.toString().substring(1));
      return value;
    default: 
      return value;
    }
    // Shared tail for the cases that break out of the switch: the whole buffer, including any
    // leading space, is shown in one fixed colour.
    value.setTextColor(-14592);
    value.setText(buffer.toString());
    return value;
  }
  
  /**
   * Returns true for the column type codes listed below and false for every other code, including
   * 0 and codes formatValue does not handle.
   */
  public static boolean isSignedColumn(int columnType)
  {
    switch (columnType)
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 7: 
    case 8: 
    case 9: 
    case 10: 
    case 11: 
    case 12: 
    case 13: 
    case 14: 
    case 15: 
    case 18: 
    case 19: 
    case 25: 
    case 26: 
    case 27: 
    case 28: 
    case 29: 
    case 30: 
    case 31: 
      return true;
    default: 
      return false;
    }
  }
  
  private int dpToPx(int dp)
  {
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the result is truncated; 78 dp at density 2 gives
    // 156 px.
    return (int)TypedValue.applyDimension(1, dp, getResources().getDisplayMetrics());
  }
  
  public final void setHeaderEnabled(boolean enabled)
  {
    // Passes the flag straight to the scroll view's bottom-load switch.
    this.verticalScroll.setBottomLoadEnabled(enabled);
  }
  
  /**
   * Renders the given rows. A null array is ignored and null entries get no views, though they
   * still take a slot in previousRows.
   */
  public final void setData(PhoneSymInfoAndQuoteRes[] rows, boolean updateOnly)
  {
    if (rows == null) {
      return;
    }
    if (this.columnTypes == null) {
      this.columnTypes = com.app.util.AppConfig.getStorage().trafficState.focuData != null ? com.app.util.AppConfig.getStorage().trafficState.focuData : TradeConstants.getBasicFieldIds();
    }
    int length = rows.length;
    int i = 0;
    // In-place update is possible only when the previous row count matches; 20 old rows and 20 new
    // rows with the same symbols stay update-only, while 21 new rows force a rebuild.
    if ((this.previousRows == null) || (length != this.previousRows.length)) {
      updateOnly = false;
    }
    for (int rowIndex = 0; updateOnly && rowIndex < length; rowIndex++) {
      // Any pair at the same index with different symbols forces a full rebuild; pairs where
      // either side is null are not compared.
      if ((rows[rowIndex] != null) && (this.previousRows[rowIndex] != null) && (!rows[rowIndex].symbolInfo.isSameSymbol(this.previousRows[rowIndex].symbolInfo))) {
        updateOnly = false;
      }
    }
    if (!updateOnly)
    {
      // A rebuild empties both panes first, because buildRows' build branch only appends views.
      this.dataLayout.removeAllViews();
      this.companyLayout.removeAllViews();
      this.dataLayout.invalidate();
      this.companyLayout.invalidate();
    }
    for (int rowIndex = 0; rowIndex < length; rowIndex++)
    {
      PhoneSymInfoAndQuoteRes row = rows[rowIndex];
      if (row != null) {
        buildRows(row, rowIndex, updateOnly);
      }
    }
    // Copies are kept rather than the passed objects, so the next comparison sees the values as
    // they were when shown.
    this.previousRows = new PhoneSymInfoAndQuoteRes[rows.length];
    for (; i < rows.length; i++)
    {
      PhoneSymInfoAndQuoteRes row = rows[i];
      this.previousRows[i] = new PhoneSymInfoAndQuoteRes();
      this.previousRows[i].copyFrom(row);
    }
  }
  
  /**
   * Builds the header row: the first string labels the fixed first cell and each later non-null
   * string gets a head item, so null entries leave gaps in the count. Headers are cleared first,
   * so null or empty input leaves no head items, while the first cell keeps its old text.
   */
  public final void setHeaders(String[] strings, boolean[] sortableFlags, byte[] orderTags)
  {
    this.categoryLayout.removeAllViews();
    if ((strings == null) || (strings.length <= 0)) {
      return;
    }
    this.firstCellView.setText(strings[0]);
    if ((sortableFlags != null) && (sortableFlags.length > 0) && (sortableFlags[0])) {
      this.firstCellView.setOnClickListener(new TableOrderTagClickListener(this, sortableFlags));
    }
    for (int i = 1; i < strings.length; i++) {
      if (strings[i] != null)
      {
        LinearLayout layout = (LinearLayout)this.inflater.inflate(R.layout.table_head_item, null);
        layout.setLayoutParams(this.headCellParams);
        ((TextView)layout.findViewById(R.id.category)).setText(strings[i]);
        // sortableFlags is indexed with the same i as strings, so when it is non-empty it must be
        // at least as long as strings.
        if ((sortableFlags != null) && (sortableFlags.length > 0) && (sortableFlags[i]))
        {
          TextView orderTagView = (TextView)layout.findViewById(R.id.order_tag);
          TextView orderTagView2 = (TextView)layout.findViewById(R.id.order_tag2);
          orderTagView2.setVisibility(View.VISIBLE);
          layout.setOnTouchListener(new TableHeaderTouchListener(this));
          layout.setOnClickListener(new TableSortClickListener(this, orderTagView, layout, sortableFlags, orderTags, orderTagView2));
        }
        this.categoryLayout.addView(layout);
      }
    }
  }
  
  public final void setFooterEnabled(boolean enabled)
  {
    // Passes the flag straight to the scroll view's top-load switch.
    this.verticalScroll.setTopLoadEnabled(enabled);
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    CrashApplication.getInstance().addActivity(this);
    this.dataManager = MarketSession.getInstance();
    // Widths are worked out in order: screen width, the start width in pixels, how many columns
    // fit, then the final width. At 1080 px and density 3 the side margin is 258 px, leaving 822;
    // 822 / 234 gives 3 columns, and 822 / 3 makes each 274 px wide.
    this.screenWidth = 0;
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.screenWidth = localDisplayMetrics.widthPixels;
    this.columnWidthPx = dpToPx(this.columnWidthDp);
    // This subclass always gets 3 columns, whatever the screen width.
    if ((this instanceof GZMyStockPage)) {
      this.columnCount = 3;
    } else {
      this.columnCount = ((this.screenWidth - dpToPx(this.sideMarginDp)) / this.columnWidthPx);
    }
    this.columnWidthPx = ((int)((this.screenWidth - dpToPx(this.sideMarginDp)) * 1.0F / this.columnCount));
    if (!this.isCompact)
    {
      // Hides the sub title unless showNewSubTitle ran before this point, so a subclass has to
      // call it before super.onCreate.
      if (!this.newSubTitleShown) {
        findViewById(R.id.new_sub_title).setVisibility(View.GONE);
      }
      this.ysLayout = ((RelativeLayout)findViewById(R.id.layout_ys));
      this.loginButton = ((TextView)findViewById(R.id.textview1));
      this.secondButton = ((TextView)findViewById(R.id.textview2));
      this.noticeText = ((TextView)findViewById(R.id.notice));
      // Picks between two string resources for the button by AppConfig.isDebugMode.
      if (AppConfig.isDebugMode) {
        this.loginButton.setText(getString(R.string.dengchu));
      } else {
        this.loginButton.setText(getString(R.string.denglu));
      }
      this.inflater = LayoutInflater.from(this);
      this.firstCellView = ((TextView)findViewById(R.id.first_cell));
      this.categoryScroll = ((CustomHorizontalScrollView)findViewById(R.id.category_scrollview));
      this.categoryLayout = ((LinearLayout)findViewById(R.id.category_layout));
      this.verticalScroll = ((CustomScrollView)findViewById(R.id.vertical_scrollview));
      this.companyLayout = ((LinearLayout)findViewById(R.id.company_layout));
      this.horizontalScroll = ((CustomHorizontalScrollView)findViewById(R.id.horizontal_scrollview));
      this.dataLayout = ((LinearLayout)findViewById(R.id.data_layout));
      this.refreshLayout = ((LinearLayout)findViewById(R.id.layout_for_refresh));
      this.categoryScroll.bindActivity(this);
      // The gesture listener and detector are assigned before initView, which receives this
      // activity.
      this.verticalScroll.gestureListener = new TableGestureListener(this);
      this.verticalScroll.gestureDetector = new GestureDetector(this, this.verticalScroll.gestureListener);
      this.verticalScroll.activity = this;
      this.verticalScroll.initView(this);
      this.horizontalScroll.bindActivity(this);
      this.titleEditButton = ((ImageView)findViewById(R.id.title_edit));
      this.titleEditButton.setOnClickListener(new TableTitleSettingClickListener(this));
      // Falls back to the plain dp width if the computed width is not positive; -1 is
      // MATCH_PARENT, so cells fill the row height.
      if (this.columnWidthPx > 0) {
        this.headCellParams = new LinearLayout.LayoutParams(this.columnWidthPx, -1);
      } else {
        this.headCellParams = new LinearLayout.LayoutParams(dpToPx(this.columnWidthDp), -1);
      }
      // Gravity value 17 is Gravity.CENTER.
      this.headCellParams.gravity = 17;
      this.companyParams = new LinearLayout.LayoutParams(dpToPx(this.sideMarginDp), dpToPx(this.rowHeightDp));
      this.companyParams.gravity = 17;
      // -2 is WRAP_CONTENT, so a row is as wide as its cells; rowHeight is converted here from dp.
      this.rowParams = new LinearLayout.LayoutParams(-2, dpToPx(this.rowHeight));
      if (this.columnWidthPx > 0) {
        this.cellParams = new LinearLayout.LayoutParams(this.columnWidthPx, -1);
      } else {
        this.cellParams = new LinearLayout.LayoutParams(dpToPx(this.valueWidthDp), -1);
      }
      // setOverScrollMode exists from API level 9, hence the version check.
      if (Build.VERSION.SDK_INT >= 9)
      {
        this.categoryScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.horizontalScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
      }
      this.verticalScroll.setOnRefreshListener(new TableLeftRefreshListener(this));
      this.verticalScroll.setOnLoadMoreListener(new TableBottomLoadListener(this));
      this.verticalScroll.setOnTopLoadListener(new TableTopLoadListener(this));
    }
    // Read even in compact mode, since it needs no bound view.
    this.refreshColor = getResources().getColor(R.color.table_cell_refresh_color);
  }
  
  /**
   * Same effect as clearSelection; a cleared or new index shows only when rows are next built, not
   * on an in-place update.
   */
  public void resetSelection()
  {
    this.selectedIndex = -1;
  }
  
  public void setSelectedIndex(int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
  }
  
  public void clearSelection()
  {
    this.selectedIndex = -1;
  }
  
  public void scrollToTop()
  {
    // Ends the scroll view's load-more state, then scrolls to y 10.
    this.verticalScroll.onLoadMoreComplete();
    this.verticalScroll.scrollTo(0, 10);
  }
  
  public void scrollToBottom()
  {
    // Ends the scroll view's top-load state, then scrolls to y 9999.
    this.verticalScroll.onTopLoadComplete();
    this.verticalScroll.scrollTo(0, 9999);
  }
  
  public final void showNewSubTitle()
  {
    this.newSubTitleShown = true;
  }
  
  /**
   * Checks each layout for null, so it can be called in compact mode or before onCreate.
   * previousRows is kept, so a following update-only setData finds no row views and buildRows
   * falls back to building each row.
   */
  public final void clearRows()
  {
    if (this.dataLayout != null) {
      this.dataLayout.removeAllViews();
    }
    if (this.companyLayout != null) {
      this.companyLayout.removeAllViews();
    }
  }
}
