/*
 * Shows the trade-detail tab of a StockDetailPage. It fills the parent's quote header from
 * MarketSession's current quote and builds rows of tick data for two list adapters. Each resume
 * sets the view mode, reloads priceScale from the market's block and asks the session for detail
 * data. Results arrive later as codes passed to handleCommand: 89 redraws the header, 4098
 * rebuilds the tick rows, and 14199 refreshes the watch button and price scale. The activity must
 * run inside a StockDetailPage, because every getParent() result is cast to that type.
 */
package com.elsalix.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.session.MarketSession;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.TickData;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealDetailActivity
  extends BaseActivity
{
  /**
   * Rows for the tick list, one map per tick with the keys time, price and amount. It is created
   * in onCreate, and code 4098 clears and refills it in place.
   */
  List dataList;
  private DealDetailAdapter leftAdapter;
  private ListView leftList;
  private LinearLayout listContainer;
  private DealDetailPrevAdapter rightAdapter;
  private ListView rightList;
  /**
   * Map for the row being built. Code 4098 assigns a new map for each tick instead of clearing
   * this one, so each list entry stays a separate object; reusing one map would make every row
   * show the last tick.
   */
  private Map rowMap;
  private MarketSession quoteManager;
  /**
   * Digit scale passed to formatVolume for tick volumes; it stays 0 until loadPriceScale finds a
   * block for the market.
   */
  private int priceScale;
  PhoneSymInfoAndQuoteRes stockInfo;
  
  /**
   * Resets the session's minute handler and sends a detail request; the tick data that comes back
   * is read later by code 4098.
   */
  public static void acquireScreenWakeLock()
  {
    MarketSession.getInstance().minuteHandler.init();
    MarketSession.getInstance().requestDetail();
  }
  
  /**
   * Takes the extra value of the block for the market of stockInfo. If findBlock returns null, the
   * previous priceScale is kept.
   */
  private void loadPriceScale()
  {   
    CharacterData localBlock = RangeCalculator.getInstance().findBlock(this.stockInfo.symbolInfo.market);
    if (localBlock == null) {
      return;
    }
    this.priceScale = localBlock.extra;
  }
  
  /**
   * Runs the base handler first, then acts on the three codes below; any other code only reaches
   * the base class.
   */
  public final void handleCommand(int pageCode)
  {
	super.handleCommand(pageCode);
    switch (pageCode)
    {
      default: 
        return;
      case 89: 
        // When the current quote fails the market check, the parent reloads its data and no header
        // field is touched.
        if (!AppUtils.isMarketAccessible(this.quoteManager.currentQuote))
        {
          ((StockDetailPage)getParent()).initData();
        }
        else
        {
          // The header is read from this local copy, taken from currentQuote on every update.
          this.stockInfo.copyFrom(this.quoteManager.currentQuote);
          CharacterData localObject = RangeCalculator.getInstance().findBlock(this.stockInfo.symbolInfo.market);
          if (localObject == null) {
            return;
          }
          byte stockType = AppUtils.mapByteCode(localObject.grade);
          byte decimals = this.stockInfo.quoteFlagByte;
          String stockName = AppUtils.decodeSwappedString(this.stockInfo.getLocalizedBytes());
          // An empty decoded name ends the update before the title or any price view changes.
          if ("".equals(stockName)) {
            return;
          }
          ((StockDetailPage)getParent()).titleView.setText(AppUtils.decodeSwappedString(this.stockInfo.getLocalizedBytes()));
          float currentPrice;
          // Picks the reference price for formatChange. When setSortType returns 1, askPrice4 is
          // used, falling back to askPrice3 if it is 0; otherwise the order is reversed. This
          // price is also the divisor of the percentage below.
          if (MarketSession.setSortType(localObject.grade) == 1)
          {
            currentPrice = this.stockInfo.askPrice4;
            if (currentPrice == 0.0F) {
              currentPrice = this.stockInfo.askPrice3;
            }
          }
          else
          {
            currentPrice = this.stockInfo.askPrice3;
            if (currentPrice == 0.0F) {
              currentPrice = this.stockInfo.askPrice4;
            }
          }
          short precision = localObject.extra;
          String priceDelta = AppUtils.formatChange(this.stockInfo.bidPrice1, currentPrice, decimals);
          // applySignColor sets the price view's colour. changeText and changePercentText copy it
          // below, so this call must come first.
          priceDelta = applySignColor(((StockDetailPage)getParent()).priceText, priceDelta);
          // If the signed text is not a number, parseFloat throws and the text is shown as
          // applySignColor returned it.
          try
          {
            priceDelta = AppUtils.formatFloatDigits(Float.parseFloat(priceDelta), decimals);
          }
          catch (Exception e)
          {
            // keep the unformatted text
          }
          ((StockDetailPage)getParent()).priceText.setText(priceDelta);
          String signPrefix = "";
          // The change is taken against askPrice3 whichever price was picked above. Only a
          // positive change gets a '+' prefix, and the text after it drops the first character of
          // formatChange's output.
          float changeAmount = this.stockInfo.bidPrice1 - this.stockInfo.askPrice3;
          if (changeAmount > 0.0F) {
            signPrefix = "+";
          }
          if (this.stockInfo.bidPrice1 == 0.0F) {
            ((StockDetailPage)getParent()).changeText.setText("--");
          } else {
            String directionedChange = AppUtils.formatChange(changeAmount, currentPrice, decimals);
            ((StockDetailPage)getParent()).changeText.setTextColor(((StockDetailPage)getParent()).priceText.getTextColors());
            ((StockDetailPage)getParent()).changeText.setText(signPrefix + directionedChange.substring(1));
          }
          // A zero in any operand shows '--', which also keeps the division below from running
          // with a zero divisor. Example: bidPrice1 10.5, askPrice3 10.0 and currentPrice 10.0
          // give a change of 0.5, and 0.5 / 10.0 * 100 = 5.00, shown as '+5.00%'.
          if ((this.stockInfo.bidPrice1 == 0.0F) || (currentPrice == 0.0F) || (changeAmount == 0.0F)) {
            ((StockDetailPage)getParent()).changePercentText.setText("--");
          } else {
            priceDelta = AppUtils.formatFloatDigits(changeAmount / currentPrice * 100.0F, 2);
            ((StockDetailPage)getParent()).changePercentText.setText(signPrefix + priceDelta + "%");
            ((StockDetailPage)getParent()).changePercentText.setTextColor(((StockDetailPage)getParent()).changeText.getTextColors());
          }
          priceDelta = AppUtils.formatChange(this.stockInfo.askPrice3, currentPrice, decimals);
          ((StockDetailPage)getParent()).prevCloseText.setText(priceDelta.substring(1));
          priceDelta = AppUtils.formatChange(this.stockInfo.bidPrice2, currentPrice, decimals);
          ((StockDetailPage)getParent()).openText.setText(priceDelta.substring(1));
          AppUtils.formatWithUnit(this.stockInfo.openPrice);
          priceDelta = AppUtils.formatLargeAmount(this.stockInfo.openPrice, decimals, false, precision);
          // Amounts and volumes that format to '0' are shown as '-'; the same rule repeats for
          // each field below.
          if ("0".equals(priceDelta)) {
            priceDelta = "-";
          }
          ((StockDetailPage)getParent()).amountText.setText(priceDelta);
          AppUtils.formatWithUnit((float)this.stockInfo.bidVolume2);
          priceDelta = AppUtils.formatLargeAmount(this.stockInfo.bidVolume2, decimals, false, precision);
          if ("0".equals(priceDelta)) {
            priceDelta = "-";
          }
          ((StockDetailPage)getParent()).volumeText.setText(priceDelta);
          priceDelta = AppUtils.formatQuantity(this.stockInfo.lowPrice, 0, false, precision);
          if ("0".equals(priceDelta)) {
            priceDelta = "-";
          }
          ((StockDetailPage)getParent()).innerVolumeText.setText(priceDelta);
          priceDelta = AppUtils.formatQuantity(this.stockInfo.closePrice, 0, false, precision);
          if ("0".equals(priceDelta)) {
            priceDelta = "-";
          }
          ((StockDetailPage)getParent()).outerVolumeText.setText(priceDelta);
          priceDelta = AppUtils.formatFloatDigits(this.stockInfo.prevClosePrice, decimals);
          ((StockDetailPage)getParent()).peText.setText(priceDelta);
          // High and low are coloured by applySignColor on their own views, not copied from
          // priceText.
          priceDelta = AppUtils.formatChange(this.stockInfo.bidPrice3, currentPrice, decimals);
          ((StockDetailPage)getParent()).highText.setText(applySignColor(((StockDetailPage)getParent()).highText, priceDelta));
          priceDelta = AppUtils.formatChange(this.stockInfo.bidPrice4, currentPrice, decimals);
          ((StockDetailPage)getParent()).lowText.setText(applySignColor(((StockDetailPage)getParent()).lowText, priceDelta));
          // Type 4 shows the label hq_jine with the openPrice amount. Other types show upperLimit
          // as a percentage ('--' when 0) and make the buy and sell buttons visible; type 4 leaves
          // the buttons as they were.
          if (stockType == 4) {
            ((StockDetailPage)getParent()).turnoverLabel.setText(R.string.hq_jine);
            priceDelta = AppUtils.formatLargeAmount(this.stockInfo.openPrice, decimals, false, precision);
            if ("0".equals(priceDelta)) {
              priceDelta = "-";
            }
            ((StockDetailPage)getParent()).turnoverText.setText(priceDelta);
          } else {
            ((StockDetailPage)getParent()).turnoverLabel.setText(R.string.huangshoulv);
            if (this.stockInfo.upperLimit == 0.0F) {
              ((StockDetailPage)getParent()).turnoverText.setText("--");
            } else {
              ((StockDetailPage)getParent()).turnoverText.setText(AppUtils.formatFloatDigits(this.stockInfo.upperLimit, decimals) + "%");
            }
            ((StockDetailPage)getParent()).buyButton.setVisibility(View.VISIBLE);
            ((StockDetailPage)getParent()).sellButton.setVisibility(View.VISIBLE);
          }
          // Runs after the type check, so an exchange code of 'P' replaces whatever label and text
          // the branch above set.
          if ("P".equals(AppUtils.getExchangeCode(this.stockInfo.symbolType)))
          {
            ((StockDetailPage)getParent()).turnoverLabel.setText(R.string.hq_jine);
            priceDelta = AppUtils.formatLargeAmount(this.stockInfo.openPrice, decimals, false, precision);
            if ("0".equals(priceDelta)) {
              priceDelta = "-";
            }
            ((StockDetailPage)getParent()).turnoverText.setText(priceDelta);
          }
        }
        break;
      case 4098: 
        // Code 87 goes to the group page before the market check, so it is sent even when the
        // method then returns.
        this.quoteManager.groupPage.sendMessage(87);
        if (!AppUtils.isMarketAccessible(this.quoteManager.currentQuote))
        {
          return;
        }
        else
        {
          TickData[] localObject = MarketSession.getInstance().minuteHandler.items;
          // With no items, the existing rows and adapters are left as they were.
          if (localObject == null)
          {
            AppLog.debugLog.logDebug("成交明细为空", "成交明细为空");
            return;
          }
          DosDateTime dosDateTime = new DosDateTime();
          this.dataList.clear();
          for (int i = 0; i < localObject.length; i++)
          {
            this.rowMap = new HashMap();
            dosDateTime.fromDosDateTime(localObject[i].tickSymbol);
            // Shifts the hour by 8 and wraps it into 0..23: hour 20 gives (20 + 8 + 24) % 24 = 4,
            // shown as ' 04:mm'.
            String timeStr = " " + AppUtils.padLeft((dosDateTime.hour + 8 + 24) % 24, 2) + ":" + AppUtils.padLeft(dosDateTime.minute, 2);
            this.rowMap.put("time", timeStr);
            // A tickFlagB of 2 prefixes the amount with '-', 1 with '+', and any other value with
            // a space.
            String direction = " ";
            if (localObject[i].tickFlagB == 2) {
              direction = "-";
            } else if (localObject[i].tickFlagB == 1) {
              direction = "+";
            }
            AppUtils.formatChange(localObject[i].tickPrice, MarketSession.getInstance().minuteHandler.currentRecord.askPrice3, MarketSession.getInstance().minuteHandler.currentRecord.quoteFlagByte).substring(1);
            // The price is shown as raw float text. The volume uses priceScale, so loadPriceScale
            // should have run before this code arrives, as onResume ensures.
            String priceStr = String.valueOf(localObject[i].tickPrice);
            this.rowMap.put("price", priceStr);
            String volumeStr = AppUtils.formatVolume(localObject[i].tickBid, 0, true, this.priceScale);
            this.rowMap.put("amount", direction + volumeStr);
            this.dataList.add(this.rowMap);
          }
          // Setting the adapters again after the rows are rebuilt makes both lists rebind to the
          // new data.
          this.leftList.setAdapter(this.leftAdapter);
          this.rightList.setAdapter(this.rightAdapter);
        }
        break;
      case 14199: 
    	  ((StockDetailPage)getParent()).updateWatchButton();
    	  // loadPriceScale reads the market from stockInfo, which code 89 refreshes, not from
    	  // currentQuote.
    	  loadPriceScale();
    }
  }
  
  /**
   * Sets the session view mode and the layout. The findViewById calls in onCreate need this layout
   * to be in place before they run.
   */
  protected final void initTitleBar(ActivityInterface paramActivityInterface)
  {
    super.initTitleBar(paramActivityInterface);
    MarketSession.getInstance().viewMode = 36608;
    setContentView(R.layout.new_dealdetail);
  }
  
  /**
   * The lists and the container share the parent's gesture listener. stockInfo starts as a copy of
   * currentQuote, and code 89 copies it again.
   */
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    CrashApplication.getInstance().addActivity(this);
    this.dataList = new ArrayList();
    this.leftList = ((ListView)findViewById(R.id.xgqy_list));
    this.rightList = ((ListView)findViewById(R.id.xgqy_list_right));
    this.rightList.setOnTouchListener(((StockDetailPage)getParent()).swipeListener);
    this.leftList.setOnTouchListener(((StockDetailPage)getParent()).swipeListener);
    this.rowMap = new HashMap();
    this.listContainer = ((LinearLayout)findViewById(R.id.linearlayout_list));
    this.listContainer.setOnTouchListener(((StockDetailPage)getParent()).swipeListener);
    this.leftAdapter = new DealDetailAdapter(this, this);
    this.rightAdapter = new DealDetailPrevAdapter(this, this);
    this.quoteManager = MarketSession.getInstance();
    this.stockInfo = new PhoneSymInfoAndQuoteRes();
    this.stockInfo.copyFrom(this.quoteManager.currentQuote);
  }
  
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is the back key. It finishes the parent page, closing the whole detail screen,
    // and consumes the event.
    if (paramInt == 4)
    {
      ((StockDetailPage)getParent()).finish();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  protected void onRestart()
  {
    super.onRestart();
  }
  
  protected void onResume()
  {
    super.onResume();
    // On every resume the session and StockDetailPage.currentMode both get 36608. The price scale is
    // loaded before new data is requested.
    MarketSession.getInstance().viewMode = 36608;
    AppLog.debugLog.logDebug("----------------", "JQuoteConst.I_STOCK_PRICE");
    StockDetailPage.currentMode = 36608;
    loadPriceScale();
    acquireScreenWakeLock();
  }
  
}
