/*
 * Pages through the quotes of one block, with blockId and menuId taken from the launching intent,
 * pageSize rows at a time (12, or 30 on tablets). requestQuotes sends either an unsorted block
 * request or a sorted one at offset pageIndex*pageSize. Reply 885 copies the rows into quoteBeans,
 * sets up the column headers once per resume, shows the page and updates the title range; 881
 * refreshes the shown rows in place. clearSelection and resetSelection move one page forward or
 * back and re-request after one second, and pendingDirection decides where the view scrolls when
 * the page arrives.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.session.PriceTable2;
import com.app.session.TradeConstants;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.elsalix.view.StockDetailPage;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HQGoodsListPage extends TableActivity implements View.OnClickListener {

	/**
	 * Value 2 shows the notice layout in onCreate.
	 */
	private short bigMarket;

	private Button leftButton;
	private RelativeLayout leftLayout;

	/**
	 * Copy of the current page, always pageSize long; entries past the reply's row count stay
	 * null.
	 */
	private PhoneSymInfoAndQuoteRes[] quoteBeans;

	private TextView titleView;
	private String titleText;
	private short blockId;
	private short menuId;

	private int pageSize = 12;
	CustomAlertDialog reloginDialog;
	/**
	 * Zero-based page number; the request offset and the title range are both pageIndex*pageSize.
	 */
	private int pageIndex = 0;

	private int pendingDirection = -1;// 0: scroll to bottom, 1: scroll to top after the next update

	private boolean sortInitialized = false;// column headers set up for this market

	MarketSession quoteService;

	/**
	 * Sort column passed to requestQuotes; -1 selects the unsorted block request.
	 */
	int marketIndex = -1;
	/**
	 * Sort direction byte for the sorted request.
	 */
	int marketType = 1;
	/**
	 * Set while reply 885 rebuilds the page, so that reply 881 does not redraw over it at the same
	 * time.
	 */
	boolean updating = false;

	public final void showReloginDialog() {
		reloginDialog = new CustomAlertDialog(HQGoodsListPage.this);
		reloginDialog.setTitleText(getString(R.string.system_notice));
		reloginDialog.setContentText(getString(R.string.reloginnotice));
		// Buttons 0 and 1 each get a listener built with this page.
		reloginDialog.setButtonListener(0, new HQGoodsListLoginClickListener(this));
		reloginDialog.setButtonListener(1, new HQGoodsListDismissClickListener(this));
		reloginDialog.show();
	}

	@Override
	public final void handleCommand(int cmd) {
		super.handleCommand(cmd);
		switch (cmd) {
		case 14200:
			MessageSender.sendCode(87);
			scrollToTop();
			setHeaderEnabled(false);
			// Steps the page number back one, undoing the step taken before the request.
			pageIndex--;
			break;

		case 885:
			MessageSender.sendCode(87);
			// An empty reply, or one longer than a page, is ignored, so quoteBeans and the headers
			// stay as they were.
			int size = quoteService.priceTable2.rows.length;
			if (size == 0) {
				return;
			} else if (size > pageSize) {
				return;
			}
			updating = true;

			quoteBeans = null;
			quoteBeans = new PhoneSymInfoAndQuoteRes[pageSize];

			for (int i = 0; i < size; i++) {
				PhoneSymInfoAndQuoteRes quote = quoteService.priceTable2.rows[i];
				quoteBeans[i] = new PhoneSymInfoAndQuoteRes();
				quoteBeans[i].copyFrom(quote);
			}

			if (!sortInitialized) {
				// The block of the first row picks the column set; each case uses the user's
				// stored columns when present, else a default set from TradeConstants.
				CharacterData block = RangeCalculator.getInstance().findBlock(
						quoteBeans[0].symbolInfo.market);
				if (block != null) {
					if (block.grade != 8888) {
						switch (block.grade) {
						case 0:
						case 5:
						case 8:
						case 9:
						case 11:
							columnTypes = (AppConfig.getStorage().onlineState.focu != null) ? AppConfig
									.getStorage().onlineState.focu : TradeConstants
									.getFullFieldIds();
							break;
						case 1:
						case 4:
						case 6:
						case 7:
							columnTypes = (AppConfig.getStorage().lockState.focuData != null) ? AppConfig
									.getStorage().lockState.focuData : TradeConstants
									.getCommonFieldIds();
							break;
						case 2:
							columnTypes = (AppConfig.getStorage().foreignTaxis.focusData != null) ? AppConfig
									.getStorage().foreignTaxis.focusData : TradeConstants
									.getHoldFieldIds();
							break;
						case 3:
						case 10:
							columnTypes = (AppConfig.getStorage().taxisStore.focusData != null) ? AppConfig
									.getStorage().taxisStore.focusData : TradeConstants
									.getShortFieldIds();
							break;
						default:
							columnTypes = (AppConfig.getStorage().onlineState.focu != null) ? AppConfig
									.getStorage().onlineState.focu : TradeConstants
									.getFullFieldIds();
							break;
						}
					} else {
						columnTypes = (AppConfig.getStorage().trafficState.focuData != null) ? AppConfig
								.getStorage().trafficState.focuData : TradeConstants
								.getBasicFieldIds();
					}

					// If findBlock returns null, this flag stays false and the next reply tries
					// again, leaving the headers set in onCreate.
					sortInitialized = true;

					if (sortInitialized) {
						String[] titles = new String[columnTypes.length];
						boolean[] enabledFlags = new boolean[columnTypes.length];

						for (int i = 0; i < columnTypes.length; i++) {
							titles[i] = MessageSender.activity
									.getString(TradeConstants.quoteColumnTitles[columnTypes[i]]);
							// the first column is always enabled
							if (isSignedColumn(columnTypes[i]) && block.grade != 8888) {
								enabledFlags[i] = true;
							} else {
								enabledFlags[i] = false;
								if (i == 0 && block.grade != 8888) {
									enabledFlags[i] = true;
								}
							}
						}

						setHeaders(titles, enabledFlags, columnTypes);
					}
				}
			}

			setData(quoteBeans, false);

			// Scrolling waits for the reply so the new rows are in place; both scroll methods
			// reset pendingDirection afterwards.
			if (pendingDirection == 0) {
				scrollToBottom();
			} else if (1 == pendingDirection) {
				scrollToTop();
			}

			// A short page means no later page exists, so the header stays disabled; the footer
			// needs a page before this one.
			if (size < pageSize) {
				setHeaderEnabled(false);
			} else {
				setHeaderEnabled(true);
			}

			if (pageIndex > 0) {
				setFooterEnabled(true);
			} else {
				setFooterEnabled(false);
			}

			updating = false;
			int beginPos = pageIndex * pageSize;
			// For example pageIndex 2, pageSize 12 and 7 rows give beginPos 24 and the title
			// "[25-31]".
			titleView.setText(titleText + "[" + (beginPos + 1) + "-"
					+ (beginPos + size) + "]");
			DialogHelper.showToast("数据更新成功"
					+ new SimpleDateFormat("HH:mm:ss").format(new Date()));
			break;

		case 881:

			if (!updating) {
				updating = true;

				// The true flag sets the session's current rows directly instead of a copy.
				setData(MarketSession.getInstance().priceTable2.rows, true);

				updating = false;
			}
			break;
		}
	}

	@Override
	public final void onItemSelected(int numItem, int whichButton) {

		// Sends code 86 before each new request, the counterpart of the 87 sent when a reply or
		// error arrives.
		MessageSender.sendCode(86);

		previousRows = null;
		marketIndex = numItem;
		marketType = whichButton;

		requestQuotes(numItem, whichButton);
	}

	@Override
	public final void resetSelection() {
		super.resetSelection();

		// Goes back one page but never below 0; pendingDirection 0 scrolls to the bottom when the
		// reply arrives.
		pageIndex--;
		if (pageIndex < 0) {
			pageIndex = 0;
		}

		previousRows = null;

		pendingDirection = 0;

		// The request reruns after 1000 ms on the UI thread through the button's handler, with the
		// same sort column and direction.
		loginButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				onItemSelected(marketIndex, marketType);
			}
		}, 1000L);

		// Header and footer stay disabled until reply 885 enables them again.
		setHeaderEnabled(false);
		setFooterEnabled(false);
	}

	@Override
	public final void setSelectedIndex(int index) {
		super.setSelectedIndex(index);

		// Relies on quoteBeans from an earlier 885 reply; the whole page is copied into new
		// session rows before the detail page opens.
		int size = quoteBeans.length;
		quoteService.priceTable2.rows = new PhoneSymInfoAndQuoteRes[size];

		for (int i = 0; i < size; i++) {
			quoteService.priceTable2.rows[i] = new PhoneSymInfoAndQuoteRes();
			quoteService.priceTable2.rows[i].copyFrom(quoteBeans[i]);
		}
		quoteService.currentStock();
		Intent intent = new Intent(HQGoodsListPage.this, StockDetailPage.class);
		// CLEAR_TOP reuses an existing detail page in the stack instead of stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Both requests ask for pageSize rows starting at pageIndex*pageSize, so page 3 with 12 rows
	 * starts at 36.
	 */
	public final void requestQuotes(int numItem, int whichButton) {

		if (numItem == -1) { // unsorted
			MarketSession.instance.requestBlockQuotes(menuId, (byte) blockId,
					pageIndex * pageSize, pageSize);
		} else {
			quoteService.priceTable2.isRefreshing = true;
			MarketSession.instance.requestSortedQuotes((byte) blockId,
					menuId, (byte) PriceTable2.mapFieldType(numItem),
					(byte) whichButton, pageIndex * pageSize, pageSize, true);

		}
	}

	@Override
	public final void clearSelection() {
		super.clearSelection();

		// Moves one page forward; pendingDirection 1 scrolls back to the top when the next page
		// arrives.
		pageIndex++;

		previousRows = null;

		pendingDirection = 1;

		loginButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				onItemSelected(marketIndex, marketType);
			}
		}, 1000L);

		setHeaderEnabled(false);
		setFooterEnabled(false);
	}

	@Override
	public final void onRowSelected(int index) {
		// The session stores the selected row one-based.
		quoteService.priceTable2.selectedRow = index + 1;
	}

	@Override
	public final void scrollToTop() {
		verticalScroll.onLoadMoreComplete();
		// Both scroll methods finish the pull animation first, then move the view; 9999 is only a
		// large enough offset to reach the end.
		verticalScroll.scrollTo(0, 10);
		pendingDirection = -1;
	}

	@Override
	public final void scrollToBottom() {
		verticalScroll.onTopLoadComplete();
		verticalScroll.scrollTo(0, 9999);
		pendingDirection = -1;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn_layout:
		case R.id.back_btn:
			finish();
			break;
		case R.id.left_layout:// refresh
			// Refresh keeps the current page and sort and does not scroll afterwards.
			pendingDirection = -1;
			requestQuotes(marketIndex, marketType);
			leftButton.startAnimation(rotateAnimation);
			break;
		case R.id.right_layout:
			startActivity(new Intent(HQGoodsListPage.this, SearchActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// pageSize must be set here, before any request uses it for the offset and the length
		// check.
		if (AppUtils.isTablet(this)) {
			pageSize = 30;
		}

		requestNoTitle();
		showNewSubTitle();
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);
		quoteService = MarketSession.getInstance();
		quoteService.viewMode = 34816;
		titleView = (TextView) findViewById(R.id.title_view);
		Intent intent = getIntent();
		titleText = intent.getStringExtra("title");
		titleView.setText(titleText);
		// Missing extras fall back to -1.
		blockId = intent.getShortExtra("blockId", (short) -1);
		menuId = intent.getShortExtra("menuId", (short) -1);
		bigMarket = intent.getShortExtra("iBigMarket", (short) -1);

		findViewById(R.id.back_btn_layout).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.left_btn);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftLayout.setOnClickListener(this);
		findViewById(R.id.right_layout).setOnClickListener(this);

		// These first headers use the common column set with no sort flags; reply 885 replaces
		// them once the block is known.
		columnTypes = (AppConfig.getStorage().lockState.focuData != null) ? AppConfig
				.getStorage().lockState.focuData : TradeConstants.getCommonFieldIds();

		String[] titles = new String[columnTypes.length];
		for (int i = 0; i < columnTypes.length; i++) {
			titles[i] = MessageSender.activity
					.getString(TradeConstants.quoteColumnTitles[columnTypes[i]]);
		}

		setHeaders(titles, null, null);

		if ("0".equals(com.elsalix.network.AppConfig.userId)) {
			if (bigMarket == 2) {
				ysLayout.setVisibility(View.VISIBLE);
			} else {
				ysLayout.setVisibility(View.GONE);
			}
		} else {
			// When userId is not "0", the layout is shown with the hq_ys_notice3 text; when it is
			// "0", the layout's existing text stays.
			if (bigMarket == 2) {
				ysLayout.setVisibility(View.VISIBLE);
				noticeText.setText(getString(R.string.hq_ys_notice3));
			} else {
				ysLayout.setVisibility(View.GONE);
			}
		}
		// For connect-stock menus this overrides the choice above: the layout shows notice1 when
		// logged in and is hidden otherwise.
		if (AppUtils.isConnectStock((int) menuId)) {
			if (HomeFramework.instance.sessionState.loggedIn) {
				ysLayout.setVisibility(View.VISIBLE);
				noticeText.setText(getString(R.string.hq_ys_notice1));
			} else {
				ysLayout.setVisibility(View.GONE);
			}
		}
		loginButton.setOnClickListener(new HQGoodsListTradeClickListener(this));

		secondButton.setOnClickListener(new HQGoodsListDisclaimerClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleEditButton.setVisibility(View.VISIBLE);
		defaultIndex = -1;
		// A resume rebuilds the headers from the next reply and re-requests the current page with
		// the kept sort.
		sortInitialized = false;
		previousRows = null;
		pendingDirection = -1;
		requestQuotes(marketIndex, marketType);
	}
}
