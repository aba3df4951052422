package com.lorsaren.bacai.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.util.CompanyInfo;

final class RegeistItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    RegeistItemClickListener(JQuoteRegeist jquoteregeist) {
        activity = jquoteregeist;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, JQuoteSendMessage.class);
        Bundle bundle = new Bundle();
        // Position i indexes the static companies list, so that list must match the adapter's order
        // and size, or the wrong company is sent.
        bundle.putString("id", ((CompanyInfo)JQuoteRegeist.companies.get(i)).getId().toString().trim());
        bundle.putString("name", ((CompanyInfo)JQuoteRegeist.companies.get(i)).getName().toString().trim());
        bundle.putString("tel", ((CompanyInfo)JQuoteRegeist.companies.get(i)).getTel().toString().trim());
        intent.putExtras(bundle);
        // Request code 2 identifies this result when it returns to the activity.
        activity.startActivityForResult(intent, 2);
    }

    final JQuoteRegeist activity;
}
