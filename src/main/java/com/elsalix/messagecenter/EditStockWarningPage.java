/*
 * Screen for creating or editing a price warning on one stock. onCreate picks the mode from
 * whether a warn_id extra is present, fills the header from a quote, and preselects the stored
 * limits and validity period. In edit mode it asks the shared MarketSession to watch the stock,
 * and handleCommand's 14208 branch later fills the header from any returned quote whose code
 * matches stockCode. saveNewWarning and saveModifiedWarning read the two price inputs and the
 * checked period and pass them to the same session. Success commands 1153 and 1156 show a message
 * and schedule SaveFinishedRunnable, and a stock picked through onActivityResult replaces the
 * current one.
 */
package com.elsalix.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.app.util.AppUtils;
import com.app.util.ThemeResources;
import com.app.util.AppLog;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

/**
 * Edit Warning Module
 */
public class EditStockWarningPage extends ActivityInterface
{
    TextView nameView;
    /**
     * Stock code of the warning; trimmed in edit mode and compared trimmed against each quote's
     * signature text in handleCommand.
     */
    String stockCode;
	String stockName = "";
    /**
     * Market as a decimal string: parsed with Short.parseShort in edit mode and overwritten by
     * fillQuote with the quote's symbolType.
     */
    String market = "";
    /**
     * Null when the screen was opened to create a warning, the warn_id extra when editing, and
     * emptied after a stock is picked in onActivityResult.
     */
    String warnId = "";
    
    /**
     * Stored limits and period from the intent in edit mode; when creating they keep their empty
     * defaults, so both inputs start blank and no period is preselected.
     */
    private String maxPrice = "";
    private String minPrice = "";
    private String validDay = "";
    private String classId="";
    private TextView codeView;
    private TextView priceView;
    private TextView upDownView;
    private TextView upDownAmpView;
    private RadioGroup validDaysGroup;
    private RadioButton day7Button;
    private RadioButton day15Button;
    private RadioButton day30Button;
    private RadioButton yearButton;
    EditText upperPriceInput;
    EditText lowerPriceInput;
    private Button doneButton;
    private Button backButton;
    private Button searchButton;
    private Button leftButton;
    private TextView titleView;
    
    /**
     * Shared session obtained in onCreate; it receives the warning requests and holds the latest
     * quote response and current quote.
     */
    MarketSession warnManager;
    PhoneSymInfoAndQuoteRes[] stocks;
    
    // Valid days of the warning taken from the checked radio button; "100" stands for one year.
    final String acquireScreenWakeLock()
	{
    	// Returned when no period button is checked.
    	String result = "1";
    	
		if (this.day7Button.isChecked())
		{
			result = "7";
		}
		else if (this.day15Button.isChecked())
		{
			result = "15";
		}
		else if (this.day30Button.isChecked())
		{
			result = "30";
		}
		else if (this.yearButton.isChecked())
		{
			result = "100";
		}
		
		return result;
	}
    
    final void saveNewWarning()
    {
        String upperPrice = upperPriceInput.getText().toString();
        String lowerPrice = lowerPriceInput.getText().toString();
        // Both prices are passed as typed, without parsing, so an empty field reaches addWarning
        // as an empty string.
        warnManager.addWarning(stockCode, market, upperPrice, lowerPrice, acquireScreenWakeLock());
        AppLog.debugLog.logDebug("=\u65b0\u589e=\u80a1\u7968\u540d\uff1a" + stockName + ", \u4ee3\u7801\uff1a" + stockCode
                + ", \u5e02\u573a\uff1a" + market);
    }
    
    final void saveModifiedWarning()
    {
        String upperPrice = upperPriceInput.getText().toString();
        String lowerPrice = lowerPriceInput.getText().toString();
        // Same inputs as saveNewWarning plus warnId, which identifies the warning being changed.
        warnManager.modifyWarning(warnId, stockCode, market, upperPrice, lowerPrice, acquireScreenWakeLock());
        AppLog.debugLog.logDebug("=\u4fee\u6539=\u80a1\u7968\u540d\uff1a" + stockName + ", \u4ee3\u7801\uff1a" + stockCode
                + ", \u5e02\u573a\uff1a" + market);
    }
    
    @Override
    public final void handleCommand( int i)
    {
    	int i1;
    	
    	switch (i)
    	{ 
    		default:
    		{         
    			break;
    		}    
    		
    		// Quote response: only non-null entries whose trimmed signature text equals the
    		// trimmed stockCode update the header, and a later match overwrites an earlier one.
    		case 14208:
    		{           
    			stocks = this.warnManager.quoteResponse.quotes;
    			
    			if (stocks != null)
    			{
    				for (i1 = 0; i1 < stocks.length; i1++)
    				{
    					PhoneSymInfoAndQuoteRes stock = stocks[i1];
    					
    					if (stock != null)
    					{
    						AppLog.debugLog.logDebug("-------------", "" + stock.bidPrice1);
    						byte[] signature = stock.signature;
    						String s = AppUtils.bytesToString(signature).trim();
    						AppUtils.decodeSwappedString(stock.getLocalizedBytes());
    						
    						if (this.stockCode.trim().equals(s.trim()))
    						{
    							fillQuote(stock);
    						}
    					}
    				}
    			}
    			break;
    		}    
    		case 1153:
    		case 1156:
    		{            
    			MessageSender.sendText("成功保存修改");
    			// The 500 ms delay leaves the success message visible before SaveFinishedRunnable
    			// runs; nameView only serves as a view to post the task through.
    			nameView.postDelayed( new SaveFinishedRunnable(this), 500L);
    			break;
    		}    
    		
    		case 1158:
    		{
    			// messageText is an inherited field, shown as is.
    			MessageSender.sendText(messageText);
    			break;
    		}    
    	} 
    }
    
    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        // Only the reply with request code 120 and result code 123 carries a picked stock; any
        // other result is ignored.
        if (i == 120 && j == 123)
        {
            // Clears the warning id and both limits so nothing from the previous stock stays
            // attached to the newly picked one.
            warnId = "";
            upperPriceInput.setText("");
            lowerPriceInput.setText("");
            stockName = intent.getStringExtra("codeName");
            stockCode = intent.getStringExtra("code");
            classId = intent.getStringExtra("classid");
            nameView.setText(stockName);
            codeView.setText(stockCode);
        }
    }
    
    /**
     * Fills the name, code, price, change and change-percentage views from one quote and sets
     * market from its symbolType; the quote and its symbolInfo must be non-null. Returns without
     * touching any view when RangeCalculator finds no block for the quote's market.
     */
    private void fillQuote(PhoneSymInfoAndQuoteRes phonesymInfo)
    {
        float f;
        float f1;
        float f2;
        String s1;
        String s3;
        CharacterData marketInfo = RangeCalculator.getInstance().findBlock(phonesymInfo.symbolInfo.market);
        
        if (marketInfo == null)
        {
            return;
        }
        
        f = 0.0F;
        f1 = 0.0F;
        s1 = "";
        
        // f is the reference price for the change: askPrice4 when MarketSession.setSortType
        // returns 1 for the block's grade, otherwise askPrice3, and in both cases the other field
        // is used when the first is zero.
        if (MarketSession.setSortType(marketInfo.grade) == 1)
        {
            f = phonesymInfo.askPrice4;
            f1 = phonesymInfo.askPrice3;

            if (f == 0f)
            {
                f = f1;
            }
        }
        else
        {
            f = phonesymInfo.askPrice3;
            f1 = phonesymInfo.askPrice4;

            if (f == 0f)
            {
                f = f1;
            }
        }

        // formatChange puts a marker character before the number; a '+' or '-' marker picks the
        // price colour, any other gets -7, and the marker is then stripped.
        s1 = AppUtils.formatChange(phonesymInfo.bidPrice1, f, phonesymInfo.quoteFlagByte);
        if (s1.length() != 0)
        {
            switch (s1.charAt(0))
            {
            case '+':
                priceView.setTextColor(ThemeResources.padding);
                break;

            case '-':
                priceView.setTextColor(ThemeResources.margin);
                break;

            case ' ':
                priceView.setTextColor(-7);
                break;

            default:
                priceView.setTextColor(-7);
                break;
            }

            s1 = s1.substring(1);
        }
        else
        {
        	 // With null, parseFloat throws and the catch keeps s1 unchanged; a successful parse
        	 // reformats the number with the quote's digit flag.
        	 s1 = null;
        }
        try
        {
        	f2 = Float.parseFloat(s1);
        	s1=AppUtils.formatFloatDigits(f2,phonesymInfo.quoteFlagByte);
       } catch (Exception e) {
		}
        priceView.setText(s1);
        float f3;
        String s4 = "";
        
        // Only a positive change gets an explicit '+'; the marker that formatChange puts before
        // the change is dropped when it is shown.
        if (phonesymInfo.bidPrice1 - phonesymInfo.askPrice3 > 0.0F)
        {
            s4 = "+";
        }
        
        // The change is bidPrice1 minus askPrice3 even when f was taken from askPrice4.
        f3 = phonesymInfo.bidPrice1 - phonesymInfo.askPrice3; 
        
        // A zero bidPrice1 shows '--' for the change, and the percentage below does the same.
        if (phonesymInfo.bidPrice1 == 0.0F)
        {
        	upDownView.setText("--");
        }
        else
        {
            s1 = AppUtils.formatChange(f3, f, phonesymInfo.quoteFlagByte);
            upDownView.setTextColor(priceView.getTextColors());
            upDownView.setText(s4 + s1.substring(1));
        }

        if (phonesymInfo.bidPrice1 == 0.0F || f == 0.0F)
        {
        	upDownAmpView.setText("--");
        }
        else if (f != 0.0F)
        {

            // Example when setSortType does not return 1: bidPrice1 10.5 and askPrice3 10 give f =
            // 10 and f3 = 0.5, so the ratio is 0.5 / 10 * 100 = 5 and the view shows '+', the
            // formatted 5 and '%'. Its colour follows the change view, which follows the price
            // view.
            s3 = AppUtils.formatFloatDigits((f3 / f) * 100F, phonesymInfo.quoteFlagByte);
            upDownAmpView.setText(s4 + s3 + "%");
            upDownAmpView.setTextColor(upDownView.getTextColors());
        }
        else
        {
            upDownAmpView.setText("--");
            upDownAmpView.setTextColor(-7);
        }

        // Name and code come from the quote itself, replacing whatever the intent supplied.
        nameView.setText(AppUtils.decodeSwappedString(phonesymInfo.getLocalizedBytes()));
        codeView.setText(AppUtils.decodeUtf8(phonesymInfo.signature));
        market = String.valueOf(phonesymInfo.symbolType);
        return;
    }
    
    @Override
    protected void onCreate(Bundle bundle)
    {
        requestNoTitle();
        super.onCreate(bundle);
        setContentView(R.layout.layout_edit_stock_warning);
        codeView = (TextView)findViewById(R.id.tvEditWarnCode);
        nameView = (TextView)findViewById(R.id.tvEditWarnName);
        priceView = (TextView)findViewById(R.id.tvEditWarningPrice);
        upDownView = (TextView)findViewById(R.id.tvEditWarnUpDown);
        upDownAmpView = (TextView)findViewById(R.id.tvEditWarnUpDownAmp);
        upperPriceInput = (EditText)findViewById(R.id.etWarnUperPrice);
        lowerPriceInput = (EditText)findViewById(R.id.etWarnDownerPrice);
        validDaysGroup = (RadioGroup)findViewById(R.id.rgValidDays);
        day7Button = (RadioButton)findViewById(R.id.rbDay7);
        day15Button = (RadioButton)findViewById(R.id.rbDay15);
        day30Button = (RadioButton)findViewById(R.id.rbDay30);
        yearButton = (RadioButton)findViewById(R.id.rbYear);
        doneButton = (Button)findViewById(R.id.btnEditWarnDone);
        dpToPx(this, 33F);
        dpToPx(this, 33F);
        backButton = (Button)findViewById(R.id.back_btn);
        searchButton = (Button)findViewById(R.id.search_btn);
        leftButton = (Button)findViewById(R.id.left_btn);
        titleView = (TextView)findViewById(R.id.title_view);
        // Only the back button and the title of the shared header are used on this screen.
        searchButton.setVisibility(8);
        leftButton.setVisibility(8);
        backButton.setOnClickListener(new EditWarningBackListener(this));
        titleView.setText("\u7F16\u8F91\u9884\u8B66");
        warnManager = MarketSession.getInstance();
        // A non-null warn_id selects edit mode; without it the screen creates a new warning.
        warnId = getIntent().getStringExtra("warn_id");
        
        if (warnId != null)
        {
            // In edit mode every warn_ extra must be present: trim, equals and parseShort below
            // dereference them, and parseShort also needs a numeric market.
            stockCode = getIntent().getStringExtra("warn_code").trim();
            stockName = getIntent().getStringExtra("warn_name");
            market = getIntent().getStringExtra("warn_market");
            maxPrice = getIntent().getStringExtra("warn_max_price");
            minPrice = getIntent().getStringExtra("warn_min_price");
            validDay = getIntent().getStringExtra("warn_valid_day");
            
            if (!stockName.equals(""))
            {
                nameView.setText(stockName);
            }
            
            if (!stockCode.equals(""))
            {
                codeView.setText(stockCode);
            }
            
            AppLog.debugLog.logDebug("---------------------", stockCode);
            PhoneSymInfoAndQuoteRes phonesymInfo = new PhoneSymInfoAndQuoteRes();
            // The code bytes, in the platform default charset, are copied into a zero-filled
            // 16-byte buffer; a code longer than 16 bytes makes arraycopy throw.
            byte myStockCode[] = stockCode.getBytes();
            byte s3[] = new byte[16]; 
            System.arraycopy(myStockCode, 0 , s3 , 0 , myStockCode.length);
            phonesymInfo.symbolInfo.code = s3;
            phonesymInfo.symbolInfo.market = Short.parseShort(market);
            // Registers the stock for quotes; a later 14208 command fills the header once a
            // returned quote matches stockCode.
            warnManager.addStockToWatch(phonesymInfo);
        }
        else
        {
            // New-warning mode takes the stock from the code, name and classid extras and fills
            // the header directly from the session's current quote, which must be non-null.
            stockCode = getIntent().getStringExtra("code");
            stockName = getIntent().getStringExtra("name");
            classId = getIntent().getStringExtra("classid");
            fillQuote(warnManager.currentQuote);
        }
        
        AppLog.debugLog.logDebug( (new StringBuilder()).append("==\u5E02\u573A==").append(market).toString());
        
        // A value other than 7, 15, 30 or 100 leaves the group as the layout defines it.
        if (validDay != null && !validDay.equals(""))
        {
            if (validDay.equals("7"))
            {
            	validDaysGroup.check(R.id.rbDay7);
            }
            else if (validDay.equals("15"))
            {
            	validDaysGroup.check(R.id.rbDay15);
            }
            else if (validDay.equals("30"))
            {
            	validDaysGroup.check(R.id.rbDay30);
            }
            else if (validDay.equals("100"))
            {
            	validDaysGroup.check(R.id.rbYear);
            }
        }
        
        // A stored limit of "0" is shown as an empty field; the cursor is then placed after the
        // text.
        upperPriceInput.setText(maxPrice.equals("0") ? "" : maxPrice);
        upperPriceInput.setSelection(upperPriceInput.getText().length());
        lowerPriceInput.setText(minPrice.equals("0") ? "" : minPrice);
        lowerPriceInput.setSelection(lowerPriceInput.getText().length());
        doneButton.setOnClickListener(new SaveWarningClickListener(this));
    }
}
