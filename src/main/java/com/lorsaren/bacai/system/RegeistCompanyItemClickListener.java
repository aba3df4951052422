/*
 * Turns a tap on a company row into a JQuoteSendMessage launch. The tapped position picks a
 * CompanyInfo whose id, name and tel are trimmed and sent as bundle extras.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.util.CompanyInfo;

final class RegeistCompanyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    RegeistCompanyItemClickListener(JQuoteRegeistCompany jquoteregeistcompany) {
        activity = jquoteregeistcompany;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, JQuoteSendMessage.class);
        Bundle bundle = new Bundle();
        // Position i indexes this activity's displayedCompanies list, which must match the adapter's order.
        // The id comes from getCompanyId, not getId.
        bundle.putString("id", ((CompanyInfo)activity.displayedCompanies.get(i)).getCompanyId().toString().trim());
        // Each field goes through toString().trim(), so surrounding whitespace is dropped, and a
        // null field throws NullPointerException before anything starts.
        bundle.putString("name", ((CompanyInfo)activity.displayedCompanies.get(i)).getName().toString().trim());
        bundle.putString("tel", ((CompanyInfo)activity.displayedCompanies.get(i)).getTel().toString().trim());
        intent.putExtras(bundle);
        // Request code 2 labels this launch, so the result comes back to JQuoteRegeistCompany's
        // onActivityResult.
        activity.startActivityForResult(intent, 2);
    }

    final JQuoteRegeistCompany activity;
}
