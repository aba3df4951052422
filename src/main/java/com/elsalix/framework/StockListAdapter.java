/*
 * Binds a list of StockEntry objects to swipeable rows. onCreateViewHolder sizes each row's parts
 * from the screen width. onBindViewHolder fills texts and up/down colours and attaches click and
 * delete listeners that hold the row position. The SlidingStateListener callbacks track the one
 * row whose menu is open, so a new slide or a row tap closes it.
 */
package com.elsalix.framework;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elsalix.widget.SlidingButtonView;
import com.elsalix.widget.SlidingStateListener;
import com.app.util.AppUtils;
import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

import java.util.List;

/**
 * 自选股列表适配器
 */
public final class StockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingStateListener {
	private List stocks;
	private Context context;
	
	/**
	 * Row whose sliding menu is open, or null; set by onMenuChanged and cleared by
	 * closeOpenedView.
	 */
	private SlidingButtonView openedView;
	
	/**
	 * Package-visible so DeleteClickListener and ItemClickListener can read them at click time;
	 * either may be null.
	 */
	DeleteCallback deleteListener;
	ItemClickCallback itemClickListener;

	public StockListAdapter(List stocks, Context context) {
		this.stocks = stocks;
		this.context = context;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_item_mystock, null);
		StockViewHolder holder = new StockViewHolder(this, view);
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86, context.getResources().getDisplayMetrics());
		// The right part is the screen width less 86 dp; for example, a 1080 px screen at density
		// 3 gives 1080 - 258 = 822 px, while contentLayout takes the full 1080 px.
		width = screenWidth - width;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.contentLayout.setLayoutParams(layoutParams);
		holder.rightPartLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		
		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		StockViewHolder stockHolder = (StockViewHolder) holder;
		StockEntry entry = (StockEntry) stocks.get(position);
		String market = AppUtils.getMarketName(entry.getQuote());
		String value_dm = entry.getCode();
		String value_mc = entry.getName();
		String value_new = entry.getMarket();
		String value_zd = entry.getPinyin();
		String value_zf = entry.getType();
		AppUtils.setMarketIcon(stockHolder.marketIcon, market);
		
		// nameText shows getCode() when non-empty, else getName() when non-empty, else "-".
		if (value_dm != null && !"".equals(value_dm)) {
			stockHolder.nameText.setText(value_dm);
		}
		else if (value_mc != null && !"".equals(value_mc)) {
			stockHolder.nameText.setText(value_mc);
		}
		else {
			stockHolder.nameText.setText("-");
		}
		// codeText shows getName() only when both it and getQuote() are non-null.
		if (value_mc != null) {
			if (entry.getQuote() != null) {
				stockHolder.codeText.setText(value_mc);
			}
			else {
				stockHolder.codeText.setText("-");
			}
		}
		else {
			stockHolder.codeText.setText("-");
		}
		
		if (value_new != null) {
			stockHolder.newPriceText.setText(value_new);
		}
		else {
			stockHolder.newPriceText.setText("0");
		}
		if (value_zd != null) {
			stockHolder.changeText.setText(value_zd);
			// A leading "+" colours price and change with innerPadding. A leading "-" uses
			// innerMargin only when value_new is longer than one character, so not when value_new
			// is null or one character long; other values leave the colours unset here.
			if (value_zd.startsWith("+")) {
				stockHolder.newPriceText.setTextColor(ThemeResources.innerPadding);
				stockHolder.changeText.setTextColor(ThemeResources.innerPadding);
			}
			else if (value_zd.startsWith("-") && value_new != null && value_new.length() > 1) {
				stockHolder.newPriceText.setTextColor(ThemeResources.innerMargin);
				stockHolder.changeText.setTextColor(ThemeResources.innerMargin);
			}
		}
		else {
			stockHolder.changeText.setText("0.00");
			stockHolder.newPriceText.setTextColor(0xFFFFFFF9);
			stockHolder.changeText.setTextColor(0xFFFFFFF9);
		}
		
		// The rate background stays grey unless value_zf is present and value_zd gives a direction
		// by the same rules; for example, "+0.12" with "1.30%" gives innerPadding, while a null
		// value_zf shows "0.00%" on grey.
		int color = 0xFF808080;
		if (value_zf != null) {
			stockHolder.changeRateText.setText(value_zf);
			if (value_zd != null && value_zd.startsWith("+")) {
				color = ThemeResources.innerPadding;
			}
			else if (value_zd != null && value_zd.startsWith("-") && value_new != null && value_new.length() > 1) {
				color = ThemeResources.innerMargin;
			}
		}
		else {
			stockHolder.changeRateText.setText("0.00%");
		}
		stockHolder.changeRateText.setBackgroundColor(color);
		
		// One listener serves both itemView and contentLayout; the listeners keep the position
		// from this bind, so callbacks see current indexes only after the rows are rebound.
		ItemClickListener clickListener = new ItemClickListener(this, position);
		stockHolder.itemView.setOnClickListener(clickListener);
		stockHolder.contentLayout.setOnClickListener(clickListener);
		stockHolder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
		((SlidingButtonView) stockHolder.itemView).setSlideListener(this);
	}
	
    @Override
	public final void onMenuChanged(View view) {
    	// A null view means no row is open.
    	if (view != null) {
    		this.openedView = (SlidingButtonView) view;
    	}
    	else {
    		this.openedView = null;
    	}
	}
    
	public final void setItemClickListener(ItemClickCallback listener) {
		this.itemClickListener = listener;
	}
	
	public final void setDeleteListener(DeleteCallback listener) {
		this.deleteListener = listener;
	}

	@Override
	public final void onSlideStart(SlidingButtonView view) {
		boolean opened = hasOpenedView();
		// Closes another row's open menu when a new slide starts, so at most one menu stays open;
		// sliding the row that is already open keeps it.
		if (opened && this.openedView != view) {
			closeOpenedView();
		}
	}

	@Override
	public final int getItemCount() {
		return stocks.size();
	}
	
	public final void closeOpenedView() {
		if (this.openedView != null) {
			this.openedView.closeMenu();
		}
		// Cleared even when nothing was open, so hasOpenedView is false afterwards.
		this.openedView = null;
	}
	
	public final boolean hasOpenedView() {
		return this.openedView != null;
	}
}
