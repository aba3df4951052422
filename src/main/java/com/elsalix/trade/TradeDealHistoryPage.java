/*
 * Lets the user pick a start date and an end date, then lists the historical entrust records the
 * trade session returns for that range. The page runs inside TradeMainPage and reaches it through
 * getParent for the subtitle, messages and trade reset. onCreate presets the range to the last
 * seven days. Tapping a date opens a picker dialog that writes the chosen date back into that
 * field. The search button checks the range and calls requestTodayEntrust, and the reply arrives
 * in handleCommand, which loads pageData.entrustList into the adapter.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.session.MarketSession;
import com.brilaria.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.trade.adapter.HistoryDealAdapter;
import com.elsalix.widget.time.DateTimeUtils;
import com.elsalix.widget.time.TimePicker;
import com.elsalix.widget.time.TimePickerBuilder;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.gzgj.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TradeDealHistoryPage extends BaseActivity implements View.OnClickListener {
	private TradeSession			pageData			= null;
	MarketSession					dataManager;

	private ListView				listView;
	private TextView				startTimeView;
	private TextView				endTimeView;
	private Button					searchButton;

	/**
	 * Used by showDatePicker to parse the current text of a date field; both fields hold dates in
	 * this yyyy-MM-dd form.
	 */
	private DateFormat				dateFormat			= new SimpleDateFormat("yyyy-MM-dd");

	public ArrayList				deals;

	private HistoryDealAdapter		adapter;

	private String					startDate;

	private String					endDate;
	private TextView				noDataView;

	TimePicker						timePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestNoTitle();
		super.onCreate(savedInstanceState);

		dataManager = MarketSession.getInstance();
		pageData = HomeFramework.instance.sessionState;

		// No layout is set in this method, so these lookups rely on initTitleBar having already
		// applied activity_tradedealhistory.
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new DealHistoryItemClickListener(this));

		startTimeView = (TextView) findViewById(R.id.starttime);
		endTimeView = (TextView) findViewById(R.id.endtime);
		searchButton = (Button) findViewById(R.id.search);

		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// 获取当前日期
		Calendar calendar = Calendar.getInstance();
		// 在当前日期减7天
		calendar.add(Calendar.DATE, -7);
		// 得到七天前的日期
		Date monthago = calendar.getTime();
		// 设置日期格式
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		// Example: on the 10th of a month the start field shows the 3rd of that month, and the end
		// field below shows the 10th.
		String dateMonthAgo = df1.format(monthago);

		startTimeView.setText(dateMonthAgo);

		Calendar currentTime = Calendar.getInstance();
		// 得到当前日期
		Date currentdate = currentTime.getTime();
		String dateNow = df1.format(currentdate);

		endTimeView.setText(dateNow);

		noDataView = (TextView) findViewById(R.id.no_data);
	}

	private void showDatePicker(TextView timeView) {
		LayoutInflater mInflaterHead = LayoutInflater.from(this);
		View vHead = mInflaterHead.inflate(R.layout.timepicker, null);
		TimePickerBuilder builder = new TimePickerBuilder(this);
		timePicker = new com.elsalix.widget.time.TimePicker(vHead);
		timePicker.callback = builder.build();

		// If the field text is not a valid yyyy-MM-dd date, the calendar stays at today, so the
		// picker opens on the current day.
		String date = timeView.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (DateTimeUtils.isValidDate(date, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// month is Calendar's 0-based value and is passed on unchanged.
		timePicker.setDate(year, month, day);

		// The confirm listener receives the tapped field, so the chosen date goes back into that
		// same field.
		new AlertDialog.Builder(TradeDealHistoryPage.this).setTitle("选择时间").setView(vHead).setPositiveButton("确定", new DateSelectDialogListener(this, timeView))
				.setNegativeButton("取消", new DealHistoryDialogListener(this)).show();
	}

	@Override
	public final void handleCommand(int id) {
		switch (id) {
			case 34872:
				deals = pageData.entrustList;
				noDataView.setVisibility(View.GONE);
				// The first reply creates the adapter; later replies swap its items and refresh
				// it.
				if (adapter == null) {
					adapter = new HistoryDealAdapter(deals, this);
					listView.setAdapter(adapter);
				} else {
					adapter.items = deals;
					adapter.notifyDataSetChanged();
				}
				break;

			case 34849:
				((TradeMainPage) getParent()).resetTradeData();
				break;
			case 14211:
				// An empty result shows the no-data text and replaces the list's adapter with one
				// built on null.
				noDataView.setVisibility(View.VISIBLE);
				deals = null;
				adapter = new HistoryDealAdapter(deals, this);
				listView.setAdapter(adapter);
				break;
			case 34837: // 服务器错误信息
				// When the page is hosted, the notice is shown on the parent activity.
				if (getParent() != null) {
					DialogHelper.showServerNotice(this.getParent(), messageText);
				} else {
					DialogHelper.showServerNotice(this, messageText);
				}
				break;
			case 34848:
				DialogHelper.showReconnectTradeDialog(this);

				break;
		}
	}

	@Override
	public final void onPushEvent(int id, Object reserve) {
		switch (id) {
			case 34849:
				((TradeMainPage) getParent()).resetTradeData();
				break;

			case 34841:
				String message = (String) reserve;

				((TradeMainPage) getParent()).showMessage(message);
				break;

		}
	}

	@Override
	protected final void initTitleBar(ActivityInterface mainFrame) {
		setContentView(R.layout.activity_tradedealhistory);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The parent's subtitle is set to the current fund account followed by its type name in
		// brackets and a ▼ marker.
		super.onResume();
		((TradeMainPage) getParent()).subTitleView.setText(TradeSession.currentFundAccount + "(" + ((TradeMainPage) getParent()).getAccountTypeName() + ")" + "▼");
		AppConfig.selectedIndex = 29;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.endtime:
				showDatePicker(endTimeView);
				break;

			case R.id.starttime:
				showDatePicker(startTimeView);
				break;
			case R.id.search: // 查询
				deals = null;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = Calendar.getInstance();
				Date date2 = c.getTime();

				SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");

				String dateNow = f.format(date2);

				startDate = startTimeView.getText().toString();
				// The start text must split on "-" into three numeric parts; otherwise parseInt or
				// the array index throws before any request is made.
				String[] startDateArray = startDate.split("-");
				java.sql.Date startD = new java.sql.Date(Integer.parseInt(startDateArray[0]), Integer.parseInt(startDateArray[1]),
						Integer.parseInt(startDateArray[2]));
				try {
					// Both dates are converted to yyyyMMdd for the request; on a ParseException
					// the field keeps its dashed form.
					startDate = f.format(sdf.parse(startDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				endDate = endTimeView.getText().toString();

				try {
					endDate = f.format(sdf.parse(endDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				int distance = 0;
				int timeNow = 0;

				try {
					// Example: a start 10 days ago and an end of today give 10 and 10, so the
					// request is sent; a start 400 days ago fails and only the notice is shown. If
					// the first call throws, both values stay 0 and the request is sent anyway.
					distance = AppUtils.absDaysBetween(startDate, endDate);
					timeNow = AppUtils.absDaysBetween(startDate, dateNow);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Both counts must be under 365: the length of the range itself and how far the
				// start date lies from today.
				if (distance < 365 && timeNow < 365) {
					pageData.requestTodayEntrust(startDate, endDate);
				} else {
					Toast.makeText(TradeDealHistoryPage.this, getString(R.string.trade_dealhistory_notice), Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
		}
	}

}
