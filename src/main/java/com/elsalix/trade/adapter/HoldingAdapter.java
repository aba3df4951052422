/*
 * Binds holding records, each a map of strings, to rows of the tradehold_item layout, reusing
 * recycled rows through a holder kept in the view's tag. Each bind fills the name, cost price,
 * last price, market value, current and enabled quantities and profit, and colors the last price
 * and the profit by their sign. The two buttons of each row get new HoldingBuyListener and
 * HoldingSellListener instances bound to the current position.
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
import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class HoldingAdapter extends BaseAdapter {
	private Context context;
	private Configuration configuration;
	/**
	 * Row maps are held by reference here, and the buy and sell listeners read this field when
	 * clicked.
	 */
	public ArrayList items;
	private LayoutInflater inflater;

	public HoldingAdapter(ArrayList detailList, Context context) {
		this.items = detailList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.configuration = context.getResources().getConfiguration();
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
		DlsPriceHolder holder = null;
		// Only a freshly inflated row looks up its children; a recycled row takes its holder from
		// the tag.
		if (convertView == null)
		{
			holder = new DlsPriceHolder();
			convertView = inflater.inflate(R.layout.tradehold_item, null);
			holder.firstButton = (Button)convertView.findViewById(R.id.mairu);
			holder.secondButton = (Button)convertView.findViewById(R.id.maichu);

			holder.firstText = (TextView)convertView.findViewById(R.id.name);
			holder.secondText = (TextView)convertView.findViewById(R.id.xianjia);
			holder.thirdText = (TextView)convertView.findViewById(R.id.chengben);
			holder.fourthText = (TextView)convertView.findViewById(R.id.shizhi);
			holder.fifthText = (TextView)convertView.findViewById(R.id.shuliang);
			holder.sixthText = (TextView)convertView.findViewById(R.id.kejiaoyi);
			holder.seventhText = (TextView)convertView.findViewById(R.id.yingkui);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DlsPriceHolder)convertView.getTag();
		}

		Map<String, String> map = (Map<String, String>)items.get(position);
		String marketCode = AppUtils.getMarketRegion((String) map.get("exchange_type"));
		String stockIdString = "";
		if ("".equals(marketCode))
			stockIdString = (String) map.get("stock_code");
		else
			stockIdString = (String) map.get("stock_code") + "." + marketCode;

		// In the Taiwan locale, stock_namebig5 is shown in parentheses; in every other locale,
		// stock_namegb is appended straight after the code.
		if (configuration.locale.equals(Locale.TAIWAN))
		{
			holder.firstText.setText(stockIdString + "("
					+ (String) map.get("stock_namebig5") + ")");
		}
		else
		{
			holder.firstText.setText(stockIdString
					+ (String)map.get("stock_namegb"));
		}

		// The listeners are replaced on every bind so that a recycled row's buttons act on the
		// position it now shows.
		holder.firstButton.setOnClickListener(new HoldingBuyListener(this, position));
		holder.secondButton.setOnClickListener(new HoldingSellListener(this, position));

		AppUtils.parseFloatSafe((String)map.get("income_balance"));
		float lastPrice = AppUtils.
				parseFloatSafe((String)map.get("last_price"));
		float costPrice = AppUtils.
				parseFloatSafe((String)map.get("cost_price"));
		float closePrice = AppUtils.
				parseFloatSafe((String)map.get("close_price"));

		holder.thirdText.setText(AppUtils.formatFloatDigits(costPrice,3));

		holder.secondText.setText(AppUtils.formatDecimalString(
				(String)map.get("last_price"), 3));
		// The last price is compared with close_price: higher uses ThemeResources.padding, lower
		// uses ThemeResources.margin, and equal uses -7.
		if (lastPrice > closePrice)
		{
			holder.secondText.setTextColor(ThemeResources.padding);
		}
		else if (lastPrice < closePrice)
		{
			holder.secondText.setTextColor(ThemeResources.margin);
		}
		else
		{
			holder.secondText.setTextColor(-7);
		}
		// This runs after the comparison so that a zero in either price always overrides its color
		// with -7.
		if (lastPrice == 0 || closePrice == 0)
		{
			holder.secondText.setTextColor(-7);
		}
		holder.fourthText.setText(AppUtils.formatNumberString(
				(String)map.get("market_value"),2));

		// If formatting either quantity throws, the row keeps whatever those two fields held
		// before.
		try
		{
			holder.fifthText.setText(AppUtils.formatDecimalFixed
					((String)map.get("current_amount"), 0));
			holder.sixthText.setText(AppUtils.formatDecimalFixed((String)map.get("enable_amount"), 0));
		}
		catch(Exception e)
		{

		}
		double dprofit = AppUtils.parseDoubleSafe((String)map.get("income_balance"));
		String profitInfo = "";
		// A positive profit gets a leading + and the padding color, so 12.5 is shown as + followed
		// by the two-digit formatting; a negative one takes its sign from the formatted string and
		// the margin color; zero shows 0 in color -7.
		if (dprofit > 0)
		{
			profitInfo = "+";
			holder.seventhText.setTextColor(ThemeResources.padding);
			holder.seventhText.setText(profitInfo + AppUtils.formatNumberString(
					(String)map.get("income_balance"),2));
		}
		else if (dprofit < 0)
		{
			holder.seventhText.setTextColor(ThemeResources.margin);
			holder.seventhText.setText(profitInfo + AppUtils.formatNumberString(
					(String)map.get("income_balance"),2));
		}
		else
		{
			holder.seventhText.setTextColor(-7);
			holder.seventhText.setText("0");
		}
		return convertView;
	}
}
