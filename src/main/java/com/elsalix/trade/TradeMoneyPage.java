/*
 * Shows the trading account's funds as up to three currency rows. On command 34867, handleCommand
 * reads the shared trade session's balances list and maps each entry to a row by its money_type
 * code. It then writes formatted figures into that row's text views and makes the row visible. The
 * views are looked up once in onCreate, so commands that draw must arrive after onCreate has run.
 * On resume the page refreshes the parent TradeMainPage's subtitle and asks the session for
 * operator info. Some paths cast getParent() to TradeMainPage, so the page must be hosted inside
 * one.
 */
package com.elsalix.trade;

import com.app.util.AppLog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.app.session.MarketSession;
import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeMoneyPage extends BaseActivity{
    /**保存服务器传来的的资金数据*/
    public ArrayList balanceList;
    /**行情库对象*/
    MarketSession service;
    /**交易库对象*/
    public TradeSession config = null;

    /**可用余额*/
    private TextView enableBalance3;
    /**冻结金额*/
    private TextView frozenBalance3;
    /**可取金额*/
    private TextView fetchBalance3;
    /**可转金额*/
    private TextView transferBalance3;
    /**参考市值*/
    private TextView marketValue3;
    /**参考资产*/
    private TextView asset3;
    /**币种名称*/
    private TextView moneyType3;

    /**
     * The 1/2/3 suffix on these view fields is the display row, not a currency: row 1 takes
     * money_type "2", row 2 type "1" and row 3 type "0", as set by the index mapping in
     * handleCommand.
     */
    private TextView enableBalance2;
    /**冻结金额*/
    private TextView frozenBalance2;
    /**可取金额*/
    private TextView fetchBalance2;
    /**可转金额*/
    private TextView transferBalance2;
    /**参考市值*/
    private TextView marketValue2;
    /**参考资产*/
    private TextView asset2;
    /**币种名称*/
    private TextView moneyType2;

    private TextView enableBalance1;
    /**冻结金额*/
    private TextView frozenBalance1;
    /**可取金额*/
    private TextView fetchBalance1;
    /**可转金额*/
    private TextView transferBalance1;
    /**参考市值*/
    private TextView marketValue1;
    /**参考资产*/
    private TextView asset1;
    /**币种名称*/
    private TextView moneyType1;

    /**
     * Row containers; this class only ever sets them VISIBLE, so a row shown once stays shown for
     * the life of the page even if a later update has fewer entries.
     */
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;

    /**当前处理的币种资金数据*/
    HashMap currentBalance;

    /**人民币*/
    private String rmbName;
    /**美元*/
    private String usdName;
    /**港币*/
    private String hkdName;

    /**
     * Turns an empty formatted result into "0" so a blank field still shows a number; a null
     * passes through unchanged because "".equals(null) is false.
     */
    private static String emptyToZero(String value){
        return "".equals(value) ? "0" : value;
    }

    @Override
    public final void handleCommand(int iCommand){
        switch(iCommand){
            //交易库断开连接
            case 34848:
                // Uses this activity as the dialog owner, while the server-notice case below
                // prefers the parent.
                DialogHelper.showReconnectTradeDialog(this);
                break;
            //交易库列队重新加载
            case 34849:
                ((TradeMainPage)getParent()).resetTradeData();
                break;
            //资金数据返回
            case 34867:
                // balanceList and arr refer to the same list object as config.balances, so changes
                // made to that object are seen through both.
                this.balanceList = TradeMoneyPage.this.config.balances;
                ArrayList arr = this.balanceList;
                // index[k] holds the list position of the entry for display row k+1; slots start
                // at 0 and stay 0 when no entry has the matching code, so such a row shows the
                // first entry.
                int index[] = new int[3];
                if (arr != null){
                    int iNum = arr.size();
                    // An empty list leaves every row untouched and returns without reaching the
                    // break; a null list skips straight to the break with nothing drawn.
                    if (iNum <= 0) {
                        AppLog.debugLog.logDebug("","");
                        return;
                    }
                    //获取币种名称
                    for (int i=0;iNum > i;i++) {
                        // Each entry must be a HashMap whose money_type is a String, or the casts
                        // throw ClassCastException; if two entries share a code, the later
                        // position wins. For entries [type "0", type "2", type "1"], index becomes
                        // {1, 2, 0}, so row 1 shows entry 1, row 2 entry 2 and row 3 entry 0.
                        String typeName = (String)((HashMap)arr.get(i)).get("money_type");
                        if ("0".equals(typeName)) {
                            index[2] = i;
                        }
                        else if ("1".equals(typeName)) {
                            index[1] = i;
                        }
                        else if ("2".equals(typeName)) {
                            index[0] = i;
                        }
                    }
                    //币种索引为2 ，即为 商品可用为第一行
                    this.currentBalance  = (HashMap)
                            arr.get(index[0]);
                    // The row is drawn only when the chosen list slot holds a non-null map.
                    if (this.currentBalance != null){
                        // The frozen figure is the sum of frozen_balance and cash_on_hold after
                        // each is parsed; for example "100.5" and "20" give 120.5, which is then
                        // passed to formatNumberString as a string.
                        String frozen_balance = (String)this.currentBalance.get("frozen_balance");
                        String cash_on_hold = (String)this.currentBalance.get("cash_on_hold");

                        //冻结金额 = frozen_balance + cash_on_hold
                        double freezeCount = AppUtils.parseDoubleSafe(frozen_balance) + AppUtils.parseDoubleSafe(cash_on_hold);

                        this.layout1.setVisibility(View.VISIBLE);
                        // Each figure goes through AppUtils.formatNumberString with the digit
                        // count given as its second argument, then emptyToZero replaces a blank
                        // result.
                        this.enableBalance1.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("enable_balance"),2)));
                        this.frozenBalance1.setText(emptyToZero(AppUtils.formatNumberString(String.valueOf(freezeCount), 2)));
                        this.fetchBalance1.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("fetch_balance"),2)));
                        this.transferBalance1.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("transfer_balance"),2)));
                        this.marketValue1.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("market_value"),2)));
                        this.asset1.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("asset"),5)));
                        // The label comes from the drawn entry's own money_type, so it names the
                        // currency actually shown even when the index slot fell back to position
                        // 0.
                        String temptypeName = this.currencyName((String)this.currentBalance.get("money_type"));
                        this.moneyType1.setText(temptypeName);
                    }
                    //美元
                    if (iNum >= 2) {
                        // Rows 2 and 3 are tried only when the list has at least two or three
                        // entries; these checks count entries, not which codes were found.
                        this.currentBalance  = (HashMap)
                                arr.get(index[1]);
                        if (this.currentBalance != null){
                            String frozen_balance = (String) this.currentBalance.get("frozen_balance");
                            String cash_on_hold = (String) this.currentBalance.get("cash_on_hold");
                            //冻结金额 = frozen_balance + cash_on_hold
                            double freezeCount = AppUtils.parseDoubleSafe(frozen_balance) + AppUtils.parseDoubleSafe(cash_on_hold);

                            this.layout2.setVisibility(View.VISIBLE);
                            this.enableBalance2.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("enable_balance"),5)));
                            this.frozenBalance2.setText(emptyToZero(AppUtils.formatNumberString(String.valueOf(freezeCount),3)));
                            this.fetchBalance2.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("fetch_balance"),2)));
                            this.transferBalance2.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("transfer_balance"),2)));
                            this.marketValue2.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("market_value"),2)));
                            this.asset2.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("asset"),2)));
                            String temptypeName = this.currencyName((String)this.currentBalance.get("money_type"));
                            this.moneyType2.setText(temptypeName);
                        }
                        //人民币
                        if (iNum >= 3) {
                            // Nested inside the row-2 check, so row 3 needs iNum of at least 3.
                            this.currentBalance  = (HashMap)
                                    arr.get(index[2]);
                            if (this.currentBalance != null){
                                this.layout3.setVisibility(View.VISIBLE);
                                String frozen_balance = (String) this.currentBalance.get("frozen_balance");
                                String cash_on_hold = (String) this.currentBalance.get("cash_on_hold");
                                //冻结金额 = frozen_balance + cash_on_hold
                                double freezeCount = AppUtils.parseDoubleSafe(frozen_balance) + AppUtils.parseDoubleSafe(cash_on_hold);
                                this.enableBalance3.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("enable_balance"),5)));
                                this.frozenBalance3.setText(emptyToZero(AppUtils.formatNumberString(String.valueOf(freezeCount),2)));
                                this.fetchBalance3.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("fetch_balance"),2)));
                                this.transferBalance3.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("transfer_balance"),2)));
                                this.marketValue3.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("market_value"),2)));
                                this.asset3.setText(emptyToZero(AppUtils.formatNumberString((String)this.currentBalance.get("asset"),2)));
                                String temptypeName = this.currencyName((String)this.currentBalance.get("money_type"));
                                this.moneyType3.setText(temptypeName);
                            }
                        }
                    }

                }
                break;
            //服务器提示
            case 34837:
                // Server notices use the parent activity as dialog owner when this page is
                // embedded and fall back to this activity otherwise; messageText is an inherited
                // field, read as it stands when the command arrives.
                if(getParent()!= null){
                    DialogHelper.showServerNotice(getParent(), messageText);
                }
                else {
                    DialogHelper.showServerNotice(this, messageText);
                }
                break;
        }
    }

    /**返回币种类型名称*/
    private String currencyName(String type) {
        // Maps money_type codes "0", "1" and "2" to the names loaded in onCreate; any other code,
        // including null, yields null. Before onCreate has loaded the names, each branch also
        // yields null.
        if("0".equals(type)) {
            return rmbName;
        }else if("1".equals(type)) {
            return usdName;
        }else if("2".equals(type)) {
            return hkdName;
        }
        return null;
    }

    @Override
    protected final void initTitleBar(ActivityInterface paramActivityInterface) {
        // This is the only place the class sets a content view, so findViewById in onCreate finds
        // the views only if this layout is already in place by then.
        setContentView(R.layout.activity_trademoney);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Asked for before super.onCreate, since Android window features must be requested before
        // content is added.
        requestNoTitle();
        super.onCreate(savedInstanceState);
        this.service = MarketSession.getInstance();
        // Shares the session held by HomeFramework.instance; handleCommand later reads its
        // balances, so HomeFramework.instance must be set before this page is created.
        this.config = HomeFramework.instance.sessionState;

        this.layout1 = (LinearLayout)findViewById(R.id.layout1);
        this.enableBalance1 = (TextView)findViewById(R.id.money_keyong1);
        this.frozenBalance1 = (TextView)findViewById(R.id.money_djzj1);
        this.fetchBalance1 = (TextView)findViewById(R.id.money_kqzj1);
        this.transferBalance1= (TextView)findViewById(R.id.money_kzzzj1);
        this.marketValue1 = (TextView)findViewById(R.id.money_cksz1);
        this.asset1 = (TextView)findViewById(R.id.money_zichan1);
        this.moneyType1 = (TextView)findViewById(R.id.money_type1);

        this.layout2 = (LinearLayout)findViewById(R.id.layout2);
        this.enableBalance2 = (TextView)findViewById(R.id.money_keyong2);
        this.frozenBalance2 = (TextView)findViewById(R.id.money_djzj2);
        this.fetchBalance2 = (TextView)findViewById(R.id.money_kqzj2);
        this.transferBalance2 = (TextView)findViewById(R.id.money_kzzzj2);
        this.marketValue2 = (TextView)findViewById(R.id.money_cksz2);
        this.asset2 = (TextView)findViewById(R.id.money_zichan2);
        this.moneyType2 = (TextView)findViewById(R.id.money_type2);

        this.layout3 = (LinearLayout)findViewById(R.id.layout3);
        this.enableBalance3 = (TextView)findViewById(R.id.money_keyong3);
        this.frozenBalance3 = (TextView)findViewById(R.id.money_djzj3);
        this.fetchBalance3 = (TextView)findViewById(R.id.money_kqzj3);
        this.transferBalance3 = (TextView)findViewById(R.id.money_kzzzj3);
        this.marketValue3 = (TextView)findViewById(R.id.money_cksz3);
        this.asset3 = (TextView)findViewById(R.id.money_zichan3);
        this.moneyType3 = (TextView)findViewById(R.id.money_type3);

        // Cached here so currencyName can return them; they stay null until this runs.
        rmbName = getString(R.string.trade_renmingbi);
        usdName = getString(R.string.trade_meiyuan);
        hkdName = getString(R.string.trade_gangbi);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        // Casting getParent() assumes the page runs inside TradeMainPage; a null or different
        // parent throws here. The subtitle shows the current fund account, then the parent's
        // account type name in parentheses, then ▼.
        super.onResume();
        ((TradeMainPage)getParent()).subTitleView.setText(TradeSession.currentFundAccount + "(" +
                ((TradeMainPage)getParent()).getAccountTypeName() + ")▼");
        // selectedIndex is a shared static that each of these trade pages sets to its own value,
        // so the page that set it last decides it.
        AppConfig.selectedIndex = 26;
        // Requests operator info each time the page returns to the foreground, not only on first
        // creation.
        this.config.requestOperatorInfo();
    }
}
