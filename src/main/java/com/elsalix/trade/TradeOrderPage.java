/*
 * An Android order-entry screen that places new stock orders and edits existing ones, and shows a
 * live quote for the chosen stock. onResume decides the mode from the shared flags
 * TradeConstants.isOrderPushed (edit an order) and isHoldPushed (arrive from a holding), and from
 * whether a stock is already selected. handleCommand then receives numbered callbacks. Quote data
 * flows totalQuote → tradeData.pendingOrder → loadEntrustData → fields → refreshQuoteView. Button
 * clicks go through onClick. submitOrder checks the form, then shows a confirm dialog or calls
 * tradeData directly. The side ("B"/"S") is kept in both tradeMode and TradeSession.emptyText, so
 * it survives a pause.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.session.TradeConstants;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.QuoteRecord;
import com.garsanex.model.RangeCalculator;
import com.brilaria.session.TradeAccount;
import com.brilaria.session.TradeSession;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.ClickGuard;
import com.app.util.DialogHelper;
import com.app.util.ThemeResources;
import com.app.util.AppLog;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * 委托交易页面
 * 包含：委托下单、改单、行情显示
 */
public class TradeOrderPage extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the newest page in onCreate and never cleared here, so other code can reach the live
     * page through it.
     */
    public static TradeOrderPage instance;
    /**
     * Shared quote session from MarketSession.getInstance(). Its detailQuote, trendQuote and
     * searchResults carry the quote and search data this page reads.
     */
    MarketSession tradeController;

    LinearLayout noticeLayout;
    /**
     * The stock the form is working on. It is null until a search result or the session's
     * currentQuote is copied in. Most price, position and asset requests are skipped while it is
     * null.
     */
    PhoneSymInfoAndQuoteRes selectedStock;

    /**
     * These public strings are filled by loadEntrustData from pendingOrder (changeText,
     * changePercentText, latestText, referenceText, volumeDiffText) and read by refreshQuoteView.
     * Any of them may hold "-" when no quote is available.
     */
    public String pendingName = "";
    public String pendingChangePercent = "";
    public String pendingChange = "";
    public String pendingSellPrice = "";
    public String pendingMarket = "";
    private String lastPrice = "";

    EditText codeEdit;
    TextView nameView;
    private TextView currentPriceView;
    private TextView changeView;
    private TextView changePercentView;
    private TextView buyPriceView;
    private TextView buyAmountView;
    private TextView sellPriceView;
    private TextView sellAmountView;
    private TextView holdView;
    private TextView buyingPowerView;
    TextView priceUnitView;
    private TextView amountUnitView;
    TextView orderTypeView;
    private LinearLayout orderTypeLayout;
    EditText priceEdit;
    private EditText amountEdit;
    private ImageView quoteImage;

    private ImageView resetButton;   //重置
    private Button searchButton; //搜索
    private Button pricePlusButton;  //报价加
    private Button priceMinusButton; //报价减
    private Button amountPlusButton; //数量加
    private Button amountMinusButton;    //数量减
    private Button buyButton;        //买入
    private Button sellButton;   //卖出
    private LinearLayout holdLayout;
    private LinearLayout buyingPowerLayout;
    private LinearLayout bigOpenLayout;
    private TextView canBuySellView;
    TextView bigOpenView;
    private Button okButton;
    ScrollView scrollView;
    TextView changePriceLabel;
    TextView changeAmountLabel;

    /**
     * Static preset radio indices. onResume resets them to 3 and 2 on every resume. In buy mode
     * refreshOrderTypes checks sellTypeIndex, and in sell mode buyTypeIndex. updateInputState and
     * submitOrder test buyTypeIndex == 0 with side "S".
     */
    static int buyTypeIndex = 3;
    static int sellTypeIndex = 2;
    /**
     * Loaded in onCreate from the trade_order_type_b / trade_order_type_s arrays. Their positions
     * serve as radio ids and as arguments to AppUtils.getOrderTypeCode, so both arrays need at
     * least four entries for the indices used here.
     */
    String[] buyOrderTypes;
    String[] sellOrderTypes;
    /**
     * Latest price as display text. It is "-" when the quote is zero or the market code is one of
     * the blanked ones, and "" after a reset. checkPrice and the price +/- buttons treat these
     * values differently.
     */
    private String currentPrice;
    private String buyPrice;
    private String sellPriceValue;
    private String sellPriceText;
    private String buyAmountText;
    private String sellAmountText;
    private String stockName;
    private String stockCode;
    private String unitText;
    /**
     * Copied from tradeData.retries in loadEntrustData and not read on this page.
     */
    private int enableAmount;
    private int pendingFlag = 0;

    RadioGroup orderTypeGroup;
    /**
     * The shared session object from HomeFramework.instance.sessionState. It holds pendingOrder,
     * orderResult, stockInfo, positions and the autoSave switch, and every trade request goes
     * through it.
     */
    public TradeSession tradeData = null;

    /**
     * Minimum price change used by the +/- buttons. The 0.001 start value is replaced by
     * AppUtils.getPriceTick once stock info arrives (case 34871) or a price button is pressed.
     */
    float priceStep = 0.001f;

    /**
     * 0 means buy and 1 means sell. It is passed as text to tradeData.submitOrder and picks the
     * unit check and the colors.
     */
    int orderSide = 0;

    //下单还是改单的标识;
    boolean searchFlag = false;

    //交易类型;
    private String exchangeType = "";

    /**
     * When false, the search button does nothing. Code that fills codeEdit itself sets it false,
     * and it is set back to true only through access$1300.
     */
    boolean codeWatchEnabled = true;

    //买卖方向："B" 买入，"S" 卖出
    String tradeMode = "";

    /**
     * Push callbacks from the framework. 34841 forwards its String payload to the parent
     * TradeMainPage. 34849 asks the parent to reset trade data, the same as handleCommand does for
     * 34849.
     */
    @Override
    public final void onPushEvent(int channelID, Object args) {
        switch (channelID) {
            case 34841:
                String text = (String) args;
                AppLog.debugLog.logDebug("orderpage", "message == " + text);
                // Assumes the page runs inside a TradeMainPage. Any other parent makes this cast
                // throw ClassCastException.
                TradeMainPage parent = (TradeMainPage) getParent();
                parent.showMessage(text);
                break;
            case 34849:
                ((TradeMainPage) getParent()).resetTradeData();
                break;
        }
    }

    /**
     * Only the layout is set; this page has no title bar of its own.
     */
    @Override
    protected final void initTitleBar(ActivityInterface window) {
        setContentView(R.layout.activity_tradeorder);
    }

    /**
     * 按比较结果设置文字颜色
     *
     * @param textView
     * @param a
     * @param b
     */
    private static void setCompareColor(TextView textView, Float a, Float b) {
        // b is the value tested against zero; a value of 0 means no data and gives the neutral
        // color. Otherwise a < b uses ThemeResources.padding and a > b uses ThemeResources.margin.
        // Example: reference 10.0 and current 10.5 give padding.
        if (b == 0) {
            textView.setTextColor(-7);
            return;
        }
        if (a < b) {
            textView.setTextColor(ThemeResources.padding);
        } else if (a > b) {
            textView.setTextColor(ThemeResources.margin);
        } else {
            textView.setTextColor(-7);
        }

    }

    //委托/改单 信息
    CustomAlertDialog messageDialog;
    /**
     * Built once in onCreate around the radio group that refreshOrderTypes refills, and shown when
     * the order-type text is tapped.
     */
    AlertDialog orderTypeDialog;

    /**
     * Result dialog with only the OK button. It is used after an edited order is committed (case
     * 34833). Button slot 2 gets a cancel-style listener bound to this page.
     */
    private void showOrderDialog(String s, Context context) {
        messageDialog = new CustomAlertDialog(context);
        //设置标题
        messageDialog.setTitleText(context.getString(R.string.trade_gdjg));
        //设置提点内容
        messageDialog.setContentText(s);
        // The dialog's cancel and confirm buttons are hidden so that only okButton stays visible.
        messageDialog.cancelButton.setVisibility(View.GONE);
        messageDialog.confirmButton.setVisibility(View.GONE);
        messageDialog.okButton.setVisibility(View.VISIBLE);

        messageDialog.setButtonListener(2, new OrderPageCancelClickListener(this));
        messageDialog.show();
    }

    /**
     * 提示信息
     *
     * @param porm    标题
     * @param content 提示内容
     * @param color   内容显示颜色
     */
    private void showConfirmDialog(String porm, String content, int color) {
        // Built on the parent activity, so getParent() must not be null here, unlike
        // showOrderDialog, which falls back to this page.
        messageDialog = new CustomAlertDialog(getParent());

        //设置标题
        messageDialog.setTitleText(porm);
        //设置提点内容
        messageDialog.setContentText(content);
        // The content color is the side color chosen in submitOrder, so buy and sell confirmations
        // look different.
        messageDialog.contentView.setTextColor(color);

        //确定
        OrderPageConfirmListener trade = new OrderPageConfirmListener(this);
        // Slot 0 is the confirm action, which goes on to submit. Slot 1 below only closes the
        // dialog.
        messageDialog.configureButton(0, null, trade);
        //取消（离开）按键
        OrderPageDismissClickListener listener = new OrderPageDismissClickListener(this);
        messageDialog.setButtonListener(1, listener);

        messageDialog.show();
    }

    /**
     * 检验价格
     *
     * @param price 当前价格
     */
    private boolean checkPrice(String price) {
        // Second argument true: AppUtils.isValidNumber is called in its price form; amounts use
        // false.
        boolean priceValid = AppUtils.isValidNumber(price, true);

        // With no quote (currentPrice "-"), the price must be a valid number, so "" fails. With a
        // quote, an empty price passes here and is rejected later in submitOrder unless this is a
        // sell with index 0. A null currentPrice always fails. Example: currentPrice "10.5" and
        // price "" gives true; currentPrice "-" and price "" shows trade_priceerror.
        if (this.currentPrice == null || (this.currentPrice.equals("-") ? !priceValid : (!priceValid && !price.equals("")))) {
            MessageSender.sendText(getString(R.string.trade_priceerror));
            return false;
        }

        return true;
    }

    /**
     * 货币种类转成显示的货币单位
     */
    static String getCurrencyUnit(String currencyType) {
        // Maps the stock-info money_type code to a suffix for the price-unit label. Any other
        // value, null included, gives "".
        String currency = "";
        if ("0".equals(currencyType)) {
            currency = "(RMB)";
        } else if ("1".equals(currencyType)) {
            currency = "(USD)";
        } else if ("2".equals(currencyType)) {
            currency = "(HKD)";
        }
        return currency;
    }

    /**
     * Rebuilds the order-type radio list for the current side and shows the preset type's name in
     * orderTypeView. It then updates the price inputs and, for new orders only, applies the
     * exchange-based default through updateOrderTypeSelection.
     */
    private void refreshOrderTypes() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.orderTypeGroup.removeAllViews();

        // tradeMode "B" uses the buy array. Any other value, "" included, uses the sell array.
        if ("B".equals(tradeMode)) {
            for (int i = 0; i < buyOrderTypes.length; i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getParent()).inflate(R.layout.kline_zb_radiobutton_view,
                        null);
                radioButton.setText(buyOrderTypes[i]);
                radioButton.setLayoutParams(layoutParams);
                // The radio id equals its array index, which lets orderTypeGroup.check(2) or
                // check(3) in updateOrderTypeSelection pick by index.
                radioButton.setId(i);
                // Buy mode marks the radio at sellTypeIndex (2 after onResume).
                if (sellTypeIndex == i) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                this.orderTypeGroup.addView(radioButton);
            }
            // The buy list gets OrderPageTypeSelectListener and the sell list gets
            // OrderPageModeSelectListener; each replaces the listener from the previous build.
            orderTypeGroup.setOnCheckedChangeListener(new OrderPageTypeSelectListener(this));
            orderTypeView.setText(buyOrderTypes[sellTypeIndex]);
        } else {
            for (int i = 0; i < sellOrderTypes.length; i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getParent()).inflate(R.layout.kline_zb_radiobutton_view,
                        null);
                radioButton.setText(sellOrderTypes[i]);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setId(i);
                if (buyTypeIndex == i) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                this.orderTypeGroup.addView(radioButton);
            }
            orderTypeGroup.setOnCheckedChangeListener(new OrderPageModeSelectListener(this));
            orderTypeView.setText(sellOrderTypes[buyTypeIndex]);
        }
        // Runs after the type text is set, so price inputs match the new side before any default
        // type is applied.
        updateInputState();
        //改单时不走默认的委托类型设置
        if (!TradeConstants.isOrderPushed) {
            // updateOrderTypeSelection overwrites orderTypeView and tradeData.tradeType, so it is
            // skipped while editing to keep the original order's type.
            updateOrderTypeSelection();
        }
    }

    /**
     * Enables or disables the price field and its +/- buttons. A disabled price field is also
     * cleared to "".
     */
    final void updateInputState() {
        // New order: price input is off only for side "S" with buyTypeIndex 0, which is the case
        // submitOrder lets through with no price.
        if (!TradeConstants.isOrderPushed) {
            if (buyTypeIndex == 0 && this.tradeMode.equals("S")) {
                priceEdit.setText("");
                priceEdit.setEnabled(false);
                pricePlusButton.setEnabled(false);
                priceMinusButton.setEnabled(false);
            } else {
                pricePlusButton.setEnabled(true);
                priceMinusButton.setEnabled(true);
                priceEdit.setEnabled(true);
            }
        } else {
            // Edit mode decides from the original order: price input is off when entrust_prop maps
            // to the select_order_type text and entrust_bs is "S" in any case. Missing keys would
            // make the calls below throw.
            HashMap<String, String> orderResult = tradeData.orderResult;
            String jsonType = orderResult.get("entrust_bs");
            String jsonPrice = orderResult.get("entrust_prop");
            String typeName = AppUtils.getTradeOrderTypeName(jsonPrice, this);

            if (typeName.equals(getString(R.string.select_order_type)) && jsonType.toUpperCase().equals("S")) {
                priceEdit.setText("");
                priceEdit.setEnabled(false);
                pricePlusButton.setEnabled(false);
                priceMinusButton.setEnabled(false);
                pricePlusButton.setClickable(false);
            } else {
                pricePlusButton.setEnabled(true);
                priceMinusButton.setEnabled(true);
                priceEdit.setEnabled(true);
                pricePlusButton.setClickable(true);
            }
        }
    }

    /**
     * 提交交易信息
     */
    final void submitOrder() {
        //输入框失去焦点
        priceEdit.clearFocus();
        // Fields are read only after focus is cleared, so in-progress edits are part of the
        // submitted text.
        amountEdit.clearFocus();
        String currPrice = priceEdit.getText().toString();
        String stock_code = codeEdit.getText().toString().trim();
        String entrust_amount = amountEdit.getEditableText().toString(); //下单数量;
        // Checks run in order and each failure shows one message and stops: price format, missing
        // or zero price, missing or zero amount, non-numeric amount, lot multiple, then unchanged
        // edit.
        if (!checkPrice(currPrice)) {
            return;
        }
        // A price of "0" or "" is allowed only for side "S" with buyTypeIndex 0, the case where
        // updateInputState disabled the price field.
        if (!(buyTypeIndex == 0 && this.tradeMode.equals("S")) && (currPrice.equals("0") || "".equals(currPrice))) {
            MessageSender.sendText(getString(R.string.trade_panduanjiage));
            return;
        }
        // Only the exact strings "" and "0" are caught here. Values like "0.0" reach the numeric
        // check below.
        if (entrust_amount.equals("") || entrust_amount.equals("0")) {
            MessageSender.sendText(getString(R.string.trade_panduancjl));
            return;
        }
        if (!AppUtils.isValidNumber(entrust_amount, false)) {
            MessageSender.sendText(getString(R.string.trade_panduanhf));
            return;
        }
        /**
         * 委托数量必须为买入单位的整数倍
         */
        int stockAmount = (int) Double.parseDouble(entrust_amount);
        // Lot size from stock info's buy_unit, with a default of 1. A null or non-numeric buyUnit
        // throws inside the try, so the default stays and any whole amount passes.
        int buy_unit = 1;
        // The amount is truncated to int before the check. Example: amount "250" with buy_unit
        // "100" gives 250 % 100 = 50, so a buy is refused.
        try {
            buy_unit = (int) Double.parseDouble(buyUnit);
        } catch (Exception e) {

        }
        // Buys always need a whole multiple of buy_unit. Sells are checked only when exchangeType
        // is exactly "K"; sells on other exchanges may use any amount.
        if (orderSide == 0) {
            if (stockAmount % buy_unit != 0) {
                MessageSender.sendText(getString(R.string.trade_numberbuy_zhengshou));
                return;
            }
        } else {
            //卖出时仅 K 类交易检查整数倍
            if ("K".equals(exchangeType)) {
                if (stockAmount % buy_unit != 0) {
                    MessageSender.sendText(getString(R.string.trade_numbersell_zhengshou));
                    return;
                }
            }
        }
        //改单时价格和数量都未变，提示不能提交
        if (TradeConstants.isOrderPushed) {
            // An edit with both amount and price numerically equal to the original entrust_amount
            // and entrust_price is refused with trade_change_limit. Changing either one lets it
            // through.
            if (Double.parseDouble(amountEdit.getEditableText().toString()) == Double.parseDouble((String) tradeData.orderResult.get("entrust_amount"))
                    && Double.parseDouble(priceEdit.getText().toString()) == Double.parseDouble((String) tradeData.orderResult.get("entrust_price"))) {
                DialogHelper.showNotice(this, getString(R.string.trade_change_limit));
                return;
            }
        }
        //判断是否需要显示确认委托界面
        if (AppConfig.getStorage().configState.tradeOk == 1 && !searchFlag) {
            // A confirm dialog is shown only when the stored tradeOk setting is 1 and searchFlag
            // is false. Otherwise the order goes out at once.
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(getString(R.string.trade_ordergpdm));

            // The code is shown as code.region(name), with the region from
            // AppUtils.getMarketRegion(exchangeType). Example: code "00700", region "R" and name
            // "N" give "00700.R(N)". An empty region gives "00700(N)", and an empty name drops the
            // brackets.
            if (stock_code != null && !stock_code.equals("")) {
                String market = AppUtils.getMarketRegion(exchangeType);
                String name = tradeData.pendingOrder.stockName.trim();
                if (!(market.equals(""))) {
                    if (name != null && !name.equals("")) {
                        stock_code += "." + market + "(" + name + ")";
                    } else {
                        stock_code += "." + market;
                    }
                } else {
                    if (name != null && !name.equals("")) {
                        stock_code += "(" + name + ")";
                    }
                }
            }
            msgBuffer.append(stock_code);
            msgBuffer.append("\n");
            String bsMsg;
            int bsColor;
            // The side text and its color come from orderSide. The same color goes to the dialog
            // content and matches the buy/sell button colors.
            if (orderSide == 0) {
                bsMsg = getString(R.string.mairu);
                bsColor = -3322055;
            } else {
                bsMsg = getString(R.string.maichu);
                bsColor = -14513374;
            }
            msgBuffer.append(getString(R.string.trade_order_fangxiang));
            msgBuffer.append(bsMsg);
            msgBuffer.append("\t\t");
            msgBuffer.append("");
            msgBuffer.append("\n");
            msgBuffer.append(getString(R.string.trade_order_shuliang));
            msgBuffer.append(entrust_amount);
            msgBuffer.append("\n");
            // The price line is left out for the no-price sell case, matching the price check
            // above.
            if (!(buyTypeIndex == 0 && this.tradeMode.equals("S"))) {
                msgBuffer.append(getString(R.string.trade_order_jiage));
                msgBuffer.append(currPrice);
                msgBuffer.append("\n");
            }
            msgBuffer.append(getString(R.string.trade_orderbjfs));
            msgBuffer.append(orderTypeView.getText());
            msgBuffer.append("\n");
            msgBuffer.append(getString(R.string.trade_orderqrm));

            AppLog.debugLog.logDebug("JQuoteConst.isFromChange", "" + TradeConstants.isOrderPushed);

            // Only the title differs between an edit confirmation and a new-order confirmation.
            if (TradeConstants.isOrderPushed) {
                showConfirmDialog(getString(R.string.trade_gaidan_confrim), msgBuffer.toString(), bsColor);
            } else {
                showConfirmDialog(getString(R.string.trade_order_confrim), msgBuffer.toString(), bsColor);
            }
        } else {
            // Direct path: code 86 is sent before the request.
            MessageSender.sendCode(86);
            if (TradeConstants.isOrderPushed) {//改单
                // An edit passes the original order map with the new price and amount. A new order
                // passes price, code, amount and the side as "0" or "1".
                this.tradeData.cancelOrder(this.tradeData.orderResult, currPrice, entrust_amount);
            } else {
                this.tradeData.submitOrder(currPrice, stock_code, entrust_amount, String.valueOf(orderSide));
            }
            //自动加自选
            if (AppConfig.getStorage().configState.tradeSelect == 1) {
                // When the tradeSelect setting is 1, MarketSession.instance.addPendingToWatch()
                // runs after each direct submit.
                MarketSession.instance.addPendingToWatch();
            }

        }
    }

    /**
     * 下单/改单界面获取行情数据
     *
     * @return
     */
    private boolean loadEntrustData() {

        // Copies the quote text that totalQuote wrote into pendingOrder into this page's fields.
        // It then replaces empty or zero values with "-" and may auto-fill the price. It always
        // returns true.
        currentPrice = tradeData.pendingOrder.priceText;
        buyPrice = tradeData.pendingOrder.askText;
        // sellPriceValue keeps the raw askText before "-" replacement. Case 34867 uses it as a
        // fallback price for the max-buy query.
        sellPriceValue = buyPrice;
        sellPriceText = tradeData.pendingOrder.bidText;
        pendingName = tradeData.pendingOrder.changeText;
        pendingMarket = tradeData.pendingOrder.volumeDiffText;
        pendingChangePercent = tradeData.pendingOrder.changePercentText;
        pendingChange = tradeData.pendingOrder.latestText;
        pendingSellPrice = tradeData.pendingOrder.referenceText;
        buyAmountText = tradeData.pendingOrder.bidLevelText;
        sellAmountText = tradeData.pendingOrder.askLevelText;
        stockName = tradeData.pendingOrder.stockName.trim();
        stockCode = tradeData.pendingOrder.stockCode.trim();

        // A zero unit is replaced by "1". Integer.parseInt throws NumberFormatException for a
        // blank or non-integer unitText.
        String unitStr = tradeData.pendingOrder.unitText.trim();
        unitText = Integer.parseInt(unitStr) == 0 ? "1" : unitStr;
        String marketCodeStr = tradeData.pendingOrder.marketCodeText;
        // Remembers the session's retries and side in page fields; neither is read later on this
        // page.
        enableAmount = tradeData.retries;

        pendingFlag = tradeData.orderSide;

        if (buyPrice == "") {
            buyPrice = "-";
        }

        if (sellPriceText == "") {
            sellPriceText = "-";
        }
        // A current price of 0 in any of these three spellings counts as no price. checkPrice then
        // requires the user to type a valid one.
        if (currentPrice.equals("0") || currentPrice.equals("0.0") || currentPrice.equals("0.00")) {
            currentPrice = "-";
        }
        // For these market codes every quote field is set to "-", so neither a price nor a change
        // is shown. It also turns off auto-fill, which needs a current price that is not "-".
        if (marketCodeStr.equals("20000") || marketCodeStr.equals("20002") || marketCodeStr.equals("20001")
                || marketCodeStr.equals("1001") || marketCodeStr.equals("1000") || marketCodeStr.equals("1002")
                || marketCodeStr.equals("1004") || marketCodeStr.equals("1008") || marketCodeStr.equals("0")
                || marketCodeStr.equals("1") || marketCodeStr.equals("2")) {
            currentPrice = "-";
            buyPrice = "-";
            sellPriceText = "-";
            pendingName = "-";
            pendingChangePercent = "-";
            pendingSellPrice = "-";
            buyAmountText = "-";
            sellAmountText = "-";
        }

        // The auto-fill happens once per search: onClick's search sets autoFillPrice true, and a
        // successful fill sets it false. It applies only to new orders, only with a nonzero
        // current price, and only when network AppConfig.userId is "1".
        if (autoFillPrice) {
            //非改单时自动填入现价
            if (!TradeConstants.isOrderPushed) {
                if (!"-".equals(currentPrice)) {
                    if ("1".equals(com.elsalix.network.AppConfig.userId) && AppUtils.parseFloatSafe(currentPrice) != 0) {
                        priceEdit.setText(currentPrice);
                        autoFillPrice = false;
                    }
                }
            }
        }
        // Price-input state is re-applied after a data load, which matters in edit mode where it
        // depends on orderResult.
        updateInputState();
        return true;
    }

    /**
     * Starts true so that the first quote after opening the page may fill the price field.
     */
    private boolean autoFillPrice = true;

    //下单界面刷新行情数据
    private boolean refreshQuoteView() {
        // Shows name, prices, volumes and change on screen from the fields loadEntrustData filled.
        // It colors each price against the reference price in pendingSellPrice. It always returns
        // true.
        StringBuffer market = new StringBuffer();
        market.append(tradeData.pendingOrder.stockName.trim());
        String exchange = exchangeType.toUpperCase();
        String marketUnit = AppUtils.getMarketRegion(exchange);
        String code = codeEdit.getText().toString();
        if (!"".equals(marketUnit)) {
            nameView.setText(code + "." + marketUnit + "(" + market.toString() + ")");
        } else {
            nameView.setText(code + "(" + market.toString() + ")");
        }
        // buyPriceF1 is the reference price from pendingSellPrice. It stays 0 for "-" or
        // unparsable text, and setCompareColor then shows the neutral color.
        Float buyPriceF1 = 0.0f;
        try {
            if (!this.pendingSellPrice.equals("-")) {
                buyPriceF1 = Float.parseFloat(this.pendingSellPrice);
            }
        } catch (Exception e) {
        }

        // sellPriceF1 is the current price parsed from currentPrice, also 0 when missing.
        Float sellPriceF1 = 0.0f;
        try {
            if (!this.currentPrice.equals("-")) {
                sellPriceF1 = Float.parseFloat(this.currentPrice);
            }
        } catch (Exception e) {
        }
        currentPriceView.setText(currentPrice);
        // The current price is colored by reference versus current. Example: reference 10.0 and
        // current 10.5 give the padding color and selectedDrawable as the arrow image below.
        setCompareColor(currentPriceView, buyPriceF1, sellPriceF1);
        // The trend image is shown only when both prices are nonzero; an equal price or a missing
        // one clears it.
        if ((buyPriceF1 != 0) && (sellPriceF1 != 0)) {
            if (buyPriceF1 < sellPriceF1) {
                quoteImage.setBackgroundDrawable(ThemeResources.selectedDrawable);
            } else if (buyPriceF1 > sellPriceF1) {
                quoteImage.setBackgroundDrawable(ThemeResources.pressedDrawable);
            } else {
                quoteImage.setBackgroundDrawable(null);
            }
        } else {
            quoteImage.setBackgroundDrawable(null);
        }
        if (this.currentPrice.equals("-")) {
            currentPriceView.setTextColor(-7);
        }
        // Bid and ask prices are each compared with the reference. A "-" value compares against 0,
        // which gives the neutral color.
        buyPriceView.setText(this.buyPrice);
        if (this.buyPrice.equals("-")) {
            setCompareColor(this.buyPriceView, buyPriceF1, 0f);
        } else {
            setCompareColor(this.buyPriceView, buyPriceF1, AppUtils.parseFloatSafe(this.buyPrice));
        }
        if (this.buyPrice.equals("-")) {
            buyPriceView.setTextColor(-7);
        }
        // Volumes are formatted by AppUtils.formatVolumeString and always use one fixed color.
        buyAmountView.setText(AppUtils.formatVolumeString(this.buyAmountText));
        buyAmountView.setTextColor(-6724045);

        sellPriceView.setText(this.sellPriceText);

        if (sellPriceText.equals("-")) {
            setCompareColor(this.sellPriceView, buyPriceF1, 0f);
        } else {
            setCompareColor(this.sellPriceView, buyPriceF1, AppUtils.parseFloatSafe(this.sellPriceText));
        }
        if (this.sellPriceText.equals("-")) {
            sellPriceView.setTextColor(-7);
        }
        sellAmountView.setText(AppUtils.formatVolumeString(this.sellAmountText));
        sellAmountView.setTextColor(-6724045);
        // A missing change amount ("-" or " -") also blanks the percentage, so a percent is never
        // shown without its amount.
        if ((this.pendingName.equals("-")) || (this.pendingName.equals(" -"))) {
            this.pendingChangePercent = "-";
        }
        // A "+" prefix is added only when current is above the reference. Falling prices keep the
        // sign already in the text, and equal prices get no prefix.
        String sideBranch = "";
        if (sellPriceF1 > buyPriceF1) {
            sideBranch = "+";
        } else {
            if (sellPriceF1 < buyPriceF1) {
                sideBranch = "";
            }
        }
        // A change of "0" is what totalQuote writes when either price is zero, so it shows "--"
        // rather than "+0". Example: current 10.5 and reference 10.0 show "+0.5" and "+5.00%".
        if ("0".equals(this.pendingName)) {
            changeView.setText("--");
        } else {
            changeView.setText(sideBranch + this.pendingName);
        }
        // The change and percent views take the current price's color, so all three always match.
        changeView.setTextColor(currentPriceView.getTextColors());
        if (!"0".equals(this.pendingName)) {
            if (this.pendingChangePercent.equals("-") || this.pendingChangePercent.equals(" -")) {
                changePercentView.setText("-");
            } else {
                changePercentView.setText(sideBranch + this.pendingChangePercent + "%");
            }
        } else {
            changePercentView.setText("-");

        }
        changePercentView.setTextColor(currentPriceView.getTextColors());
        return true;
    }

    /**
     * Clears focus and hides the soft keyboard for all three edit fields. Each field's own window
     * token is passed so that the keyboard closes whichever field held it.
     */
    private void hideKeyboard() {
        //隐藏键盘；
        codeEdit.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        amountEdit.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
        priceEdit.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
    }

    /**
     * Restores the normal price and amount labels that edit mode replaces with the change labels.
     */
    final void resetLabels() {
        changePriceLabel.setText(getString(R.string.tradeprice));
        changeAmountLabel.setText(getString(R.string.tradecount));
    }

    /**
     * 更新交易委托的选择
     */
    private void updateOrderTypeSelection() {
        // Sets the default order type from the exchange. Non-"K" exchanges fix the type (index 1
        // for buy, 2 for sell) and make the type text unclickable. "K" allows choosing and checks
        // radio 2 for buy or 3 for sell.
        if (!"K".equals(exchangeType.toUpperCase())) {
            orderTypeView.setClickable(false);
            if (tradeMode.equals("B")) {
                orderTypeView.setText(buyOrderTypes[1]);
                tradeData.tradeType = AppUtils.getOrderTypeCode(1);
            } else {
                orderTypeView.setText(sellOrderTypes[2]);
                tradeData.tradeType = AppUtils.getOrderTypeCode(2);
            }
        } else {
            // Only on "K" is the matching radio also checked, so the dialog shows the same choice
            // as the text.
            orderTypeView.setClickable(true);
            if (tradeMode.equals("B")) {
                orderTypeView.setText(buyOrderTypes[2]);
                tradeData.tradeType = AppUtils.getOrderTypeCode(2);
                orderTypeGroup.check(2);
            } else {
                orderTypeView.setText(sellOrderTypes[3]);
                tradeData.tradeType = AppUtils.getOrderTypeCode(3);
                orderTypeGroup.check(3);
            }
            // For the selected code "600604", tradeType is set to "0" after the index-based code.
            if (selectedStock != null) {
                String code = AppUtils.decodeUtf8(selectedStock.signature);
                if ("600604".equals(code)) {
                    tradeData.tradeType = "0";
                }
            }
        }
    }

    /**
     * Sets the submit button text for edit, buy or sell. With tradeData.autoSave false it uses one
     * fixed color; otherwise it uses the side color. If orderSide is neither 0 nor 1, nothing
     * changes.
     */
    private void updateSubmitButton() {
        if (TradeConstants.isOrderPushed) {
            this.okButton.setText(getString(R.string.btn_ok_change));
            if (this.orderSide == 0) {
                this.okButton.setBackgroundColor(!this.tradeData.autoSave ? -8355712 : -3322055);
            } else if (this.orderSide == 1) {
                this.okButton.setBackgroundColor(!this.tradeData.autoSave ? -8355712 : -14513374);
            }
        } else if (this.orderSide == 0) {
            this.okButton.setText(getString(R.string.btn_ok_buy));
            this.okButton.setBackgroundColor(!this.tradeData.autoSave ? -8355712 : -3322055);
        } else if (this.orderSide == 1) {
            this.okButton.setText(getString(R.string.btn_ok_sell));
            this.okButton.setBackgroundColor(!this.tradeData.autoSave ? -8355712 : -14513374);
        }
    }

    /**
     * Suffix from getCurrencyUnit appended to the price step shown in priceUnitView.
     */
    String currencyUnit = "";
    /**
     * The search code built in onClick, with pure-digit codes left-padded to five characters. It
     * is rebuilt on each search for the posted runnables to read.
     */
    public StringBuffer codeBuffer = new StringBuffer();

    /**
     * Tasks posted on codeEdit. searchRunnable and searchRunnableShort run 200 ms after a search
     * click, depending on whether the code is all digits. refreshRunnable runs 500 ms after each
     * resume.
     */
    Runnable searchRunnable = new OrderPageQueryTask(this);
    Runnable searchRunnableShort = new OrderPageSubmitTask(this);
    Runnable refreshRunnable = new OrderPageEmptyTask(this);
    Runnable updateRunnable = new OrderPageAmountPreviewTask(this);
    Runnable quoteRunnable = new OrderPageAmountUpdateTask(this);
    String buyUnit;

    /**
     * Re-enables the search button by setting codeWatchEnabled true; it always returns true.
     */
    static boolean access$1300(TradeOrderPage x0) {
        x0.codeWatchEnabled = true;
        return true;
    }

    /**
     * Clears selectedStock and always returns null.
     */
    static PhoneSymInfoAndQuoteRes access$2700(TradeOrderPage x0) {
        x0.selectedStock = null;
        return null;
    }

    /**
     * Clears buyUnit, which turns off the amount +/- buttons until stock info arrives again; it
     * always returns null.
     */
    static String access$2800(TradeOrderPage x0) {
        x0.buyUnit = null;
        return null;
    }

    /**
     * Returns the form to its empty state. flag true also clears the code, leaves edit and holding
     * mode, restores labels and drops selectedStock. Edit and holding entry in onResume call it
     * with false so that the code and mode are kept.
     */
    public final void resetOrderForm(boolean flag) {
        if (flag) {
            codeEdit.setText("");
            TradeConstants.isOrderPushed = false;
            TradeConstants.isHoldPushed = false;
            resetLabels();
            selectedStock = null;
        }
        // Quote state is always cleared, both here and in the shared tradeController, so a late
        // quote callback has no old stock to show.
        stockCode = "";

        orderTypeView.setEnabled(true);

        orderTypeLayout.setBackgroundColor(-3355444);
        codeEdit.setBackgroundColor(-3355444);
        nameView.setBackgroundColor(-3355444);
        nameView.setTextColor(-11711155);
        orderTypeView.setTextColor(-11711155);
        codeEdit.setTextColor(-11711155);
        codeEdit.setClickable(true);
        searchButton.setVisibility(View.VISIBLE);
        resetButton.setClickable(true);
        codeEdit.setEnabled(true);

        // The quote fields are set to null, which makes case 886 skip until onResume or a search
        // creates them again.
        tradeController.trendQuote = null;
        tradeController.detailQuote = null;
        currentPrice = "";
        buyPrice = "";
        sellPriceText = "";
        tradeController.setQuote((QuoteRecord) null);
        buyButton.setClickable(true);
        sellButton.setClickable(true);
        bigOpenView.setText("--");
        nameView.setText("");
        currentPriceView.setText("--");
        quoteImage.setBackgroundDrawable(null);
        currentPriceView.setTextColor(-7);
        buyPriceView.setText("--");
        buyPriceView.setTextColor(-7);

        buyAmountView.setText("--");
        buyAmountView.setTextColor(-6724045);

        sellPriceView.setText("--");
        sellPriceView.setTextColor(-7);

        sellAmountView.setText("--");
        sellAmountView.setTextColor(-6724045);

        changeView.setText("--");
        changeView.setTextColor(currentPriceView.getTextColors());
        changePercentView.setText("--");
        changePercentView.setTextColor(currentPriceView.getTextColors());
        priceUnitView.setText("--");
        amountUnitView.setText("--");

        buyingPowerView.setText("--");
        holdView.setText("--");
        amountEdit.setText("");
        priceEdit.setText("");
        // The available-quantity label follows the side; an empty mode counts as buy.
        if ("".equals(tradeMode) || "B".equals(tradeMode)) {
            canBuySellView.setText(getString(R.string.trade_canbuy));
        } else if ("S".equals(tradeMode)) {
            canBuySellView.setText(getString(R.string.trade_cansell));
        }
    }

    /**
     * Routes every button on the page by view id.
     */
    @Override
    public void onClick(View view) {
        String text;
        switch (view.getId()) {
            case R.id.order_search: //搜索
                // The name view replaces the code field even when the search text is empty or
                // searching is off.
                codeEdit.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
                text = codeEdit.getText().toString();
                // A search runs only with input and only when codeWatchEnabled allows it. Codes
                // filled in by the page itself set it false until access$1300 re-enables it.
                if (!"".equals(text) && codeWatchEnabled) {
                    codeBuffer = new StringBuffer();
                    boolean stringType = AppUtils.isDigitsOnly(text);
                    int strLength = text.length();
                    if (stringType) {
                        //纯数字代码左侧补零到5位
                        int n = 5 - strLength;
                        // Pure-digit input is left-padded to five characters. Example: "700"
                        // becomes "00700", while "123456" gives a negative count and stays as
                        // typed.
                        for (int i = 0; i < n; i++) {
                            codeBuffer.append("0");
                        }
                        codeBuffer.append(text);
                        codeEdit.postDelayed(searchRunnable, 200L);
                    } else {
                        codeBuffer.append(text);
                        codeEdit.postDelayed(searchRunnableShort, 200L);
                    }
                    // A new search allows one more automatic price fill.
                    autoFillPrice = true;
                }
                break;
            case R.id.order_reset: //重置
                resetOrderForm(true);
                break;
            case R.id.order_ok:
                //按钮防重复点击
                if (ClickGuard.isDuplicate(R.id.order_ok))
                    break;
                // A real tap always goes through the confirm-dialog rule in submitOrder, because
                // searchFlag is cleared first.
                searchFlag = false;
                submitOrder();
                break;
            case R.id.order_price_add: //价格+
                // Price steps need a selected stock, because the tick depends on its code and the
                // exchange.
                if (selectedStock != null) {
                    String currPrice = priceEdit.getEditableText().toString();
                    String stock_code = AppUtils.bytesToString(selectedStock.signature);
                    // The third argument is 1 here and 0 for the minus button. The step shown is
                    // also refreshed, and a 0 step shows an empty unit.
                    priceStep = AppUtils.getPriceTick(TradeSession.exchangeType, currPrice, 1, stock_code);
                    priceUnitView.setText(priceStep == 0 ? "" : priceStep + currencyUnit);
                    // An empty or "0" price starts from the current quote price. With no quote it
                    // starts from "0", so the first press gives one tick.
                    if (currPrice.equals("0") || currPrice.equals("")) {
                        if (currentPrice != "-" && currentPrice != null && !"".equals(currentPrice)) {
                            currPrice = currentPrice;
                        } else {
                            currPrice = "0";
                        }
                    }
                    // The step is applied only to a price that passes checkPrice; otherwise the
                    // error message is shown and the field is left unchanged.
                    if (checkPrice(currPrice)) {
                        currPrice = AppUtils.addToPrice(currPrice, priceStep);
                        priceEdit.setText(currPrice);
                        priceEdit.setSelection(currPrice.length());
                    }
                }
                break;
            case R.id.order_price_red: //价格-
                if (selectedStock != null) {
                    String currPrice = priceEdit.getEditableText().toString();
                    String stock_code = AppUtils.bytesToString(selectedStock.signature);
                    // Same flow as plus, with direction 0 and subtraction.
                    priceStep = AppUtils.getPriceTick(TradeSession.exchangeType, currPrice, 0, stock_code);
                    priceUnitView.setText(priceStep == 0 ? "" : priceStep + currencyUnit);
                    if (currPrice.equals("0") || currPrice.equals("")) {
                        if (currentPrice != "-" && currentPrice != null && !"".equals(currentPrice)) {
                            currPrice = currentPrice;
                        } else {
                            currPrice = "0";
                        }
                    }
                    //检验价格
                    if (!checkPrice(currPrice)) {
                        return;
                    }

                    //减去最小变价单位
                    currPrice = AppUtils.subtractFromPrice(currPrice, priceStep);
                    priceEdit.setText(currPrice);
                    priceEdit.setSelection(currPrice.length());

                }
                break;
            case R.id.order_amount_add: //数量+
                // Amount steps move by whole buy_unit and need stock info first; with no buyUnit
                // they do nothing.
                text = amountEdit.getEditableText().toString();
                if (text == null) {
                    break;
                }
                if (text.equals("")) {
                    text = "0";
                }
                if (buyUnit == null) {
                    break;
                }
                if ("".equals(buyUnit)) {
                    break;
                }
                // Example: amount "" becomes "0" and then 100 with buy_unit "100".
                text = AppUtils.increasePrice(text, buyUnit);
                amountEdit.setText(text);
                break;
            case R.id.order_amount_red: //数量-
                text = amountEdit.getEditableText().toString();
                if (text == null) {
                    break;
                }
                if (text.equals("")) {
                    text = "0";
                }
                // Minus stops at "0" exactly, so an empty field never goes below zero.
                if (text.equals("0")) {
                    break;
                }
                if (buyUnit == null) {
                    break;
                }
                if ("".equals(buyUnit)) {
                    break;
                }
                text = AppUtils.decreasePrice(text, buyUnit);
                amountEdit.setText(text);
                break;
            // Switching to buy clears the sell-side figures, shows buying power instead of
            // holdings, and fetches assets for a selected stock. It then rebuilds the order-type
            // list.
            case R.id.order_buy: //买入
                // The old enable amount is cleared so that a sell-side number is not shown for
                // buy.
                tradeData.enableAmount = "";
                searchFlag = false;
                orderSide = 0;
                tradeMode = "B";
                // The side is also stored in TradeSession.emptyText, which onResume reads to
                // restore it.
                TradeSession.emptyText = tradeMode;
                //持仓界面
                holdView.setText("--");
                updateSubmitButton();
                bigOpenView.setText("--");
                sellButton.setBackgroundColor(-8355712);
                buyButton.setBackgroundColor(-3322055);
                this.okButton.setBackgroundColor(!this.tradeData.autoSave ? -8355712 : -3322055);
                holdLayout.setVisibility(View.GONE);
                buyingPowerLayout.setVisibility(View.VISIBLE);
                if (selectedStock != null) {
                    tradeData.requestAssets();
                }
                canBuySellView.setText(getString(R.string.trade_canbuy));
                // refreshOrderTypes is called last, after tradeMode changes, because it picks the
                // array from tradeMode.
                refreshOrderTypes();
                break;
            // Switching to sell shows holdings and asks for this stock's positions on
            // TradeSession.exchangeType. The result arrives as case 34868.
            case R.id.order_sell: //卖出

                bigOpenView.setText("--");
                tradeMode = "S";
                TradeSession.emptyText = tradeMode;

                buyButton.setBackgroundColor(-8355712);
                sellButton.setBackgroundColor(-14513374);
                searchFlag = false;
                orderSide = 1;
                updateSubmitButton();
                holdLayout.setVisibility(View.VISIBLE);
                buyingPowerLayout.setVisibility(View.GONE);
                canBuySellView.setText(getString(R.string.trade_cansell));
                if (selectedStock != null) {
                    // "-" is shown while the positions request is pending; case 34868 replaces it.
                    bigOpenView.setText("-");
                    tradeData.requestPositions(AppUtils.decodeUtf8(selectedStock.signature), TradeSession.exchangeType);
                }
                this.okButton.setBackgroundColor(!this.tradeData.autoSave ? -8355712 : -14513374);
                refreshOrderTypes();
                break;
            // Opens the order-type dialog. onResume disables orderTypeView, so it works only after
            // enabling code turns it back on.
            case R.id.order_tradetype:
                this.orderTypeDialog.show();
                break;
            // Tapping the current price copies it into an empty price field. It may copy "-" or ""
            // when there is no quote.
            case R.id.order_currentPrice:
                // 委托价格为空时，套入盘口最新价
                if ("".equals(this.priceEdit.getText().toString())) {
                    if (currentPrice != null) {
                        this.priceEdit.setText(currentPrice);
                    }

                }
                break;

            default:
        }
    }

    /**
     * Sets searchFlag true, so the next submitOrder skips the confirm dialog; it always returns
     * true.
     */
    static boolean access$3500(TradeOrderPage x0) {
        x0.searchFlag = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestNoTitle runs before super.onCreate.
        requestNoTitle();
        // The window feature must be requested before super.onCreate builds the window.
        super.onCreate(savedInstanceState);
        // A stock already open in the quote session is copied into selectedStock, so onResume
        // starts with it selected.
        this.tradeController = MarketSession.getInstance();
        if (tradeController.currentQuote != null) {
            selectedStock = new PhoneSymInfoAndQuoteRes();
            selectedStock.copyFrom(tradeController.currentQuote);
        } else {
            selectedStock = null;
        }
        // instance is published before the views are found, so a reader at this moment sees null
        // view fields.
        instance = this;
        // tradeData must be set before onResume, which reads it at once.
        this.tradeData = HomeFramework.instance.sessionState;
        this.buyOrderTypes = getResources().getStringArray(R.array.trade_order_type_b);
        this.sellOrderTypes = getResources().getStringArray(R.array.trade_order_type_s);


        //提示信息
        noticeLayout = (LinearLayout) this.findViewById(R.id.trade_notice);

        codeEdit = (EditText) this.findViewById(R.id.order_code);
        codeEdit.clearFocus();
        nameView = (TextView) this.findViewById(R.id.order_name);
        currentPriceView = (TextView) this.findViewById(R.id.order_currentPrice);
        changeView = (TextView) this.findViewById(R.id.order_zd);
        changePercentView = (TextView) this.findViewById(R.id.order_zdf);
        buyPriceView = (TextView) this.findViewById(R.id.order_buyprice);
        buyAmountView = (TextView) this.findViewById(R.id.order_buyamount);
        sellPriceView = (TextView) this.findViewById(R.id.order_sellprice);
        sellAmountView = (TextView) this.findViewById(R.id.order_sellamount);
        holdView = (TextView) this.findViewById(R.id.order_hold);

        buyingPowerView = (TextView) this.findViewById(R.id.order_goumaili);

        priceUnitView = (TextView) this.findViewById(R.id.order_price_danwei);
        amountUnitView = (TextView) this.findViewById(R.id.order_amount_danwei);
        orderTypeView = (TextView) this.findViewById(R.id.order_tradetype);
        orderTypeLayout = (LinearLayout) this.findViewById(R.id.layout_tradetype);
        priceEdit = (EditText) this.findViewById(R.id.order_priceedit);
        amountEdit = (EditText) this.findViewById(R.id.order_amountedit);
        priceEdit.clearFocus();
        amountEdit.clearFocus();
        quoteImage = (ImageView) this.findViewById(R.id.order_img);

        resetButton = (ImageView) this.findViewById(R.id.order_reset);
        searchButton = (Button) this.findViewById(R.id.order_search);
        pricePlusButton = (Button) this.findViewById(R.id.order_price_add);
        priceMinusButton = (Button) this.findViewById(R.id.order_price_red);
        amountPlusButton = (Button) this.findViewById(R.id.order_amount_add);
        amountMinusButton = (Button) this.findViewById(R.id.order_amount_red);
        buyButton = (Button) this.findViewById(R.id.order_buy);
        sellButton = (Button) this.findViewById(R.id.order_sell);
        holdLayout = (LinearLayout) this.findViewById(R.id.layout_hold);
        buyingPowerLayout = (LinearLayout) this.findViewById(R.id.layout_goumaili);
        bigOpenLayout = (LinearLayout) this.findViewById(R.id.layout_bigopen);
        canBuySellView = (TextView) this.findViewById(R.id.order_canbuysell);
        bigOpenView = (TextView) this.findViewById(R.id.order_bigopen);
        okButton = (Button) this.findViewById(R.id.order_ok);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        changePriceLabel = (TextView) this.findViewById(R.id.change_price);
        changeAmountLabel = (TextView) this.findViewById(R.id.change_amount);


        // The order-type dialog is themed on the parent activity and holds the radio group from
        // kline_zb_dialog_view.
        orderTypeDialog = new AlertDialog.Builder(new ContextThemeWrapper(getParent(), R.style.kline_zb_dialog_style)).create();
        orderTypeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(getParent()).inflate(R.layout.kline_zb_dialog_view,
                null);
        orderTypeDialog.setView(dialogView, 0, 0, 0, 0);
        orderTypeDialog.setCancelable(true);
        orderTypeDialog.setCanceledOnTouchOutside(true);
        // orderTypeGroup belongs to the dialog's view, so refreshOrderTypes fills the dialog's
        // list.
        orderTypeGroup = (RadioGroup) dialogView.findViewById(R.id.kline_zb_rg);
        resetButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        pricePlusButton.setOnClickListener(this);
        priceMinusButton.setOnClickListener(this);
        amountPlusButton.setOnClickListener(this);
        amountMinusButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        orderTypeView.setOnClickListener(this);
        currentPriceView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Price edits and touches on the name view go to helper listeners bound to this page.
        priceEdit.addTextChangedListener(new OrderPageTextWatcher(this));
        nameView.setOnTouchListener(new OrderPageTouchListener(this));

        // Editor actions on the code field go to OrderPageEditorActionListener.
        codeEdit.setOnEditorActionListener(new OrderPageEditorActionListener(this));
        //委托/改单
        TradeConstants.isOrderPushed = false;
        //持仓跳转
        TradeConstants.isHoldPushed = false;
        // Global flags tell the rest of the app that the trade page is shown and updating.
        AppConfig.tradePageVisible = true;
        AppConfig.updating = true;
        // The keyboard is hidden at start so that the cleared focus above stays without a
        // keyboard.
        hideKeyboard();
        // The notice bar shows only when network AppConfig.userId is "1" and the exchange is "K".
        // Case 83/84 uses its own rule after a search.
        if ("1".equals(com.elsalix.network.AppConfig.userId) && "K".equals(TradeSession.exchangeType.toUpperCase())) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Leaving the page drops edit and holding mode, so returning later opens a plain order form.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
        TradeConstants.isOrderPushed = false;
        TradeConstants.isHoldPushed = false;
    }

    /**
     * Rebuilds the form for the current mode on every resume. The order is: title, default types,
     * edit / holding / selected-stock / no-stock branch, side colors, submit button, delayed
     * refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TradeMainPage parent = (TradeMainPage) getParent();
        // The parent's subtitle shows the fund account and its type name, followed by a "▼".
        parent.subTitleView.setText(TradeSession.currentFundAccount + "(" + parent.getAccountTypeName() + ")" + "▼");


        AppConfig.selectedIndex = 10;
        orderTypeView.setEnabled(false);
        // The static presets are reset on each resume, so a type picked earlier is not kept across
        // pauses.
        buyTypeIndex = 3;
        sellTypeIndex = 2;
        // The side survives in TradeSession.emptyText. The first visit defaults to buy.
        if (TradeSession.emptyText == null || TradeSession.emptyText.equals("")) {
            tradeMode = "B";
            TradeSession.emptyText = tradeMode;
        } else {
            tradeMode = TradeSession.emptyText;
        }
        if (tradeMode.equals("B")) {
            orderTypeView.setText(this.buyOrderTypes[sellTypeIndex]);
            tradeData.tradeType = AppUtils.getOrderTypeCode(sellTypeIndex);
        } else if (tradeMode.equals("S")) {
            orderTypeView.setText(this.sellOrderTypes[buyTypeIndex]);
            tradeData.tradeType = AppUtils.getOrderTypeCode(buyTypeIndex);
        }
        // The radio list is built before the branches, which may change tradeMode again.
        refreshOrderTypes();
        //已选股票、改单或持仓跳转
        if ((selectedStock != null) || TradeConstants.isOrderPushed || TradeConstants.isHoldPushed) {
            // Edit mode is driven by tradeData.orderResult: exchange, code, names, amount, side,
            // type and price all come from that map, and stock, side and type are locked.
            if (TradeConstants.isOrderPushed) {
                // The exchange is written to both the page and TradeSession, and the stock account
                // is switched before the code search starts.
                exchangeType = (String) tradeData.orderResult.get("exchange_type");
                TradeSession.exchangeType = exchangeType;
                tradeData.updateStockAccountForExchange(exchangeType);
                stockCode = (String) tradeData.orderResult.get("stock_code");
                tradeController.queryCode = stockCode;
                tradeController.searchByInput(stockCode);
                resetOrderForm(false);
                changePriceLabel.setText(getString(R.string.trade_order_changeprice));
                changeAmountLabel.setText(getString(R.string.trade_order_changeamount));
                HashMap<String, String> orderInfoMap = tradeData.orderResult;
                codeEdit.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
                // The name shown is code.region(name) as in submitOrder, using stock_namebig5 for
                // the Locale.TAIWAN locale and stock_namegb otherwise.
                String market = AppUtils.getMarketRegion((String) orderInfoMap.get("exchange_type"));
                Configuration config = getResources().getConfiguration();
                String code = codeEdit.getText().toString();
                if (config.locale.equals(Locale.TAIWAN)) {
                    if ("".equals(market)) {
                        nameView.setText(code + ".(" + orderInfoMap.get("stock_namebig5") + ")");
                    } else {
                        nameView.setText(code + "." + market + "(" + orderInfoMap.get("stock_namebig5") + ")");
                    }
                } else if ("".equals(market)) {
                    nameView.setText(code + "(" + orderInfoMap.get("stock_namegb") + ")");
                } else {
                    nameView.setText(code + "." + market + "(" + orderInfoMap.get("stock_namegb") + ")");
                }
                codeEdit.setText(orderInfoMap.get("stock_code"));
                // The original amount is shown as a whole number. Example: "300.0" shows "300".
                amountEdit.setText(String.valueOf((int) Double.parseDouble(orderInfoMap.get("entrust_amount"))));
                String b_s = orderInfoMap.get("entrust_bs");

                // Edit mode re-sets both the page side and TradeSession.emptyText from the order's
                // entrust_bs, ignoring case.
                if (b_s.toUpperCase().equals("B")) {
                    buyButton.setBackgroundColor(-3322055);
                    sellButton.setBackgroundColor(-14513374);
                    TradeSession.emptyText = "B";
                    tradeMode = "B";
                } else if (b_s.toUpperCase().equals("S")) {
                    buyButton.setBackgroundColor(-8355712);
                    sellButton.setBackgroundColor(-14513374);
                    TradeSession.emptyText = "S";
                    tradeMode = "S";
                }
                String orderType = AppUtils.getTradeOrderTypeName((String) orderInfoMap.get("entrust_prop"), this);
                // The original price is filled unless the type maps to select_order_type with a
                // side other than "S". Trailing zeros are removed for display.
                if (!orderType.equals(getString(R.string.select_order_type)) || b_s.toUpperCase().equals("S")) {
                    pricePlusButton.setEnabled(true);
                    priceMinusButton.setEnabled(true);
                    priceEdit.setEnabled(true);
                    priceEdit.setText(AppUtils.trimTrailingZeros(orderInfoMap.get("entrust_price")));
                }
                // The type text comes from the order, and orderTypeView is disabled so that it
                // cannot change.
                orderTypeView.setText(orderType);
                orderTypeView.setEnabled(false);

                // Code, name, type, side buttons, search and reset are visually and functionally
                // locked while editing.
                orderTypeLayout.setBackgroundColor(-6513508);
                buyButton.setClickable(false);
                sellButton.setClickable(false);

                nameView.setBackgroundColor(-6513508);
                nameView.setTextColor(-1);
                orderTypeView.setTextColor(-1);
                codeEdit.setTextColor(-1);
                codeEdit.setBackgroundColor(-6513508);
                codeEdit.setEnabled(false);
                searchButton.setVisibility(View.GONE);

                resetButton.setClickable(false);
            }

            /**  持仓跳转：查询持仓并显示 */
            else if (TradeConstants.isHoldPushed) {
                // Holding entry keeps the stored side, switches exchange and account from
                // orderResult, and requests holding data for the code. It shows the enable and
                // current amounts from orderResult at once.
                tradeMode = TradeSession.emptyText;
                exchangeType = (String) tradeData.orderResult.get("exchange_type");
                TradeSession.exchangeType = exchangeType;
                tradeData.updateStockAccountForExchange(TradeSession.exchangeType);
                tradeData.requestHoldingByCode((String) tradeData.orderResult.get("stock_code"));
                stockCode = (String) tradeData.orderResult.get("stock_code");
                tradeController.queryCode = stockCode;
                tradeController.searchByInput(stockCode);
                resetOrderForm(false);
                // Amounts go through AppUtils.formatNumberString with argument 5.
                bigOpenView.setText(AppUtils.formatNumberString((String) tradeData.orderResult.get("enable_amount"),5));
                holdView.setText(AppUtils.formatNumberString((String) tradeData.orderResult.get("current_amount"),5));
            } else {
                // Selected-stock path: the shared quote holders are created if missing so that
                // case 886 has a detailQuote to fill.
                if (tradeController.detailQuote == null)
                    tradeController.detailQuote = new PhoneSymInfoAndQuoteRes();
                if (tradeController.trendQuote == null)
                    tradeController.trendQuote = new PhoneSymInfoAndQuoteRes();

                // The exchange code comes from the stock's symbolType through
                // AppUtils.getExchangeCode.
                exchangeType = AppUtils.getExchangeCode((int) selectedStock.symbolType);

                tradeData.updateStockAccountForExchange(exchangeType);
                TradeSession.exchangeType = exchangeType;
                stockCode = AppUtils.decodeUtf8(selectedStock.signature);
                // prepareQuery runs before the holding request for this code, then the bottom
                // quote data is asked for.
                tradeData.prepareQuery();
                tradeData.requestHoldingByCode(AppUtils.decodeUtf8(selectedStock.signature));

                MarketSession.requestBottomData(selectedStock);
                orderTypeView.setEnabled(true);
                buyButton.setClickable(true);
                sellButton.setClickable(true);
                codeEdit.setEnabled(true);
                searchButton.setVisibility(View.VISIBLE);
                resetButton.setClickable(true);


                orderTypeLayout.setBackgroundColor(-3355444);
                codeEdit.setBackgroundColor(-3355444);
                nameView.setBackgroundColor(-3355444);
                nameView.setTextColor(-11711155);
                codeEdit.setTextColor(-11711155);
                orderTypeView.setTextColor(-11711155);
            }
            // Both checks give normal labels and the exchange default type to non-edit entries
            // only.
            if (!TradeConstants.isOrderPushed) {
                resetLabels();
            }
            if (!TradeConstants.isOrderPushed) {
                updateOrderTypeSelection();
            }
            // The code is set on codeEdit by the page, so searching is off until access$1300
            // re-enables it. The refresh task runs one second later.
            codeWatchEnabled = false;
            codeEdit.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            codeEdit.setText(stockCode);
            codeEdit.clearFocus();
            codeEdit.postDelayed(new OrderPageRefreshTask(this), 1000L);
            // The side buttons, info rows and orderSide follow tradeMode. An empty mode counts as
            // buy but keeps both buttons in their side colors.
            if ("".equals(tradeMode)) {
                buyButton.setBackgroundColor(-3322055);
                sellButton.setBackgroundColor(-14513374);
                holdLayout.setVisibility(View.GONE);
                buyingPowerLayout.setVisibility(View.VISIBLE);
                canBuySellView.setText(getString(R.string.trade_canbuy));
                orderSide = 0;
            } else if ("B".equals(tradeMode)) {
                buyButton.setBackgroundColor(-3322055);
                sellButton.setBackgroundColor(-8355712);
                holdLayout.setVisibility(View.GONE);
                buyingPowerLayout.setVisibility(View.VISIBLE);

                canBuySellView.setText(getString(R.string.trade_canbuy));
                orderSide = 0;

            } else if ("S".equals(tradeMode)) {
                buyButton.setBackgroundColor(-8355712);
                sellButton.setBackgroundColor(-14513374);
                holdLayout.setVisibility(View.VISIBLE);
                buyingPowerLayout.setVisibility(View.GONE);
                canBuySellView.setText(getString(R.string.trade_cansell));
                orderSide = 1;
            }
        }
        /**  未选股票时，买入方向直接显示购买力 */
        else if ("B".equals(tradeMode)) {
            // With no stock and no mode flags, a buy side still shows the buying-power row.
            buyButton.setBackgroundColor(-3322055);
            sellButton.setBackgroundColor(-8355712);
            holdLayout.setVisibility(View.GONE);
            buyingPowerLayout.setVisibility(View.VISIBLE);
            canBuySellView.setText(getString(R.string.trade_canbuy));
            orderSide = 0;
        }
        // In edit mode the quantity label is replaced by trade_kezhuijia.
        if (TradeConstants.isOrderPushed)
            canBuySellView.setText(getString(R.string.trade_kezhuijia));
        updateSubmitButton();
        // refreshRunnable is posted after every resume, whichever branch ran.
        codeEdit.postDelayed(this.refreshRunnable, 500L);

        // Submitting is possible only while tradeData.autoSave is true. Case 610547/610548 turns
        // it off.
        this.okButton.setEnabled(this.tradeData.autoSave);
    }

    /**
     * Touching any area that does not consume the event closes the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        hideKeyboard();
        return super.onTouchEvent(paramMotionEvent);
    }

    /**
     * Numbered callbacks for search results, quote updates, trade replies and errors. Each case
     * updates the form from tradeController or tradeData.
     */
    @Override
    public final void handleCommand(int commandType) {
        switch (commandType) {
            // Search success: the first result becomes the selected stock and is copied into both
            // shared quote holders. The exchange and account are set and holding and quote
            // requests start. Only searchResults[0] is used.
            case 83:
            case 84: { // 选中股票
                if (tradeController.detailQuote == null) {
                    tradeController.detailQuote = new PhoneSymInfoAndQuoteRes();
                }
                if (tradeController.trendQuote == null) {
                    tradeController.trendQuote = new PhoneSymInfoAndQuoteRes();
                }
                if (selectedStock == null) {
                    selectedStock = new PhoneSymInfoAndQuoteRes();
                }

                selectedStock.copyFrom(tradeController.searchResults[0]);
                tradeController.trendQuote.copyFrom(tradeController.searchResults[0]);
                tradeController.detailQuote.copyFrom(tradeController.searchResults[0]);

                // The code is filled in by the page, so the search button is off until the delayed
                // task runs.
                codeWatchEnabled = false;
                codeEdit.setText(AppUtils.bytesToString(selectedStock.signature).trim());
                codeEdit.postDelayed(new OrderPageDelayedRefreshTask(this), 1000L);
                codeEdit.clearFocus();
                String stock_code = AppUtils.decodeUtf8(selectedStock.signature);
                // Code "600604" is given exchange "T"; other codes use the symbolType mapping.
                if ("600604".equals(stock_code)) {
                    exchangeType = "T";
                } else {
                    exchangeType = AppUtils.getExchangeCode((int) selectedStock.symbolType);
                }

                // An empty exchange means the stock cannot be traded here. Only a no-data message
                // is shown and nothing is requested.
                if (!"".equals(exchangeType)) {

                    TradeSession.exchangeType = exchangeType;
                    tradeData.updateStockAccountForExchange(exchangeType);

                    tradeData.requestHoldingByCode(AppUtils.decodeUtf8(selectedStock.signature));

                    MarketSession.requestBottomData(selectedStock);
                    if (!TradeConstants.isOrderPushed) {
                        updateOrderTypeSelection();
                    }
                    // After a search, the notice shows for "K" exchanges only when network
                    // AppConfig.userId is not "1".
                    if ("1".equals(com.elsalix.network.AppConfig.userId) && "K".equals(TradeSession.exchangeType.toUpperCase())) {
                        noticeLayout.setVisibility(View.GONE);
                    } else if ("K".equals(TradeSession.exchangeType.toUpperCase())) {
                        noticeLayout.setVisibility(View.VISIBLE);
                    } else {
                        noticeLayout.setVisibility(View.GONE);
                    }

                } else {
                    MessageSender.sendText(getString(R.string.search_nodata));
                }
                break;
            }
            // Search found nothing.
            case 14212:
                MessageSender.sendText(getString(R.string.search_nodata));
                break;

            // Quote reply: totalQuote fills pendingOrder, loadEntrustData copies it into fields,
            // and refreshQuoteView draws them. The order matters because each step reads what the
            // previous one wrote.
            case 886: // 行情数据返回

                if (tradeController.detailQuote == null) {
                    break;
                }

                // A null detailQuote, as after resetOrderForm, means the reply is dropped.
                totalQuote(tradeController.detailQuote);
                loadEntrustData();
                refreshQuoteView();

                break;
            // Redraw only, with the current fields.
            case 34817:
                if (selectedStock != null) {
                    refreshQuoteView();
                }
                break;
            // Quote refresh. Unlike loadEntrustData, this auto-fill does not need userId "1", but
            // it still needs a nonzero price and must be a new order.
            case 34823:
                if (selectedStock != null) {
                    if (autoFillPrice && !TradeConstants.isOrderPushed && currentPrice != null && !"".equals(currentPrice)
                            && !"-".equals(currentPrice) && AppUtils.parseFloatSafe(currentPrice) != 0) {
                        priceEdit.setText(currentPrice);
                        autoFillPrice = false;
                    }
                    loadEntrustData();
                    refreshQuoteView();
                }
                break;
            // After an edited order is committed, the page leaves edit mode, unlocks and clears
            // the form, restores labels and button, and shows trade_order_changecommit. The side
            // is kept.
            case 34833: { // 改单提交后恢复下单界面
                String text = getString(R.string.trade_order_changecommit);
                TradeConstants.isOrderPushed = false;
                TradeConstants.isHoldPushed = false;
                orderTypeView.setEnabled(true);
                orderTypeLayout.setBackgroundColor(-3355444);
                codeEdit.setBackgroundColor(-3355444);
                nameView.setBackgroundColor(-3355444);
                nameView.setTextColor(-11711155);
                codeEdit.setTextColor(-11711155);
                orderTypeView.setTextColor(-11711155);
                buyButton.setClickable(true);
                sellButton.setClickable(true);
                codeEdit.setEnabled(true);
                codeEdit.setText("");
                nameView.setText("");
                priceEdit.clearFocus();
                amountEdit.clearFocus();
                priceEdit.setText("");
                amountEdit.setText("");
                exchangeType = "";
                tradeData.pendingOrder.stockName = "";
                searchButton.setVisibility(View.VISIBLE);
                resetButton.setClickable(true);
                if ("".equals(tradeMode) || "B".equals(tradeMode)) {
                    canBuySellView.setText(getString(R.string.trade_canbuy));
                } else if ("S".equals(tradeMode)) {
                    canBuySellView.setText(getString(R.string.trade_cansell));
                }
                resetLabels();
                updateSubmitButton();
                // The dialog uses the parent activity when there is one, otherwise this page.
                if (getParent() != null) {
                    showOrderDialog(text, getParent());
                } else {
                    showOrderDialog(text, this);
                }
                break;
            }
            // Same reset as push channel 34849.
            case 34849:
                ((TradeMainPage) getParent()).resetTradeData();
                break;
            // Shows messageText through DialogHelper.showServerNotice on the parent, or on this
            // page when there is no parent.
            case 34837:
                if (getParent() != null) {
                    DialogHelper.showServerNotice(getParent(), messageText);
                } else {
                    DialogHelper.showServerNotice(this, messageText);
                }
                break;
            // Offers a trade reconnect through DialogHelper.showReconnectTradeDialog.
            case 34848:
                DialogHelper.showReconnectTradeDialog(this);
                break;
            // Full form reset, the same as the reset button.
            case 34853:
                resetOrderForm(true);
                break;

            // Max buy quantity reply: tradeData.enableAmount is shown truncated to int, or "-"
            // when empty. Example: "1500.0" shows "1500".
            case 34820: {
                String amount = tradeData.enableAmount;
                if (amount != null && !amount.equals("")) {
                    int iAmount = (int)AppUtils.parseFloatSafe(amount);
                    bigOpenView.setText(String.valueOf(iAmount));
                } else {
                    bigOpenView.setText("-");
                }
                break;
            }
            // Asset reply: buying power from tradeData.enableBalance, then a max-buy request.
            // Nothing happens without a selected stock.
            case 34867: {
                if (selectedStock == null) {
                    return;
                }
                // Double.parseDouble runs outside the try, so a null or non-numeric enableBalance
                // throws here.
                String price = tradeData.enableBalance;
                buyingPowerView.setText(AppUtils.formatNumber(Double.parseDouble(price),5));
                try {
                    if (selectedStock != null) {
                        // This local currentPrice is the typed price, not the quote field. An
                        // empty or invalid entry falls back to sellPriceValue from the last quote.
                        String currentPrice = priceEdit.getText().toString();
                        if (currentPrice == null || "".equals(currentPrice) || !AppUtils.isValidNumber(currentPrice, true)) {
                            bigOpenView.setText("-");
                            tradeData.requestMaxBuyAmount(AppUtils.decodeUtf8(selectedStock.signature), sellPriceValue);
                        } else {
                            bigOpenView.setText("-");
                            tradeData.requestMaxBuyAmount(AppUtils.decodeUtf8(selectedStock.signature), currentPrice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Positions reply: the first entry's current_amount is shown as a whole number and its
            // enable_amount is formatted. No entries, or a null first entry, show "--".
            case 34868:
                // Only positions.get(0) is read, so more than one position row leaves the rest
                // unused.
                if (tradeData.positions.size()!= 0) {
                    if (tradeData.positions.get(0) != null) {
                        String curr_amount = (String) ((HashMap) tradeData.positions.get(0)).get("current_amount");
                        if (curr_amount != null && !curr_amount.equals("")) {
                            double dAmount = Double.parseDouble(curr_amount);
                            int iAmount = (int) dAmount;
                            holdView.setText(iAmount + "");
                        }
                        String enable_amount = (String) ((HashMap) tradeData.positions.get(0)).get("enable_amount");
                        bigOpenView.setText(AppUtils.formatNumberString(enable_amount,5));
                    } else {
                        holdView.setText("--");
                        bigOpenView.setText("--");
                    }
                } else {
                    holdView.setText("--");
                    bigOpenView.setText("--");
                }

                break;
            // Stock info reply: sets currency suffix, price step and lot size. It then asks for
            // assets (buy or empty mode) or positions (sell). Both tradeData.stockInfo and
            // selectedStock are needed.
            case 34871: {
                if (tradeData.stockInfo==null || selectedStock==null)
                    return;
                // money_type picks the suffix added to the price step label.
                currencyUnit = getCurrencyUnit((String) tradeData.stockInfo.get("money_type"));
                String stock_code = AppUtils.bytesToString(selectedStock.signature);
                // The step is queried from a price of "0", direction 1, and the upper-case
                // exchange. A step of 0 shows an empty label.
                priceStep = AppUtils.getPriceTick(TradeSession.exchangeType.toUpperCase(), "0", 1, stock_code);
                priceUnitView.setText(priceStep == 0 ? "" : priceStep + currencyUnit);
                // buy_unit becomes the lot size used by the amount buttons and submitOrder's
                // multiple check.
                buyUnit = (String) tradeData.stockInfo.get("buy_unit");
                amountUnitView.setText(buyUnit);

                // The follow-up request matches the side: assets lead to case 34867, positions to
                // case 34868.
                if ("".equals(tradeMode)) {
                    tradeData.requestAssets();
                } else if ("B".equals(tradeMode)) {
                    tradeData.requestAssets();
                } else if ("S".equals(tradeMode)) {
                    if (selectedStock != null) {
                        bigOpenView.setText("-");
                        tradeData.requestPositions(AppUtils.decodeUtf8(selectedStock.signature), TradeSession.exchangeType);
                    }
                }
                break;
            }
            // Either code turns off autoSave and disables submitting. The submit button also gets
            // a fixed color until onResume or a callback changes it.
            case 610547:
            case 610548:
                tradeData.autoSave = false;
                this.okButton.setEnabled(false);
                if (!tradeData.autoSave) {
                    this.okButton.setBackgroundColor(0xFF808080);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Converts a raw quote into the text fields of tradeData.pendingOrder that loadEntrustData
     * reads. Prices are formatted with quote.quoteFlagByte as the digit count.
     */
    private void totalQuote(PhoneSymInfoAndQuoteRes quote) {

        //市场代码
        int marketCode = quote.symbolInfo.market;


        // The raw market code is mapped through MarketSession.indexOfMarket and stored as text
        // next to the raw code.
        int outIndexType = MarketSession.indexOfMarket(marketCode);//市场代码转换

        // Writes go straight into the shared pendingOrder, so submitOrder and refreshQuoteView see
        // the new name at once.
        TradeAccount pending = tradeData.pendingOrder;
        //股票名称
        pending.stockName = AppUtils.decodeSwappedString(quote.getLocalizedBytes());
        //股票代码
        pending.stockCode = new String(quote.sessionKey);
        pending.marketName = new String(quote.symbolInfo.code);
        pending.marketIndexText = String.valueOf(outIndexType);
        pending.marketCodeText = String.valueOf(marketCode);

        //现价
        pending.priceText = AppUtils.formatFloatDigits(quote.bidPrice1, quote.quoteFlagByte);
        String bidText = null;
        String askText = null;

        // Level-1 prices and volumes are read only when that side has depth. Otherwise the price
        // becomes "-" and the old volume text stays.
        if (quote.bidDepth > 0) {
            bidText = AppUtils.formatFloatDigits(quote.bidPriceLevel1, quote.quoteFlagByte);
            pending.bidLevelText = String.valueOf(quote.bidLevels[0].time);
        }
        if (quote.askDepth > 0) {
            askText = AppUtils.formatFloatDigits(quote.askPriceLevel1, quote.quoteFlagByte);
            pending.askLevelText = String.valueOf(quote.askLevels[0].time);
        }
        if (askText == null) {
            askText = "-";
        }
        if (bidText == null) {
            bidText = "-";
        }
        // The bid-level text is stored in askText and the ask-level text in bidText.
        // loadEntrustData then reads askText as buyPrice and bidText as sellPriceText.
        pending.askText = bidText;
        pending.bidText = askText;

        StringBuffer percentStr = new StringBuffer();
        float currentValue = quote.bidPrice1;
        // With no range block for the market, the method returns here. The change, percent,
        // reference, volume and unit fields keep their previous values.
        CharacterData block = RangeCalculator.getInstance().findBlock(quote.symbolInfo.market);
        if (block == null) {
            return;
        }
        float preValue;
        // The grade picks which field gives the reference price. Grade index 1 prefers askPrice4
        // and falls back to askPrice3; others prefer askPrice3 and fall back to askPrice4.
        int index = MarketSession.setSortType(block.grade);
        if (index == 1) {
            preValue = quote.askPrice4;
            if (preValue == 0) {
                preValue = quote.askPrice3;
            }
        } else {
            preValue = quote.askPrice3;
            if (preValue == 0) {
                preValue = quote.askPrice4;
            }
        }
        //涨跌额
        float dif = currentValue - preValue;
        // When either price is 0, the change is "0", which refreshQuoteView shows as "--".
        // Example: current 10.5 and reference 10.0 give dif 0.5.
        pending.changeText = preValue == 0 || currentValue == 0 ? "0" : AppUtils.formatFloatDigits(dif, quote.quoteFlagByte);
        //涨跌幅（百分比）
        if (preValue == 0 || currentValue == 0) {
            percentStr.delete(0, percentStr.length());
            percentStr.insert(0, " -");
        } else {
            // Percent = dif × 100 / reference with 2 digits, and " -" when either price is 0.
            // Example: 0.5 × 100 / 10.0 = 5, giving "5.00".
            percentStr.delete(0, percentStr.length());
            percentStr.append(AppUtils.formatFloatDigits(dif * 100f / preValue, 2));
        }
        pending.changePercentText = percentStr.toString();

        // latestText is quote.settlePrice truncated to a long.
        pending.latestText = String.valueOf((long) quote.settlePrice);

        //昨收价
        pending.referenceText = AppUtils.formatFloatDigits(preValue, quote.quoteFlagByte);
        // volumeDiffText is the truncated settlePrice minus quote.askVolume1.
        pending.volumeDiffText = String.valueOf((long) quote.settlePrice - quote.askVolume1);
        // unitText comes from quote.updateTime. loadEntrustData parses it as an int and replaces 0
        // with "1".
        pending.unitText = String.valueOf(quote.updateTime);
        pending.tradeTimeText = AppUtils.bytesToString(quote.reserveB);
    }
}
