/*
 * Trade settings page that wires listeners, each given this page, to two check boxes, four rows
 * and an exit button. On resume it reloads the stored trade settings and sets both check boxes
 * from them. It answers the same disconnect, reload and server-notice commands as the other trade
 * pages.
 */
package com.elsalix.trade;

import com.app.util.AppLog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.app.session.MarketSession;
import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

public class TradeMorePage extends BaseActivity {
    private RelativeLayout accountLayout ;
    private RelativeLayout passwordLayout ;
    private RelativeLayout watchlistLayout;
    private RelativeLayout riskLayout;
    /**行情库对象*/
    private MarketSession service;
    /**交易库对象*/
    private TradeSession config = null;
    private ImageView accountIcon;
    private ImageView passwordIcon;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach these
     * check boxes directly.
     */
    CheckBox riskHintCheck;
    CheckBox watchlistCheck;
    private Button exitButton;

    @Override
    public final void handleCommand(int iCommand){
        switch(iCommand){
            //交易库断开连接
            case 34848:
                DialogHelper.showReconnectTradeDialog(this);
                break;
            //交易库列队重新加载
            case 34849:
                ((TradeMainPage)getParent()).resetTradeData();
                break;
            //服务器提示
            case 34837:
                if(getParent()!= null){
                    DialogHelper.showServerNotice(getParent(), messageText);
                }
                else {
                    DialogHelper.showServerNotice(this, messageText);
                }
                break;
        }
    }

    @Override
    protected final void initTitleBar(ActivityInterface paramActivityInterface) {
        setContentView(R.layout.activity_trademore);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result codes; no result is acted on here.
        AppLog.debugLog.logDebug("requestCode",String.valueOf(requestCode));
        AppLog.debugLog.logDebug("resultCode",String.valueOf(resultCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        requestNoTitle();
        super.onCreate(savedInstanceState);
        this.service = MarketSession.getInstance();
        this.config = HomeFramework.instance.sessionState;
        this.riskHintCheck = (CheckBox) findViewById(R.id.fxts);
        this.watchlistCheck = (CheckBox) findViewById(R.id.zixuan);
        this.accountIcon = (ImageView) findViewById(R.id.zjzh);
        this.passwordIcon = (ImageView) findViewById(R.id.xgmm);
        this.passwordLayout = (RelativeLayout) findViewById(R.id.layout_xgmm);
        this.accountLayout = (RelativeLayout) findViewById(R.id.layout_zjzh);
        this.watchlistLayout = (RelativeLayout)findViewById(R.id.layout_zixuan);
        this.riskLayout = (RelativeLayout)findViewById(R.id.layout_fengxian);
        this.exitButton = (Button) findViewById(R.id.btnexit);

        // Listeners are attached once here, before onResume calls setChecked, and Android fires an
        // OnCheckedChangeListener whenever setChecked changes the state, so these listeners also
        // run on resume.
        this.riskHintCheck.setOnCheckedChangeListener(new MorePageToggleListener(this));
        this.watchlistCheck.setOnCheckedChangeListener(new MorePageCheckedListener(this));

        this.passwordLayout.setOnClickListener(new MorePageChangePwListener(this));
        this.accountLayout.setOnClickListener(new MorePageChangeAccountListener(this));
        this.riskLayout.setOnClickListener(new MorePageFirstProxyClickListener(this));
        this.watchlistLayout.setOnClickListener(new MorePageSecondProxyClickListener(this));
        this.exitButton.setOnClickListener(new MorePageMainRefreshListener(this));
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        // Like the money page, this casts getParent() to TradeMainPage, so the page must be
        // embedded in it.
        super.onResume();
        ((TradeMainPage)getParent()).subTitleView.setText(TradeSession.currentFundAccount + "(" +
                ((TradeMainPage)getParent()).getAccountTypeName() + ")▼");
        // Reloads the stored trade settings before tradeSelect is read below.
        AppConfig.getStorage().configState.load();
        //风险提示
        AppConfig.selectedIndex = 30;
        // TradeRiskPage stores 1 in pollInterval when its no-more-hint box is ticked, so the
        // risk-hint box shows unchecked for 1; any other value, including 0, shows it checked.
        if(AppConfig.pollInterval==1){
            riskHintCheck.setChecked(false);
        }else{
            riskHintCheck.setChecked(true);
        }
        //前台刷新
        if(AppConfig.getStorage().configState.tradeSelect == 1){
            // Only tradeSelect equal to 1, as read after the load above, checks the box; every
            // other value unchecks it.
            watchlistCheck.setChecked(true);
        }else{
            watchlistCheck.setChecked(false);
        }
    }
}
