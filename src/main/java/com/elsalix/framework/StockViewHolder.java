/*
 * Holds the child views of one stock row, looked up once when the holder is made, so binding does
 * not search the layout again. StockListAdapter sizes contentLayout and rightPartLayout and fills
 * the text views. A field is null if the inflated layout lacks the matching id.
 */
package com.elsalix.framework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

// 自选股列表项ViewHolder
final class StockViewHolder extends RecyclerView.ViewHolder
{
	final StockListAdapter outer;			// 外部类引用

	ImageView marketIcon;							// 市场图标
	TextView nameText;					// 股票名称
	TextView codeText;					// 股票代码
	TextView newPriceText;						// 最新价格
	TextView changeText;						// 涨跌额
	TextView changeRateText;						// 涨幅百分比
	ImageView deleteIcon;
	View contentLayout;
	View rightPartLayout;

	public StockViewHolder(StockListAdapter outer, View view) {
		super(view);
		this.outer = outer;

		marketIcon = (ImageView) view.findViewById(R.id.company_market);
		nameText = (TextView) view.findViewById(R.id.company_name);
		codeText = (TextView) view.findViewById(R.id.company_code);
		newPriceText = (TextView) view.findViewById(R.id.value_new);
		changeText = (TextView) view.findViewById(R.id.value_zd);
		changeRateText = (TextView) view.findViewById(R.id.value_zf);
		deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
		contentLayout = view.findViewById(R.id.layout_content);
		rightPartLayout = view.findViewById(R.id.right_part_content);
	}
}
