/*
 * Shows the watch list from MarketSession as a quote table. onResume picks the column ids and
 * builds their titles, then loadPage copies a slice of the watch list into pageQuotes and sends a
 * trend request for it. The reply comes back as command 881 in handleCommand, which sets the
 * header flags once and calls reloadData to copy priceTable2.rows into currentQuotes and fill the
 * table. onItemSelected sorts currentQuotes in memory and asks for trends again in the new order.
 * pageIndex, pageSize and pageDirection are shared by loadPage, the paging overrides and
 * reloadData, which uses them to set the scroll position, the paging controls and the title range.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.QuoteComparator;
import com.elsalix.network.AppConfig;
import com.elsalix.view.StockDetailPage;
import com.elsalix.widget.CustomAlertDialog;
import com.app.session.MarketSession;
import com.app.session.PriceTable2;
import com.app.session.TradeConstants;
import com.app.session.ScreenParams;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class GZMyStockPage extends TableActivity {

	public MarketSession dataManager2 =null;
	
	HomeFramework homeFramework;
	/**
	 * Starts at 100, but onResume sets it to the watch list size whenever that list is not empty,
	 * so a non-empty list normally fits on one page.
	 */
	private int pageSize = 100;
	private int pageIndex;
	/**
	 * Is -1 when no scroll is pending. resetSelection sets it to 0, so reloadData scrolls to the
	 * bottom; clearSelection sets it to 1, so reloadData scrolls to the top. Both scroll methods
	 * set it back to -1.
	 */
	private int pageDirection;
	/**
	 * onResume resets this flag, so the first 881 reply after resuming rebuilds the headers with
	 * their sign flags.
	 */
	private boolean titlesInitialized;
	
	private String[] columnTitles;
	public Vector stockList;
	private PhoneSymInfoAndQuoteRes[]	pageQuotes;
	private PhoneSymInfoAndQuoteRes[]	currentQuotes;
	CustomAlertDialog noticeDialog;
	
	public GZMyStockPage(){
		pageIndex = 0;
		pageDirection = -1;
		titlesInitialized =false;
		stockList = new Vector();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeFramework = (HomeFramework)getParent();
		CrashApplication.getInstance().addActivity(this);
		// When JMain.instance is null, the static TextMetrics sizes are read back from the stored
		// ScreenParams after load().
		if(JMain.instance == null)
		{
			ScreenParams storage = com.app.util.AppConfig.getStorage().noticeState;
			storage.load();
			TextMetrics.sizeN=storage.bottomListHeight;
			TextMetrics.sizeL=storage.btnHeight;
			TextMetrics.sizeM=storage.buttomPortDrawerHeight;
			TextMetrics.sizeJ=storage.contentViewHeight;
			TextMetrics.sizeH=storage.isPad;
			TextMetrics.sizeF=storage.screenHeight;
			TextMetrics.sizeE=storage.screenWidth;
			TextMetrics.sizeG=storage.statusBarHeight;
			TextMetrics.sizeI=storage.titleBarHeight;
			
		}
		
		dataManager2 = MarketSession.getInstance();
		
		
		// A userId of "1" gets the notice text; any other value, including null, makes ysLayout
		// visible instead.
		if("1".equals(AppConfig.userId)
				){
			noticeText.setText(getString(R.string.hq_ys_notice3));
		}else{
			ysLayout.setVisibility(View.VISIBLE);
		}
		loginButton.setOnClickListener(new GZMyStockLoginListener(this));
		secondButton.setOnClickListener(new GZMyStockClickListener(this));
		// A value of -1 lets onResume keep the row already stored in priceTable2.selectedRow
		// instead of forcing one.
		defaultIndex = -1;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			getString(R.string.dialog_title_tip);
			getString(R.string.dialog_confirm_exist);
			homeFramework.showExitDialog();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		dataManager2.sendQuoteRequest(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(QuotationMainPage.instance!=null){
			QuotationMainPage.instance.stopRefresh();
		}
		titleEditButton.setVisibility(View.GONE);
		titlesInitialized =false;
		dataManager2.sendQuoteRequest(null);
		// selectedRow is 1-based, for example defaultIndex 2 gives row 3. A stored 0 becomes 1,
		// but an empty watch list sets it back to 0 below.
		if(dataManager2.priceTable2.selectedRow ==0){
			dataManager2.priceTable2.selectedRow = 1;
		}
		if(defaultIndex !=-1){
			dataManager2.priceTable2.selectedRow = defaultIndex+1;
		}
		// An empty or null watch list clears the table and shows a count of [0] in the title.
		if(dataManager2.watchList == null || dataManager2.watchList.size() ==0){
			clearRows();
			homeFramework.titleView.setText(getString(R.string.title_btn_mystock)+"[0]");
			dataManager2.priceTable2.selectedRow = 0;
		}
		
		dataManager2.viewMode = 28672;
		dataManager2.priceTable2.setPriceType(8888);
		
		// Uses stored focuData when it is present, otherwise the basic field ids. Each id indexes
		// quoteColumnTitles to get its header text.
		if(com.app.util.AppConfig.getStorage().trafficState.focuData == null){
			columnTypes = TradeConstants.getBasicFieldIds();
		}else{
			columnTypes = com.app.util.AppConfig.getStorage().trafficState.focuData;
		}
		
		columnTitles = new String[columnTypes.length];
		for (int i = 0; i < columnTypes.length; i++)
		{
			columnTitles[i] = MessageSender.activity.getString(TradeConstants.quoteColumnTitles[columnTypes[i]]);
		}
		setHeaders(columnTitles,null,null);
		
		previousRows = null;
		
		// A null watch list is replaced by an empty Vector. loadPage then sets pageQuotes to null
		// and returns false, and the next 881 reply clears the rows.
		stockList = dataManager2.watchList != null ? dataManager2.watchList : new Vector();
		
		if(stockList.size()>0){
			pageSize =stockList.size();
		}
		
		loadPage(stockList);
		
		
	}
	
	
	/**
	 * Takes rows from pageIndex*pageSize up to one page. Example: 12 entries, pageSize 5,
	 * pageIndex 2 gives beginRow 10; since 10+5 exceeds 12, size is 2, so rows 10 and 11 are
	 * taken. When beginRow is at or past the end, it returns false and leaves pageQuotes
	 * unchanged.
	 */
	public final boolean loadPage(Vector list) {
		int listSize = list.size();
		if (listSize == 0) {
			pageQuotes = null;
			return false;
		}
		
		int beginRow = pageIndex * pageSize;
		int size;
		if (beginRow + pageSize > listSize){
			size = listSize - beginRow;
		}
		else{
			size = pageSize;
		}
		
		if (beginRow < listSize)
		{
			pageQuotes = new PhoneSymInfoAndQuoteRes[size];
			
			int j = 0; 
			for (int i = beginRow; i < beginRow + size; i++)
			{
				PhoneSymInfoAndQuoteRes quote = (PhoneSymInfoAndQuoteRes)list.elementAt(i);
				
				// Each entry is copied into a new object with copyFrom rather than sharing the
				// list's element.
				pageQuotes[j] = new PhoneSymInfoAndQuoteRes();
				pageQuotes[j].copyFrom(quote);
				AppLog.debugLog.logDebug("requestSelInfo", AppUtils.decodeSwappedString(pageQuotes[j++].getLocalizedBytes()));
			}
			
			// Counts as signed in for any userId except "0", including null.
			boolean isSignIn = !"0".equals(AppConfig.userId);
			dataManager2.sendTrendRequest(PriceTable2.toCps(pageQuotes), 0, isSignIn);
			
			return true;
		}
		else{
			return false;
		}
	}
	
	@Override
	public final void resetSelection () {
		super.resetSelection();

        // Steps back one page, clamped at 0. Header and footer stay disabled until the reply; the
        // refresh task is posted on loginButton with a 1000 ms delay.
        pageIndex--;
        
		
        if (pageIndex < 0)
        {
            pageIndex = 0;
        }
        previousRows = null;
        pageDirection = 0;
        
        setHeaderEnabled(false);
        setFooterEnabled(false);
        loginButton.postDelayed(new GZMyStockRefreshTask(this), 1000);
	}
	
	@Override
	public final void setSelectedIndex (int index) {
		super.setSelectedIndex(index);
			// Calls currentStock, then opens StockDetailPage with FLAG_ACTIVITY_CLEAR_TOP.
			dataManager2.currentStock();
			Intent intent =new Intent(this,StockDetailPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		
	}
	
	@Override
	public final void onRowSelected (int row) {
        // Table rows are 0-based, but selectedRow is stored 1-based.
        dataManager2.priceTable2.selectedRow = (row + 1);
	}
	
	@Override
	public final void clearSelection() {
		super.clearSelection();
		// Advances pageIndex with no upper bound here. loadPage returns false when the page begins
		// past the end of the list.
		pageIndex++;
		previousRows = null;
		pageDirection = 1;
		setHeaderEnabled(false);
		setFooterEnabled(false);

		loginButton.postDelayed(new GZMyStockDelayedRefreshTask(this), 1000);

	}
	
	@Override
	public final void onItemSelected(int sortKey, int sortDir){
		// A sortKey of -1 restores watch list order by loading the current page again.
		if(sortKey == -1){
			previousRows = null;
			stockList = dataManager2.watchList;
			loadPage(stockList);
		}else{
			List quoteListData = new ArrayList();
			List s = new ArrayList();
			
			// Quotes that fail isMarketAccessible are set aside and appended unsorted after the
			// sorted ones, keeping their order. A null currentQuotes gives an empty table and an
			// empty request.
			if (currentQuotes != null){
				
				for(int i=0;i<currentQuotes.length;i++){
					PhoneSymInfoAndQuoteRes quotes = currentQuotes[i];
					if(!AppUtils.isMarketAccessible(quotes)){
						s.add(quotes);
						continue;
					}else{
						quoteListData.add(quotes);
					}
				}
			}
			QuoteComparator c = new QuoteComparator();
			// the comparator reads its sort mode from static flags
			switch (sortKey) {
				case 1:
					QuoteComparator.absolute = true;
					QuoteComparator.useRawValue = false;
					QuoteComparator.relative = false;
					break;
				case 2:
					QuoteComparator.relative = true;
					QuoteComparator.absolute = false;
					QuoteComparator.useRawValue = false;
					break;
				case 15:
					QuoteComparator.useRawValue = true;
					QuoteComparator.absolute = false;
					QuoteComparator.relative = false;
					break;
				default:
					break;
			}
	
			// A sortDir of 1 sorts descending; any other value sorts ascending.
			if(sortDir == 1){
				QuoteComparator.ascending = false;
			}else{
				QuoteComparator.ascending = true;
			}
			Collections.sort(quoteListData, c);
			AppLog.debugLog.logDebug("-----数据排序后长度-----"+quoteListData.size());
			
			for(int i=0;i<s.size();i++){
				quoteListData.add(s.get(i));
			}
			for(int i=0;i<quoteListData.size();i++){
				AppLog.debugLog.logDebug("-----数据排序后-----"+AppUtils.decodeSwappedString(((PhoneSymInfoAndQuoteRes)quoteListData.get(i)).getLocalizedBytes()));
			}
			previousRows = null;
			clearRows();
			AppLog.debugLog.logDebug("----mListData.size()-----"+quoteListData.size());
			currentQuotes = (PhoneSymInfoAndQuoteRes[])quoteListData.toArray(new PhoneSymInfoAndQuoteRes[quoteListData.size()]);
			AppLog.debugLog.logDebug("----mCurrDataArray-----"+currentQuotes.length);
			setData(currentQuotes,false);
			pageQuotes = null;
			// The sorted array becomes pageQuotes, so both the trend request and the match check
			// in reloadData use the sorted set.
			pageQuotes = currentQuotes;
			
			boolean isSignIn = !"0".equals(AppConfig.userId) ;		
			
			for (int i = 0; i < pageQuotes.length; i++)
			{
				AppLog.debugLog.logDebug("quoteResults",AppUtils.decodeSwappedString(pageQuotes[i].getLocalizedBytes())+"===");
			}
			dataManager2.sendTrendRequest(PriceTable2.toCps(pageQuotes), 0, isSignIn);
			
		}	
		super.onItemSelected(sortKey,sortDir);
	}
	
	
	
	private void reloadData(){
		try{
			currentQuotes = null;
			// currentQuotes is cleared first. It stays null if the reply's row count differs from
			// pageQuotes, or if any row's symbol is not among pageQuotes; such a reply returns
			// without touching the table.
			if (pageQuotes == null || pageQuotes.length == 0)
			{
				clearRows();
				return;
			}
			int rowCount = dataManager2.priceTable2.rows.length;
			if(rowCount!=pageQuotes.length){
		       return;
			}
			if(rowCount>0){
	        	currentQuotes= new PhoneSymInfoAndQuoteRes[rowCount];
	   	       	for (int i = 0; i < rowCount; i++)
		         {
	   	       		PhoneSymInfoAndQuoteRes currRow = dataManager2.priceTable2.rows[i];
	   	       		boolean isMatch = false;
	   	       		
	   	       		// This loop never breaks early; it only records a match. The table then
	   	       		// follows the row order of priceTable2, not of pageQuotes.
	   	       		for (int j = 0; j < pageQuotes.length; j++)
			        {
	   	       			PhoneSymInfoAndQuoteRes lastRow = pageQuotes[j];
	   	       			if (currRow.symbolInfo.isSameSymbol(lastRow.symbolInfo)){
	   	       				isMatch = true;
	   	       			}
			        }
	   	       		
	   	       		if (!isMatch){
	   	       			return;
	   		        }
		   	       	currentQuotes[i]=new PhoneSymInfoAndQuoteRes();
		   	       	currentQuotes[i].copyFrom(currRow);
	   	        }
	        }
	        AppLog.debugLog.logDebug("回数据-------",currentQuotes.length+"--");
	        
	        
	        setData(currentQuotes,true);
	       
	       	// When the watch list has exactly 12 entries, the page is reset to 0, paging is
	       	// disabled and the title range is set. It then returns before the scroll handling.
	       	if(dataManager2.watchList.size() ==12){
				pageIndex = 0;
				setHeaderEnabled(false);
				setFooterEnabled(false);
				pageDirection = -1;
				if (null != homeFramework) {
					int i = pageIndex * pageSize;
					homeFramework.titleView.setText(getString(R.string.title_btn_mystock)
							+ "["
							+ (i + 1) + "-" + (i + rowCount) + "]");
				}
				return;
			}
	       	
	        if(pageDirection==0){
	        	scrollToBottom();
	        }else if(1==pageDirection){
	        	scrollToTop();
	        }
	       
	        // The header is enabled only when a full page came back (rowCount at least pageSize).
	        // The footer is enabled only past the first page.
	        if (rowCount < pageSize)
	        	{setHeaderEnabled(false);}
	        else{
	        	setHeaderEnabled(true);
	        }
	        
	        if(pageIndex > 0){
				setFooterEnabled(true);
			}else{
				setFooterEnabled(false);
			}
	        if (null != homeFramework) {
		        // Example: pageIndex 1, pageSize 20 and rowCount 5 show the range "[21-25]".
		        int i = pageIndex * pageSize;
		        homeFramework.titleView.setText(getString(R.string.title_btn_mystock) + "[" + (i + 1) + "-" + (i+rowCount) + "]");
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	@Override
	public final void handleCommand(int cmd) {
		super.handleCommand(cmd);
		switch (cmd) {
			case 881 :
				AppLog.debugLog.logDebug("MESSAGE_GZ_REPAINT_TABLE", "MESSAGE_GZ_REPAINT_TABLE");
				// A userId of "0" with a non-empty watch list shows the time of this reply as
				// HH:mm:ss; otherwise the subtitle is hidden.
				if("0".equals(AppConfig.userId) && dataManager2.watchList.size()>0){
					Date dt = new Date();    
					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss"); 
					homeFramework.subTitleView.setVisibility(View.VISIBLE);
					homeFramework.subTitleView.setText(getString(R.string.hq_lasttime)+df.format(dt));
				}else{
					homeFramework.subTitleView.setVisibility(View.GONE);
				}
				if (!titlesInitialized)
				{
					titlesInitialized = true;
					// A header flag is true for signed columns and always for column 0.
					boolean newHeaders[] = new boolean[columnTypes.length];
					for (int i = 0; i < columnTypes.length; i++)
					{
						columnTitles[i] = MessageSender.activity.getString(TradeConstants.quoteColumnTitles[columnTypes[i]]);
						if(isSignedColumn(columnTypes[i])){
							newHeaders[i] = true;
						}else{
							newHeaders[i] = false;
							if(i == 0){
								newHeaders[i] = true;
							}
						}
					}
					setHeaders(columnTitles, newHeaders, columnTypes);
				}
				reloadData();
				break;
				
			// Scrolls to the top and disables the header.
			case 14200:
				scrollToTop();
				setHeaderEnabled(false);
				break;
			
			default:
				break;
		}
	}
		
	/**
	 * Shows a relogin notice dialog: button 0 runs the login listener and button 1 runs the
	 * dismiss listener.
	 */
	public final void acquireScreenWakeLock(){
		noticeDialog = new CustomAlertDialog(this);
		noticeDialog.setTitleText(getString(R.string.system_notice));
		noticeDialog.setContentText(getString(R.string.reloginnotice));
		noticeDialog.setButtonListener(0, new GZMyStockLoginClickListener(this));
		noticeDialog.setButtonListener(1, new GZMyStockDismissClickListener(this));
		noticeDialog.show();
	}

	@Override
	public final void scrollToTop() {
		verticalScroll.onLoadMoreComplete();
		// Each scroll method first ends its scroll view's loading state. pageDirection is then
		// reset, so a repeated 881 reply does not scroll again.
		verticalScroll.scrollTo(0,10);
		pageDirection = -1;
	}
	
	@Override
	public final void scrollToBottom() {
		verticalScroll.onTopLoadComplete();
		verticalScroll.scrollTo(0,9999);
		pageDirection = -1;
	}
	
}
