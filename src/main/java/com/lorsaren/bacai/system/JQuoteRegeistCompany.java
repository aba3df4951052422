/*
 * Shows the companies from JQuoteRegeist.companies whose trimmed place equals the place extra in
 * the starting intent, one title per row. RegeistCompanyItemClickListener handles a picked row.
 * When request 2 returns result 3, this screen sets result 6 and finishes, passing the completion
 * back to its caller.
 */
package com.lorsaren.bacai.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.app.util.CompanyInfo;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JQuoteRegeistCompany extends Activity {
    private ListView listView;
    private List companyItems = new ArrayList();
    List matchedCompanies = new ArrayList();
    List displayedCompanies = new ArrayList();
    String place;
    ArrayList listItems;

    private ArrayList buildListItems() {
        this.listItems = new ArrayList();
        for (int i = 0; i < this.displayedCompanies.size(); i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("title", ((CompanyInfo) this.displayedCompanies.get(i)).getName().trim().toString());
            this.listItems.add(hashMap);
        }
        return this.listItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 3) {
            setResult(6);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.regeist);
        setTitle(R.string.regist_company_name);
        this.listView = (ListView) findViewById(R.id.list);
        // The caller must supply a place extra. Only the company's place is trimmed before
        // comparing, so the extra has to match without surrounding spaces.
        this.place = getIntent().getStringExtra("place").toString();
        List list = JQuoteRegeist.companies;
        for (int i = 0; i < list.size(); i++) {
            if (((CompanyInfo) list.get(i)).getPlace().trim().equals(this.place)) {
                this.matchedCompanies.add(list.get(i));
            }
        }
        // displayedCompanies now refers to the same list object as matchedCompanies, and
        // buildListItems reads it.
        this.displayedCompanies = this.matchedCompanies;
        this.listView.setAdapter(new SimpleAdapter(this, buildListItems(), R.layout.regeist_company, new String[]{"title"}, new int[]{R.id.title}));
        this.listView.setOnItemClickListener(new RegeistCompanyItemClickListener(this));
    }
}
