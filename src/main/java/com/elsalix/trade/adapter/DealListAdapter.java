/*
 * Binds deal records, each a map of strings, to rows of the tradedeal_item2 layout for a list
 * view. getView inflates a row once, keeps its child views in a holder stored as the view's tag,
 * and on every call refills them from the map at that position. It shows a stock code with an
 * optional region suffix and a name chosen by locale, a buy or sell button, a joined date and
 * time, formatted price, amount and balance, and a currency name.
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

public final class DealListAdapter extends BaseAdapter {
	private Context context;
	private Configuration configuration;
	/**
	 * Row maps are held by reference in this public field; a null list gives zero rows.
	 */
	public ArrayList items;

	private LayoutInflater inflater;

	public DealListAdapter(ArrayList detailList, Context context) {
		items = detailList;
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The configuration is fetched once here, and getView reads its locale on every row to
		// pick the name field.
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
		DlsBookHolder holder = null;

		// With no recycled row, the layout is inflated and each child is found once and stored in
		// the holder; a recycled row reuses the holder from its tag and skips every findViewById.
		if (convertView == null) {
			holder = new DlsBookHolder();
			convertView = inflater
					.inflate(R.layout.tradedeal_item2, null);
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
			holder = (DlsBookHolder) convertView.getTag();

		// The unchecked cast requires every element of items to be a Map of String to String.
		Map<String, String> map = (Map<String, String>) items.get(position);

		// An empty region code leaves the stock code bare; otherwise code C with region R is shown
		// as C.R.
		String marketCode = AppUtils.getMarketRegion((String) map.get("exchange_type"));
		String stockIdString = "";
		if ("".equals(marketCode))
			stockIdString = map.get("stock_code");
		else
			stockIdString = map.get("stock_code") + "." + marketCode;

		// Only the exact Taiwan locale uses stock_namebig5; every other locale uses stock_namegb.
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
		// Matching is case-sensitive: B gets the mairu text on the red background, and S gets
		// maichu on the green one.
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
		// An eight-character yyyyMMdd value becomes yyyy-MM-dd; any other length leaves the date
		// blank.
		if(date.length() == 8)
		{
			dateString = date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6,8);
		}

		String timeString = "";
		String time = (String) map.get("business_time");
		// Six digits become HH:mm:ss, and five digits are given a leading zero first, so 93015
		// becomes 093015 and then 09:30:15; any other length leaves the time blank.
		if (time.length() == 6)
			timeString = time.substring(0, 2) + ":" + time.substring(2, 4)
					+ ":" + time.substring(4, 6);
		else if (time.length() == 5)
		{
			time = "0" + time;
			timeString = time.substring(0, 2) + ":" + time.substring(2, 4)
			+ ":" + time.substring(4, 6);
		}
		
		holder.thirdText.setText(AppUtils.formatDecimalFixed(
				(String) map.get("business_price"), 3));
		holder.fourthText.setText(AppUtils.formatDecimalFixed(
				(String) map.get("business_amount"), 0));
		
		holder.fifthText.setText(dateString + " " + timeString);
		holder.sixthText.setText(AppUtils.formatDecimalFixed(
				(String) map.get("business_balance"), 3));
		String currenyString = (String)map.get("money_type");
		holder.secondText.setText(AppUtils.getCurrencyName(currenyString, context));
		return convertView;
	}
}
