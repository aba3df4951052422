/*
 * Shows a text summary of the connection setup, read from AppConfig and the MarketSession
 * singleton: login type, authorization and quote addresses, the trade server list, system name,
 * expiry date and company. It answers only code 80, with the kick-out dialog. It wires back
 * buttons and two further buttons handled by GprsOpenClickListener and GprsSettingsClickListener.
 */
package com.lorsaren.bacai.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

public class JQuoteSystemState extends ActivityInterface {
    public static JQuoteSystemState instance;

    @Override
    public final void handleCommand(int commandId) {
        switch (commandId) {
            case 80:
                DialogHelper.showKickOutDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initTitleBar(ActivityInterface activityInterface) {
        super.initTitleBar(activityInterface);
        setContentView(R.layout.layout_quotesystemstate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppConfig.selectedIndex = 17;
        setTitle(R.string.system_info);
        String str;
        // With no trade server addresses, the trade section is empty. Otherwise each entry adds a
        // line with its marker and name, then its address indented below. tradeServerNames must be
        // at least as long as the addresses array.
        if (MarketSession.getInstance().tradeServerAddresses == null) {
            str = "";
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            int length = MarketSession.getInstance().tradeServerAddresses.length;
            for (int i = 0; i < length; i++) {
                stringBuffer.append("\n");
                // mark the trade server currently in use
                stringBuffer.append((AppConfig.updating && AppConfig.getStorage().configState.autoConnect == i) ? "★" : "\t");
                stringBuffer.append(MarketSession.getInstance().tradeServerNames[i]).append(" : ").append("\n\t\t").append(MarketSession.getInstance().tradeServerAddresses[i]);
            }
            str = stringBuffer.toString();
        }
        str = new StringBuffer().append(getString(R.string.system_login_type)).append(new StringBuilder().append("NET或WIFI").append("\n").toString()).append(getString(R.string.system_auth_url)).append(AppConfig.localHost + "\n").append(getString(R.string.system_hp_url)).append(AppConfig.remoteAddress + "\n").append(getString(R.string.system_trade_url)).append(str + "\n").append(getString(R.string.system_name)).append(MarketSession.getInstance().systemName + "\n").append(getString(R.string.system_out_of_date)).append(MarketSession.getInstance().expiryDate + "\n").append(getString(R.string.system_company)).append(MarketSession.getInstance().companyName + "\n").toString();
        boolean autoReconnect = AppConfig.autoReconnect;
        ((TextView) findViewById(R.id.txtSystemState)).setText(str);
        ((Button) findViewById(R.id.btngoupok)).setOnClickListener(new GprsOpenClickListener(this));
        ((Button) findViewById(R.id.btngoupback)).setOnClickListener(new SystemStateBackClickListener(this));
        // btnCommodityName and btngoupback both go through SystemStateBackClickListener.
        Button button = (Button) findViewById(R.id.btnCommodityName);
        button.setText("返回");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new SystemStateBackClickListener(this));
        button = (Button) findViewById(R.id.btnRight);
        button.setText(R.string.system_static);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new GprsSettingsClickListener(this));
    }
}
