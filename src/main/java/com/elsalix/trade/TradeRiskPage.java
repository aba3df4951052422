/*
 * Risk notice page whose body text comes from a string resource, while the launching intent's
 * extras supply title, context and type. The OK button stores the no-more-hint choice in
 * AppConfig.pollInterval, saves configState and closes the page. It then opens TradeMainPage or
 * TradeChangeAccountPage depending on that choice, the saved agreeChecked flag and the fund
 * account count. Back and cancel both clear the logged-in flag and close the page. The static
 * instance field refers to the most recently created page.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

public class TradeRiskPage extends ActivityInterface implements View.OnClickListener {
    /**
     * Assigned in onCreate, so it points at the newest page of this type.
     */
    public static TradeRiskPage instance;
    private String contextText = "";
    private String titleText = "";
    private TextView contentView = null;
    private TextView titleView = null;
    private Button backButton;
    private Button leftButton;
    private Button searchButton;
    private Button okButton;
    private Button cancelButton;
    private FrameLayout backButtonLayout;
    private int pageType = -1;
    private CheckBox noMoreHintCheck = null;
    private int mode = 0;

    @Override
    public final void handleCommand(int iCommand){
        switch(iCommand){
            case 38:
                // Replaces the resource text set in onCreate with the context string read from the
                // intent extras.
                contentView.setText(this.contextText);
                contentView.invalidate();
                break;
            case 81:
                break;
            //交易库断开连接
            case 34848:
                DialogHelper.showReconnectTradeDialog(this);
                break;
            case 34851:
                // The dialog's only button runs RiskPageConfirmListener, built with this page.
                new AlertDialog.Builder(this)
                        .setIcon(null)
                        .setTitle("交易服务器提示")
                        .setMessage(messageText)
                        .setNegativeButton("确定",
                                new RiskPageConfirmListener(this))
                        .show();
                break;
        }
    }

    @Override
    public final void startMessageActivity(Class paramClass, String paramString1, String paramString2, int paramInt) {
        // Sends code 87 before launching; the extras use the keys title, context and iType that
        // this class's onCreate reads, so a target of this class finds them.
        MessageSender.sendCode(87);
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        localBundle.putString("title", paramString1);
        localBundle.putString("context", paramString2);
        localBundle.putInt("iType", paramInt);
        localIntent.putExtras(localBundle);
        localIntent.setClass(this, paramClass);
        // finish only schedules this page's destruction, so the startActivity call after it still
        // runs from this context.
        finish();
        startActivity(localIntent);
    }

    /**退出并清除登录状态*/
    private void resetAndExit() {
        // Clears the login flag and pollInterval in memory; this path does not call
        // configState.save, unlike the OK path.
        HomeFramework.instance.sessionState.loggedIn = false;
        AppConfig.pollInterval = 0;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
            case R.id.back_btn_layout:
                resetAndExit();
                break;
            case R.id.ok_btn:
                // A ticked box stores 1 and an unticked one 0; the box starts unticked in
                // onCreate, so OK without ticking stores 0.
                if (noMoreHintCheck.isChecked()) {
                    AppConfig.pollInterval = 1;
                }
                else {
                    AppConfig.pollInterval = 0;
                }
                AppConfig.getStorage().configState.save();
                finish();
                boolean isAgreeChecked = AppConfig.getStorage().configState.agreeChecked;
                // pollInterval was set just above from the check box, so isRisk is true exactly
                // when the box was unticked.
                boolean isRisk = AppConfig.pollInterval == 0;
                // Needs fundAccounts to be non-null; more than one entry counts as several
                // accounts.
                boolean isManyAccount = HomeFramework.instance.sessionState.fundAccounts.size()>1;
                Intent startIntent;
                // With one fund account or none, OK goes to TradeMainPage. With several, a
                // pollInterval other than 0 sets agreeChecked and goes to account switching. A
                // pollInterval of 0 goes to account switching only if agreeChecked was already
                // set, and clears it; otherwise it goes to the main page. For example, with two
                // accounts, pollInterval 0 and the flag true, OK opens the switch page and clears
                // the flag, so the next OK goes to the main page.
                if( isManyAccount ) {
                    if (isRisk) {
                        if ( !isAgreeChecked) {
                            startIntent = new Intent(this, TradeMainPage.class);
                        }
                        else {//标志为true时清除标志并进入切换账号页面
                            AppConfig.getStorage().configState.agreeChecked = false;
                            AppConfig.getStorage().configState.save();
                            startIntent = new Intent(this, TradeChangeAccountPage.class);
                            startIntent.putExtra("source", "RiskPage");
                        }
                    }
                    else {
                        AppConfig.getStorage().configState.agreeChecked = true;
                        AppConfig.getStorage().configState.save();
                        startIntent = new Intent(this, TradeChangeAccountPage.class);
                        startIntent.putExtra("source", "RiskPage");
                    }
                }
                else { //可用资金账号数不多于1时跳转到交易首页
                    startIntent = new Intent(this, TradeMainPage.class);
                }
                // Every branch above assigns startIntent, so exactly one page opens after this one
                // finishes.
                startActivity(startIntent);
                break;
            case R.id.ok_cancel:
                resetAndExit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        requestNoTitle();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trade_risk);
        instance = this;
        // Set in onCreate here, while the money and more pages set their own values in onResume.
        AppConfig.selectedIndex = 15;

        Bundle localBundle = getIntent().getExtras();
        // getExtras() must return a bundle; a launch without extras throws here, and
        // startMessageActivity supplies all three keys.
        this.titleText = localBundle.getString("title");
        this.contextText = localBundle.getString("context");
        this.pageType = localBundle.getInt("iType");

        this.titleView = (TextView)findViewById(R.id.title_view);
        this.backButton = (Button)findViewById(R.id.back_btn);
        this.backButtonLayout = (FrameLayout)findViewById(R.id.back_btn_layout);
        this.leftButton = (Button)findViewById(R.id.left_btn);
        this.searchButton = (Button)findViewById(R.id.search_btn);
        this.okButton = (Button)findViewById(R.id.ok_btn);
        this.cancelButton = (Button)findViewById(R.id.ok_cancel);
        this.contentView = (TextView)findViewById(R.id.t_newstext);
        this.titleView.setText(getString(R.string.trade_fegnxiantitle));
        // The body starts as the resource text; command 38 later swaps in contextText from the
        // extras.
        this.contentView.setText(getString(R.string.fengxiantishi));

        this.noMoreHintCheck = (CheckBox)this.findViewById(R.id.cbnomorehint);
        this.noMoreHintCheck.setChecked(false);

        this.backButtonLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.leftButton.setVisibility(View.GONE);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        this.searchButton.setVisibility(View.GONE);
        // Loads stored settings so agreeChecked is current when OK is pressed.
        AppConfig.getStorage().configState.load();
    }




}
