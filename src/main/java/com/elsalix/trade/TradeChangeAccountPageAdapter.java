/*
 * List adapter that shows one row per account map. Each row shows fund_account plus a suffix
 * chosen by asset_prop. The row equal to page.currentAccount gets blue text and a visible button.
 * Rows are recycled, with an AccountViewHolder kept in each view's tag.
 */
package com.elsalix.trade;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

final class TradeChangeAccountPageAdapter extends BaseAdapter {
	final TradeChangeAccountPage page;
	private LayoutInflater inflater;
	/**
	 * HashMaps read for "asset_prop" and "fund_account". getCount and getItem use this list
	 * directly.
	 */
	private ArrayList accounts;
	/**
	 * These are taken from a freshly inflated row and used to restore rows that are not the
	 * current account.
	 */
	private ColorStateList defaultTitleColors;
	private int defaultButtonVisibility;

	public TradeChangeAccountPageAdapter(TradeChangeAccountPage page,
			Context context, ArrayList holdList) {
		this.page = page;
		this.accounts = holdList;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.accounts.size();
	}

	public Object getItem(int i) {
		return this.accounts.get(i);
	}

	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap holdInfo = (HashMap) this.accounts.get(position);
		AccountViewHolder holder = null;
		// A row is inflated only when no view is offered for reuse; otherwise the holder comes
		// back from the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.list_item_fund_account, null);
			holder = new AccountViewHolder(this.page, (byte) 0);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.tv_fund_account));
			holder.actionButton = ((Button) convertView
					.findViewById(R.id.btn_done));
			// The defaults are read before any highlighting, so they are the layout's own values.
			this.defaultTitleColors = holder.titleView.getTextColors();
			this.defaultButtonVisibility = holder.actionButton.getVisibility();
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		String type = (String) holdInfo.get("asset_prop");
		String accountName = (String) holdInfo.get("fund_account");
		String accoutType = "";
		// asset_prop "0" or "1" adds a resource label padded with four spaces; any other value, or
		// null, adds nothing.
		if ("0".equals(type)) {
			accoutType = "    " + this.page.getString(R.string.trade_xjzh);
		} else if ("1".equals(type)) {
			accoutType = "    " + this.page.getString(R.string.trade_mzzh);
		}
		holder.titleView.setText(accountName + accoutType);
		// A recycled row may still carry the highlight, so both branches set the color and the
		// visibility. fund_account must not be null, or equals throws.
		if (accountName.equals(this.page.currentAccount)) {
			holder.titleView.setTextColor(this.page.getResources().getColor(
					R.color.trade_text_blue));
			holder.actionButton.setVisibility(0);
		} else {
			holder.titleView.setTextColor(this.defaultTitleColors);
			holder.actionButton.setVisibility(this.defaultButtonVisibility);
		}
		return convertView;
	}
}
