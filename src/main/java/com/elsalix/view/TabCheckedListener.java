/*
 * Switches the stock detail page between four displays when a tab in a radio group is checked: the
 * fs chart, the kx chart, the dls child activity and the cjmx child activity. Each handled branch
 * gives the chosen button the hq_all_bg background and blue text and resets the other three,
 * rebuilds topLayout and sets the same mode value on the session and on the static
 * StockDetailPage.currentMode. The fs and kx branches then call initData and switchMode; dls and
 * cjmx host child activities through the page's LocalActivityManager under fixed ids, resuming
 * them when they already exist. The dls tab works only for markets accepted by isDlsMarket.
 */
package com.elsalix.view;

import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.session.MarketSession;
import com.garsanex.model.PacketHead;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.gzgj.R;

/**
 * Keeps no state beyond the page it edits, so all mode and layout state lives on StockDetailPage
 * and its session.
 */
final class TabCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final StockDetailPage detailPage;

  TabCheckedListener(final StockDetailPage page)
  {
	detailPage = page;
  }

  /**
   * checkedId is the newly checked button; an id outside the four cases only gets the subscription
   * request below and changes nothing else.
   */
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
	// reset symbol subscription, except for a dls tap that will be refused
	if (checkedId != R.id.dls_btn || isDlsMarket())
	{
	  detailPage.session.sendQuoteRequest((PacketHead) null);
	}

	// The quote subscription was cleared above before any case runs, except for a dls tap that is
	// refused.
	switch (checkedId)
	{
	  case R.id.fs_btn:
		// Removing all local activities destroys any dls or cjmx child, so a later tap on those
		// tabs starts a fresh one instead of resuming.
		detailPage.localActivityManager.removeAllActivities();
		detailPage.fsButton.setBackgroundResource(
			R.color.hq_all_bg);

		detailPage.kxButton
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.dealDetailButton
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.dlsButton
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.fsButton.setTextColor(
			0xFF3B95FF);
		detailPage.kxButton
			.setTextColor(Color.WHITE);
		detailPage.dlsButton.setTextColor(
			Color.WHITE);
		detailPage.dealDetailButton
			.setTextColor(Color.WHITE);
		// A view can hold only one parent, so both containers are emptied before re-adding;
		// topDetailLayout goes in first so the detail header sits above chartContainer.
		detailPage.topLayout.removeAllViews();
		detailPage.topLayout
			.addView(detailPage.topDetailLayout);
		detailPage.chartContainer.removeAllViews();
		detailPage.chartContainer
			.addView(detailPage.fsChartLayout);
		detailPage.topLayout
			.addView(detailPage.chartContainer);

		// The static currentMode and the session viewMode are set to the same value before the
		// display is reset. Keep them in step.
		StockDetailPage.currentMode = 33792;
		detailPage.session.viewMode = 33792;
		detailPage.initData();
		detailPage.switchMode(33792);
		break;

	  case R.id.kx_btn:
		detailPage.localActivityManager.removeAllActivities();
		detailPage.kxButton.setBackgroundResource(
			R.color.hq_all_bg);
		detailPage.fsButton.setBackgroundResource(
			R.color.news_bar_default_bg);
		detailPage.dealDetailButton
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.dlsButton
			.setBackgroundResource(
				R.color.news_bar_default_bg);
		detailPage.fsButton.setTextColor(
			Color.WHITE);
		detailPage.kxButton
			.setTextColor(0xFF3B95FF);
		detailPage.dlsButton.setTextColor(
			Color.WHITE);
		detailPage.dealDetailButton
			.setTextColor(Color.WHITE);
		detailPage.chartContainer.removeAllViews();

		detailPage.session.viewMode = 35072;
		StockDetailPage.currentMode = 35072;
		// A new kx layout is inflated on every tap, replacing kxChartLayout and kxView on the
		// page, so the touch listener must be attached to this fresh view.
		detailPage.kxChartLayout = (LinearLayout) detailPage.inflater
			.inflate(R.layout.new_kxchart_layout, null);

		detailPage.kxView = (JViewQuote) detailPage.kxChartLayout
			.findViewById(R.id.kx_View);

		detailPage.kxView
			.setOnTouchListener(new ParentTouchListener(this));

		detailPage.topLayout.removeAllViews();
		detailPage.topLayout
			.addView(detailPage.topDetailLayout);
		detailPage.chartContainer
			.addView(detailPage.kxChartLayout);
		detailPage.topLayout
			.addView(detailPage.chartContainer);

		detailPage.initData();
		detailPage
			.switchMode(35072);
		break;

	  case R.id.dls_btn:
		if (isDlsMarket())
		{
		  detailPage.dlsButton
			  .setBackgroundResource(
				  R.color.hq_all_bg);
		  detailPage.fsButton
			  .setBackgroundResource(
				  R.color.news_bar_default_bg);
		  detailPage.dealDetailButton
			  .setBackgroundResource(
				  R.color.news_bar_default_bg);
		  detailPage.kxButton
			  .setBackgroundResource(
				  R.color.news_bar_default_bg);
		  detailPage.fsButton.setTextColor(
			  Color.WHITE);
		  detailPage.kxButton
			  .setTextColor(Color.WHITE);
		  detailPage.dlsButton
			  .setTextColor(
				  0xFF3B95FF);
		  detailPage.dealDetailButton
			  .setTextColor(Color.WHITE);
		  // topLayout is emptied and topDetailLayout is not re-added, so the dls activity window
		  // is the only content of topLayout.
		  detailPage.topLayout.removeAllViews();

		  detailPage.session.viewMode = 37120;
		  StockDetailPage.currentMode = 37120;
		  detailPage.headerLayout = (RelativeLayout) detailPage.inflater
			  .inflate(R.layout.activity_dls, null);

		  // launch the child activity
		  DLSActivity subActivity = (DLSActivity) detailPage.localActivityManager
			  .getActivity("dalishi");
		  // When "dalishi" already exists, onResume is called directly and its decor view is
		  // re-attached; otherwise startActivity creates it.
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
		  // A refused tap only shows the notice: subscription, layouts and both mode values are
		  // left unchanged.
		  Toast.makeText(detailPage,
			  detailPage.getString(R.string.dls_notice),
			  Toast.LENGTH_LONG).show();
		}
		break;

	  case R.id.cjmx_btn:
		detailPage.dealDetailButton.setBackgroundResource(
			R.color.hq_all_bg);
		detailPage.fsButton.setBackgroundResource(
			R.color.news_bar_default_bg);
		detailPage.dlsButton.setBackgroundResource(
			R.color.news_bar_default_bg);
		detailPage.kxButton.setBackgroundResource(
			R.color.news_bar_default_bg);
		detailPage.fsButton.setTextColor(
			Color.WHITE);
		detailPage.kxButton
			.setTextColor(Color.WHITE);
		detailPage.dlsButton.setTextColor(
			Color.WHITE);
		detailPage.dealDetailButton
			.setTextColor(0xFF3B95FF);

		// Unlike fs and kx, this branch keeps other local activities alive; the two paths below
		// differ only in resuming versus starting "chengjiaomingxi", which is placed inside
		// chartContainer below topDetailLayout.
		DealDetailActivity subActivity = (DealDetailActivity) detailPage.localActivityManager
			.getActivity("chengjiaomingxi");

		if (subActivity == null)
		{
		  detailPage.topLayout.removeAllViews();
		  detailPage.chartContainer
			  .removeAllViews();
		  detailPage.topLayout
			  .addView(detailPage.topDetailLayout);
		  detailPage.session.viewMode = 36608;
		  StockDetailPage.currentMode = 36608;
		  detailPage.initData();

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
		  detailPage.session.viewMode = 36608;
		  StockDetailPage.currentMode = 36608;
		  detailPage.initData();

		  detailPage.chartContainer.addView(subActivity
			  .getWindow().getDecorView());
		  detailPage.topLayout
			  .addView(detailPage.chartContainer);
		}
		break;
	}
  }

  // dls is only available for these market ids
  private static boolean isDlsMarket()
  {
	// Read at tap time from the current quote, so the result follows whichever symbol is active;
	// market 2001 is not accepted.
	return (MarketSession.getInstance().currentQuote.symbolInfo.market == 2002)
		|| (MarketSession.getInstance().currentQuote.symbolInfo.market == 2003)
		|| (MarketSession.getInstance().currentQuote.symbolInfo.market == 2004)
		|| (MarketSession.getInstance().currentQuote.symbolInfo.market == 2000);
  }
}
