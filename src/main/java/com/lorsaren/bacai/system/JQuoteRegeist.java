/*
 * Lists registration companies and prepares the server connection. onCreate shuffles the server
 * addresses and names together, stores them in AppConfig and calls queryStatus on the market
 * session connection. The list stays empty until handleCommand receives code 128, which fills it
 * from the static companies list and installs RegeistItemClickListener. onActivityResult closes
 * this screen when request 5 returns result 6, the result JQuoteRegeistCompany sets before
 * finishing.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.app.session.MarketSession;
import com.app.util.AppConfig;
import com.app.util.CompanyInfo;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class JQuoteRegeist extends ActivityInterface {
    /**
     * Shared with JQuoteRegeistCompany, which filters it by place. It must be filled before code
     * 128 arrives, because getCompanyNames reads its size directly.
     */
    public static List companies;
    private ListView listView;
    ArrayList listItems;

    /**
     * Builds one row map per company, keyed title and img to match the adapter's from-array, and
     * every row shares the rightmore drawable. An empty companies list gives an empty adapter.
     */
    private ArrayList buildListItems() {
        this.listItems = new ArrayList();
        List names = getCompanyNames();
        int size = names.size();
        String[] titles = new String[size];
        for (int i = 0; i < names.size(); i++) {
            titles[i] = (String) names.get(i);
        }
        for (int row = 0; row < size; row++) {
            HashMap item = new HashMap();
            item.put("title", titles[row]);
            item.put("img", Integer.valueOf(R.drawable.rightmore));
            this.listItems.add(item);
        }
        return this.listItems;
    }

    /**
     * Names are trimmed, so leading or trailing spaces in CompanyInfo do not reach the list.
     */
    private static List getCompanyNames() {
        List companyList = companies;
        ArrayList names = new ArrayList();
        for (int i = 0; i < companyList.size(); i++) {
            names.add(((CompanyInfo) companyList.get(i)).getName().trim());
        }
        return names;
    }

    @Override
    public final void handleCommand(int commandId) {
        switch (commandId) {
            case 128:
                this.listView.setAdapter(new SimpleAdapter(this, buildListItems(), R.layout.regeist_list_item, new String[]{"title", "img"}, new int[]{R.id.title, R.id.img}));
                this.listView.setOnItemClickListener(new RegeistItemClickListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initTitleBar(ActivityInterface activityInterface) {
        super.initTitleBar(activityInterface);
        setContentView(R.layout.regeist);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == 6) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String[] serverIPs = getResources().getStringArray(R.array.serverIP);
        String port = getResources().getString(R.string.serverPort);
        String[] serverNames = getResources().getStringArray(R.array.serverName);
        // The names array is indexed alongside the addresses, so it needs at least as many entries
        // as serverIP. With one address or none, no shuffle happens.
        int length = serverIPs != null ? serverIPs.length : 0;
        if (length > 1) {
            // shuffle the server list, keeping names paired with addresses
            Random random = new Random();
            // Each position i is swapped with a random index j in [0, length), which may be i
            // itself.
            for (int i = 0; i < length; i++) {
                int j = random.nextInt(length);
                String tempAddress = serverIPs[i];
                String tempName = serverNames[i];
                serverIPs[i] = serverIPs[j];
                serverNames[i] = serverNames[j];
                serverIPs[j] = tempAddress;
                serverNames[j] = tempName;
            }
        }
        AppConfig.hostList = serverIPs;
        AppConfig.remoteHost = port;
        AppConfig.localPort = port;
        AppConfig.portList = serverNames;
        MarketSession.getInstance().connection.queryStatus();
        this.listView = (ListView) findViewById(R.id.list);
    }
}
