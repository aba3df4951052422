/*
 * Handles a tap in the account list. It reads the row's fund_account, makes that the session's
 * current fund account and saves it to the stored config. It then loads that account's shareholder
 * accounts and rebuilds the list adapter so the list redraws.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;

import com.brilaria.session.TradeSession;
import com.app.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

final class FundAccountClickListener implements android.widget.AdapterView.OnItemClickListener {
	final TradeChangeAccountPage page;

	FundAccountClickListener(TradeChangeAccountPage tradechangeaccountpage) {
		page = tradechangeaccountpage;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The row index selects the map in page.accounts; session and page both receive the same
		// fund_account string.
		TradeSession.currentFundAccount = (String)((HashMap)page.accounts.get(i)).get("fund_account");
		page.currentAccount = (String)((HashMap)page.accounts.get(i)).get("fund_account");
		
		AppConfig.getStorage().configState.fundAccount = TradeSession.currentFundAccount;
		AppConfig.getStorage().configState.save();
		
		// Looks up the new account's shareholder list by fund account, so it relies on the session
		// value set just above.
		page.pageData.shareholderAccounts = (ArrayList)page.pageData.fundAccountsByBranch.get(TradeSession.currentFundAccount);
		
		
		page.adapter = null;
		// Building a fresh adapter and setting it again makes the list redraw against the new
		// current account.
		page.adapter = new TradeChangeAccountPageAdapter(page, page, page.accounts);
		
		page.accountList.setAdapter(page.adapter);
	}
}
