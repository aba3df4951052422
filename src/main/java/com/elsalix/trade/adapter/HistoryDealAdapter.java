/*
 * Binds historical deal records, each a map of strings, to rows of the tradedeal_historyitem
 * layout, reusing recycled rows through a holder kept in the view's tag. Each row shows a stock
 * code with an optional region suffix and a name chosen by locale, a buy or sell button, formatted
 * price, amount and balance, the date, and the business_no value.
 */
package com.elsalix.trade.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class HistoryDealAdapter extends BaseAdapter {
	private Context context;
	private Configuration configuration;
	/**
	 * Row maps are held by reference in this public field; a null list gives zero rows.
	 */
	public ArrayList items;

	private LayoutInflater inflater;

	public HistoryDealAdapter(ArrayList detailList, Context context) {
		items = detailList;
		inflater = LayoutInflater.from(context);
		this.context = context;
		configuration = context.getResources().getConfiguration();
	}

	@Override
	public final int getCount() {
		if (items == null)
			return 0;

		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		if (items == null)
			return null;
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Code for recycling convertview
		DlsDetailHolder holder = null;

		// Only a freshly inflated row looks up its children; recycled rows take their holder from
		// the tag.
		if (convertView == null) {
			holder = new DlsDetailHolder();
			convertView = inflater.inflate(R.layout.tradedeal_historyitem, null);
			holder.firstText = (TextView) convertView
					.findViewById(R.id.deal_name);

			holder.secondText = (TextView) convertView
					.findViewById(R.id.deal_number);
			holder.thirdText = (TextView) convertView
					.findViewById(R.id.deal_price);
			holder.fourthText = (TextView) convertView
					.findViewById(R.id.deal_amount);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.buyorsell);

			holder.fifthText = (TextView) convertView
					.findViewById(R.id.deal_time);
			holder.sixthText = (TextView) convertView
					.findViewById(R.id.deal_money);
			convertView.setTag(holder);

		} else
			holder = (DlsDetailHolder) convertView.getTag();

		// The unchecked cast requires every element to be a Map of String to String.
		Map<String, String> map = (Map<String, String>) items.get(position);

		String marketCode = AppUtils.getMarketRegion((String) map.get("exchange_type"));
		String stockIdString = "";
		// An empty region code shows the bare stock code; otherwise code C with region R is shown
		// as C.R.
		if ("".equals(marketCode))
			stockIdString = map.get("stock_code");
		else
			stockIdString = map.get("stock_code") + "." + marketCode;
		// Only the exact Taiwan locale reads stock_namebig5; every other locale reads
		// stock_namegb.
		if (configuration.locale.equals(Locale.TAIWAN))
		{
			holder.firstText.setText(stockIdString + "("
					+ (String) map.get("stock_namebig5") + ")");
		}
		else
		{
			holder.firstText.setText(stockIdString + "("
					+ (String) map.get("stock_namegb") + ")");
			
		}
		String bs = (String) map.get("entrust_bs");
		// B and S are matched case-sensitively, giving mairu on red or maichu on green.
		if ("B".equals(bs)) {
			holder.actionButton.setText(context.getString(R.string.mairu));
			holder.actionButton
					.setBackgroundResource(R.drawable.stocklist_bg_red);
		} else if ("S".equals(bs)) {
			holder.actionButton.setText(context.getString(R.string.maichu));
			holder.actionButton
					.setBackgroundResource(R.drawable.stocklist_bg_green);
		}

		String dateString = "";
		String date = (String)map.get("init_date");
		// An eight-character yyyyMMdd value becomes yyyy-MM-dd; any other length leaves it blank.
		if(date.length() == 8)
		{
			dateString = date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6,8);
		}

		holder.thirdText.setText(AppUtils.formatDecimalFixed(
				(String) map.get("business_price"), 3));
		holder.fourthText.setText(AppUtils.formatDecimalFixed(
				(String) map.get("business_amount"), 0));
		
		// The time field holds only the date.
		holder.fifthText.setText(dateString);
		holder.sixthText.setText(AppUtils.formatDecimalFixed(
				(String) map.get("business_balance"), 3));
		String currenyString = (String)map.get("business_no");
		// The number field shows business_no as it stands, with no formatting.
		holder.secondText.setText(currenyString);
		return convertView;
	}
}
