/*
 * Binds order records, each a map of strings, to rows of the tradeweituo_item layout, with one
 * holder per inflated row kept in the view's tag. On each getView call it computes the total and
 * unfilled quantities, formats status, price, order number, date and time, and picks a buy or sell
 * button style. Each call also attaches a fresh EntrustDetailListener to the row layout, so a tap
 * reports the position currently shown in that row.
 */
package com.elsalix.trade.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class EntrustAdapter extends BaseAdapter {
	private Context context;
	private Configuration configuration;
	/**
	 * Row maps are held by reference in this public field; a null list gives zero rows.
	 */
	public ArrayList items;

	private LayoutInflater inflater;

	public EntrustAdapter(ArrayList detailList, Context context) {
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
		DlsOrderHolder holder = null;

		// Only a freshly inflated row runs findViewById; recycled rows get their holder back from
		// the tag.
		if (convertView == null) {
			holder = new DlsOrderHolder();
			convertView = inflater
					.inflate(R.layout.tradeweituo_item, null);
			holder.firstText = (TextView) convertView
					.findViewById(R.id.stock_name);

			holder.secondText = (TextView) convertView
					.findViewById(R.id.stock_state);
			holder.thirdText = (TextView) convertView
					.findViewById(R.id.stock_price);
			holder.fourthText = (TextView) convertView
					.findViewById(R.id.stock_amount_deal);
			holder.fifthText = (TextView) convertView
					.findViewById(R.id.stock_amount_undeal);
			holder.sixthText = (TextView) convertView
					.findViewById(R.id.stock_amount);
			holder.seventhText = (TextView) convertView.findViewById(R.id.stock_id);

			holder.eighthText = (TextView) convertView
					.findViewById(R.id.stock_time);
			holder.firstButton = (Button) convertView
					.findViewById(R.id.buyorsell);
			holder.secondButton = (Button) convertView
					.findViewById(R.id.detail);

			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout);
			convertView.setTag(holder);

		} else
			holder = (DlsOrderHolder) convertView.getTag();

		// A new listener is attached on every bind because a recycled row may now show a different
		// position than the one it was built for.
		holder.rowLayout.setOnClickListener(new EntrustDetailListener(this, position));
		
		Map<String, String> map = (Map<String, String>) items.get(position);
		
		String amountString = "";
		String undealString = "";
		try {
		      int amount = 0;
		      // If the key original_amount is present, its value is the order total, even when
		      // entrust_amount is also present; otherwise entrust_amount is used.
		      if(map.containsKey("original_amount"))
		      {
		        // The int cast truncates, so 1000.9 becomes 1000.
		        amount = (int) AppUtils.parseDoubleSafe((String) map.get("original_amount"));
		      }
		      else
		      {
		        amount = (int) AppUtils.parseDoubleSafe((String) map.get("entrust_amount"));
		      }
		      int dealAmount = (int) AppUtils.parseDoubleSafe((String) map
		          .get("business_amount"));

		      // The unfilled quantity is the total minus the filled quantity, so a total of 1000
		      // with 300 filled shows 700.
		      undealString = String.valueOf(amount - dealAmount);
		      amountString = String.valueOf(amount);
		    } catch (Exception e) {
		    }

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
		holder.secondText.setText(AppUtils
				.getOrderStatusText((String) map.get("entrust_status")));
		// The price goes through formatDecimalString with 3, while the filled and unfilled
		// quantities use formatDecimalFixed with 0.
		holder.thirdText.setText(AppUtils.formatDecimalString(
				(String) map.get("entrust_price"), 3));
		holder.fourthText.setText(AppUtils.formatDecimalFixed(
				(String) map.get("business_amount"), 0));
		holder.fifthText.setText(AppUtils.formatDecimalFixed(undealString, 0));
		holder.sixthText.setText(amountString);
		holder.seventhText.setText((String) map.get("entrust_no"));

		String dateString = "";
		String date = (String)map.get("init_date");
		if(date.length() == 8)
		{
			dateString = date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6,8);
		}

		String dealTime = (String) map.get("entrust_time");

	    // A short time is left-padded with zeros up to six characters, so 93015 becomes 093015 and
	    // 0 becomes 000000; the loop bound does not change as zeros are added, because dealTime is
	    // only replaced after the loop.
	    if (dealTime.length() < 6) {
	      StringBuffer timebuffer = new StringBuffer();
	      for (int i = 0; i < 6 - dealTime.length(); i++) {
	        timebuffer.append("0");
	      }
	      timebuffer.append(dealTime);

	      dealTime = timebuffer.toString();
	    }
	    String timeString = "";
	    // A value longer than six characters fails this test and leaves the time blank.
	    if (dealTime.length() == 6) {
	      timeString = dealTime.substring(0, 2) + ":" + dealTime.substring(2, 4)
	          + ":" + dealTime.substring(4, 6);
	    }
	    holder.eighthText.setText(timeString);
		// The side is upper-cased before matching, so b counts as a buy, and every value other
		// than B is shown with the maichu text on green.
		String bs = ((String) map.get("entrust_bs")).toUpperCase();
		if ("B".equals(bs)) {
			holder.firstButton.setText(context.getString(R.string.mairu));
			holder.firstButton
					.setBackgroundResource(R.drawable.stocklist_bg_red);
		} else {
			holder.firstButton.setText(context.getString(R.string.maichu));
			holder.firstButton
					.setBackgroundResource(R.drawable.stocklist_bg_green);
		}
		return convertView;
	}
}
