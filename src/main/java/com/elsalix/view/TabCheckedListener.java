package com.elsalix.view;

import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.session.MarketSession;
import com.garsanex.model.Symbol;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.gzgj.R;

/**
 * Switches the stock detail page between the fs, kx, dls and cjmx tabs. It restyles the four radio
 * buttons and rebuilds topLayout for the chosen tab.
 */
final class TabCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final StockDetailPage detailPage;

  TabCheckedListener(final StockDetailPage page)
  {
	detailPage = page;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
	// reset symbol subscription
	detailPage.marketSession.sendQuoteRequest((Symbol) null);

	// The quote subscription was cleared above before any case runs, even for a dls tap that is
	// refused.
	switch (checkedId)
	{
	  case R.id.fs_btn:
		// fs and kx drop all hosted child activities. dls and cjmx keep theirs so an existing
		// child can be resumed.
		detailPage.activityManager.removeAllActivities();
		// The selected button gets hq_all_bg and text 0xFF3B95FF, and the other three get the
		// default bar background and white text. Every case repeats this pattern.
		detailPage.fsRadio.setBackgroundResource(
			R.color.hq_all_bg);

		detailPage.klineRadio
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.tradeDetailRadio
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.dlsRadio
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.fsRadio.setTextColor(
			0xFF3B95FF);
		detailPage.klineRadio
			.setTextColor(Color.WHITE);
		detailPage.dlsRadio.setTextColor(
			Color.WHITE);
		detailPage.tradeDetailRadio
			.setTextColor(Color.WHITE);
		// Containers are emptied before views are re-added, because a view that still has a parent
		// cannot be added again. topDetailLayout goes in first so it sits above chartContainer.
		detailPage.topLayout.removeAllViews();
		detailPage.topLayout
			.addView(detailPage.topDetailLayout);
		detailPage.chartContainer.removeAllViews();
		detailPage.chartContainer
			.addView(detailPage.fsChartView);
		detailPage.topLayout
			.addView(detailPage.chartContainer);

		// The static quoteMode and the session chartType are set to the same value before the
		// display is reset. Keep them in step.
		StockDetailPage.quoteMode = 33792;
		detailPage.marketSession.chartType = 33792;
		detailPage.resetQuoteDisplay();
		detailPage.switchQuoteMode(33792);
		break;

	  case R.id.kx_btn:
		detailPage.activityManager.removeAllActivities();
		detailPage.klineRadio.setBackgroundResource(
			R.color.hq_all_bg);
		detailPage.fsRadio.setBackgroundResource(
			R.color.news_bar_default_bg);
		detailPage.tradeDetailRadio
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.dlsRadio
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.fsRadio.setTextColor(
			Color.WHITE);
		detailPage.klineRadio
			.setTextColor(0xFF3B95FF);
		detailPage.dlsRadio.setTextColor(
			Color.WHITE);
		detailPage.tradeDetailRadio
			.setTextColor(Color.WHITE);
		detailPage.chartContainer.removeAllViews();

		detailPage.marketSession.chartType = 35072;
		StockDetailPage.quoteMode = 35072;
		// A new kline layout is inflated on each selection and replaces the previous
		// klineContainer and klineQuoteView.
		detailPage.klineContainer = (LinearLayout) detailPage.layoutInflater
			.inflate(R.layout.new_kxchart_layout, null);

		detailPage.klineQuoteView = (JViewQuote) detailPage.klineContainer
			.findViewById(R.id.kx_View);

		detailPage.klineQuoteView
			.setOnTouchListener(new ParentTouchListener(this));

		detailPage.topLayout.removeAllViews();
		detailPage.topLayout
			.addView(detailPage.topDetailLayout);
		detailPage.chartContainer
			.addView(detailPage.klineContainer);
		detailPage.topLayout
			.addView(detailPage.chartContainer);

		detailPage.resetQuoteDisplay();
		detailPage
			.switchQuoteMode(35072);
		break;

	  // dls is allowed only when the current stock's market id is 2000, 2002, 2003 or 2004.
	  // Otherwise a toast appears, and the styling and chart mode stay as they were.
	  case R.id.dls_btn:
		// only available for these market ids
		if ((MarketSession.getInstance().currentStock().marketInfo.marketId == 2002)
			|| (MarketSession.getInstance().currentStock().marketInfo.marketId == 2003)
			|| (MarketSession.getInstance().currentStock().marketInfo.marketId == 2004)
			|| (MarketSession.getInstance().currentStock().marketInfo.marketId == 2000))
		{
		  detailPage.dlsRadio
			  .setBackgroundResource(
				  R.color.hq_all_bg);
		  detailPage.fsRadio
			  .setBackgroundResource(
				  R.color.news_bar_default_bg);
		  detailPage.tradeDetailRadio
			  .setBackgroundResource(
				  R.color.news_bar_default_bg);
		  detailPage.klineRadio
			  .setBackgroundResource(
				  R.color.news_bar_default_bg);
		  detailPage.fsRadio.setTextColor(
			  Color.WHITE);
		  detailPage.klineRadio
			  .setTextColor(Color.WHITE);
		  detailPage.dlsRadio
			  .setTextColor(
				  0xFF3B95FF);
		  detailPage.tradeDetailRadio
			  .setTextColor(Color.WHITE);
		  // topLayout is cleared without re-adding topDetailLayout, so the dalishi decor view
		  // fills it alone.
		  detailPage.topLayout.removeAllViews();

		  detailPage.marketSession.chartType = 37120;
		  StockDetailPage.quoteMode = 37120;
		  detailPage.containerLayout = (RelativeLayout) detailPage.layoutInflater
			  .inflate(R.layout.activity_dls, null);

		  // launch the child activity
		  DLSActivity subActivity = (DLSActivity) detailPage.activityManager
			  .getActivity("dalishi");
		  // An existing dalishi child is resumed and its decor view re-attached. Otherwise it is
		  // started under that id, which must match the lookup.
		  if (subActivity != null)
		  {
			subActivity.onResume();
			detailPage.topLayout.addView(subActivity
				.getWindow().getDecorView());
		  }
		  else
		  {
			detailPage.topLayout
				.addView(detailPage
					.getLocalActivityManager()
					.startActivity(
						"dalishi",
						new Intent(
							detailPage,
							DLSActivity.class))
					.getDecorView());
		  }
		}
		else
		{
		  Toast.makeText(detailPage,
			  detailPage.getString(R.string.dls_notice),
			  Toast.LENGTH_LONG).show();
		}
		break;

	  case R.id.cjmx_btn:
		detailPage.tradeDetailRadio.setBackgroundResource(
			R.color.hq_all_bg);
		detailPage.fsRadio.setBackgroundResource(
			R.color.news_bar_default_bg);
		detailPage.dlsRadio.setBackgroundResource(
			R.color.news_bar_default_bg);
		detailPage.klineRadio.setBackgroundResource(
			R.color.news_bar_default_bg);
		detailPage.fsRadio.setTextColor(
			Color.WHITE);
		detailPage.klineRadio
			.setTextColor(Color.WHITE);
		detailPage.dlsRadio.setTextColor(
			Color.WHITE);
		detailPage.tradeDetailRadio
			.setTextColor(0xFF3B95FF);

		DealDetailActivity subActivity = (DealDetailActivity) detailPage.activityManager
			.getActivity("chengjiaomingxi");

		// Both branches build the same layout, with the child's decor view inside chartContainer
		// below topDetailLayout. They differ only in whether the child is started or resumed.
		if (subActivity == null)
		{
		  detailPage.topLayout.removeAllViews();
		  detailPage.chartContainer
			  .removeAllViews();
		  detailPage.topLayout
			  .addView(detailPage.topDetailLayout);
		  detailPage.marketSession.chartType = 36608;
		  StockDetailPage.quoteMode = 36608;
		  detailPage.resetQuoteDisplay();

		  detailPage.chartContainer
			  .addView(detailPage
				  .getLocalActivityManager()
				  .startActivity(
					  "chengjiaomingxi",
					  new Intent(
						  detailPage,
						  DealDetailActivity.class))
				  .getDecorView());
		  detailPage.topLayout
			  .addView(detailPage.chartContainer);
		}
		else
		{
		  subActivity.onResume();
		  detailPage.topLayout.removeAllViews();
		  detailPage.chartContainer
			  .removeAllViews();
		  detailPage.topLayout
			  .addView(detailPage.topDetailLayout);
		  detailPage.marketSession.chartType = 36608;
		  StockDetailPage.quoteMode = 36608;
		  detailPage.resetQuoteDisplay();

		  detailPage.chartContainer.addView(subActivity
			  .getWindow().getDecorView());
		  detailPage.topLayout
			  .addView(detailPage.chartContainer);
		}
		break;
	}
  }
}
