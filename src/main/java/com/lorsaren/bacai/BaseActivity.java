/*
 * Adds stock-screen behaviour on top of ActivityInterface. It colours signed price strings, keeps
 * the watch-list button's icon in step with MarketSession, and shows a pick list built from
 * MarketSession's current stocks. Title-bar buttons are wired in initTitleBar, which
 * ActivityInterface.onCreate calls. Command codes 4 and 4099 get extra handling after the base
 * class's, and the Back key is swallowed.
 */
package com.lorsaren.bacai;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.app.util.AppUtils;
import com.app.util.LoadingIndicator;
import com.app.util.ThemeResources;
import com.app.util.AppLog;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.gzgj.R;

public class BaseActivity extends ActivityInterface
{
	  /**
	   * Static flag read by handleCommand for code 4099; the rgz dialog opens only while it is
	   * true.
	   */
	  public static boolean needsRefresh = false;
	  private Button addStockButton;
	  protected TextView codeNameView;
	  /**
	   * One listener shared by both title-bar buttons that initTitleBar wires.
	   */
	  View.OnClickListener clickListener = new StockButtonClickListener(BaseActivity.this);

	  /**
	   * Colours the view by the sign in the first character and returns the rest of the string.
	   * '+' (43) uses ThemeResources.padding, '-' (45) uses ThemeResources.margin, and a space or
	   * anything else uses -7. Example: "+1.25" returns "1.25". An empty string returns null and
	   * leaves the colour unchanged.
	   */
	  public static String applySignColor(TextView paramTextView, String paramString)
	  {
	    if (paramString.length() == 0)
	      return null;
	    switch (paramString.charAt(0))
	    {
	    default:
	      paramTextView.setTextColor(-7);
	      break;
	    case 43:
	    	paramTextView.setTextColor(ThemeResources.padding);
	      break;
	    case 32:
	    	paramTextView.setTextColor(-7);
	      break;
	    case 45:
	    	paramTextView.setTextColor(ThemeResources.margin);
	    }
	    return paramString.substring(1);
	  }

	  /**
	   * Like applySignColor, but it marks the direction instead of only stripping the sign.
	   * "+1.25" becomes "▲1.25" and "-0.40" becomes "▼0.40", while " 0.00" falls through and loses
	   * its space. Any other first character keeps the whole string, so "3.10" stays "3.10".
	   */
	  protected static String applySignColorWithArrow(TextView paramTextView, String paramString)
	  {
	    if (paramString.length() == 0)
	      return null;
	    switch (paramString.charAt(0))
	    {
	    default:
	      paramTextView.setTextColor(-7);
	      return paramString;
	    case 43:
	      paramTextView.setTextColor(ThemeResources.padding);
	      StringBuilder a_builder = new StringBuilder();
			a_builder.append("▲");
			a_builder.append(paramString.substring(1));
	      return a_builder.toString();
	    case 45:                                                                                     
	      paramTextView.setTextColor(ThemeResources.margin);
	      StringBuilder b_builder = new StringBuilder();
			b_builder.append("▼");
			b_builder.append(paramString.substring(1));
	      return b_builder.toString();
	    case 32:
	    }
	    paramTextView.setTextColor(-7);
	    return paramString.substring(1);
	  }

	  /**
	   * Base handling runs first, so for code 4 the note dialog is shown and then the watch-list
	   * icon is refreshed.
	   */
	  @Override
	  public void handleCommand(int paramInt)
	  {
	    super.handleCommand(paramInt);
	    switch (paramInt)
	    {
	    case 4:
	      updateStockButton();
	      return;
	    case 4099:
	      if (needsRefresh)
	        showRgzDialog();
	      return;
	    default:
	      return;
	    }
	  }

	  /**
	   * Views are looked up only when the add button exists; otherwise the rgz button stays
	   * unwired and codeNameView stays null.
	   */
	  @Override
	  protected void initTitleBar(ActivityInterface paramActivityInterface)
	  {
	    this.addStockButton = ((Button)findViewById(R.id.stock_btn_add_mystock));
	    if (this.addStockButton != null)
	    {
	      this.addStockButton.setOnClickListener(this.clickListener);
	      findViewById(R.id.stock_btn_rgz).setOnClickListener(this.clickListener);
	      this.codeNameView = ((TextView)findViewById(R.id.fs_codename));
	    }
	  }

	  /**
	   * Does nothing until initTitleBar has found the button. After that it shows the cancel icon
	   * when the current stock is in the watch list, and the add icon when it is not.
	   */
	  protected final void updateStockButton()
	  {
	    Button btnStock = BaseActivity.this.addStockButton;
	    if (btnStock == null)
	      return;
	    int icon = MarketSession.getInstance().isInWatchList()?R.drawable.mystock_cancel:R.drawable.mystock_add;
	    btnStock.setBackgroundResource(icon);
	    
	  }

	  /**
	   * Returns early when rgzList is null. Otherwise it reloads currentStocks and either says
	   * there are none or lists them.
	   */
	  public final void showRgzDialog()
	  {
	   
		if (MarketSession.getInstance().rgzList == null)
	        return;
		
		AppLog.debugLog.logDebug("赋值kk", AppUtils.bytesToString(MarketSession.getInstance().currentQuote.symbolInfo.code) + "代码");
		MarketSession.getInstance().loadCurrentStocks();
		MarketSession.getInstance();
	
	        PhoneSymInfoAndQuoteRes[] arrayOfPhoneSymInfoAndQuoteRes = MarketSession.getInstance().currentStocks;
	     
		    String title = getString(R.string.dialog_title_rgz);
	        // With no stocks, a message dialog shows only the OK button, which
	        // DismissClickListener closes.
	        if ((arrayOfPhoneSymInfoAndQuoteRes == null) || (arrayOfPhoneSymInfoAndQuoteRes.length <=0))
	        {
	          
		String str1 = getString(R.string.dialog_nopaper);
		LoadingIndicator.hide();
		final CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
		customAlertDialog.setTitleText(title);
		customAlertDialog.setContentText(str1);
		customAlertDialog.cancelButton.setVisibility(View.GONE);
		customAlertDialog.confirmButton.setVisibility(View.GONE);
		customAlertDialog.okButton.setVisibility(View.VISIBLE);
		customAlertDialog.setButtonListener(2, new DismissClickListener(this, customAlertDialog));
		customAlertDialog.show();
	        }else{
	     	  String[] arrayOfString = new String[arrayOfPhoneSymInfoAndQuoteRes.length];
	            for (int i = 0; i < arrayOfPhoneSymInfoAndQuoteRes.length; i++)
	            {
	            	// Each row is the first five characters of the decoded signature, five spaces,
	            	// then the decoded localized name; PaperSelectListener handles the chosen row.
	            	arrayOfString[i] = AppUtils.bytesToString(arrayOfPhoneSymInfoAndQuoteRes[i].signature).substring(0, 5) +"     "+ AppUtils.decodeSwappedString(arrayOfPhoneSymInfoAndQuoteRes[i].getLocalizedBytes());
	              
	            }
	            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
	    	customAlertDialog.setTitleText(title);
	    	
	    	customAlertDialog.cancelButton.setVisibility(View.GONE);
	    	customAlertDialog.confirmButton.setVisibility(View.GONE);
	    	customAlertDialog.okButton.setVisibility(View.GONE);
	    	customAlertDialog.listView.setVisibility(View.VISIBLE);
	    	customAlertDialog.contentView.setVisibility(View.GONE);  
	    	  ArrayAdapter localArrayAdapter = new ArrayAdapter(this, R.layout.rgz_textview, arrayOfString);
	    	  customAlertDialog.listView.setAdapter(localArrayAdapter);
	    	  customAlertDialog.listView.setOnItemClickListener(new PaperSelectListener(this, customAlertDialog));
	    	  customAlertDialog.show();
	    
	        }
	  }

	  @Override
	  public void onCreate(Bundle paramBundle)
	  {
	    super.onCreate(paramBundle);
	  }

	  /**
	   * Key code 4 is Back, and consuming it means Back never leaves these screens; other keys go
	   * to the base class.
	   */
	  @Override
	  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	  {
	    if (paramInt == 4)
	      return true;
	    return super.onKeyDown(paramInt, paramKeyEvent);
	  }
}
