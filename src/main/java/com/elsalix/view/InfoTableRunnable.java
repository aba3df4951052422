package com.elsalix.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsalix.news.FinancialTable;
import com.lorsaren.gzgj.R;

import java.util.HashMap;

/**
 * Parses stock info data from a raw string and inflates rows with
 * the data modeled as a configurable table.
 * 
 */
final class InfoTableRunnable
  implements Runnable
{
  // the stock detail view
  final StockDetailPage detailPage;

  // the info type
  final String action;

  // the raw data string
  final String data;

  /**
   * Creates a new runnable.
   * 
   * @param page the stock detail page
   * @param type the info type
   * @param html the raw data string
   */
  InfoTableRunnable(final StockDetailPage page, final String type,
	  final String html)
  {
	// This touches views, so it must run on the UI thread.
	detailPage = page;
	action = type;
	data = html;
  }


  /**
   * Executes the runnable which parses the raw data and displays it in a
   * table with their corresponding descriptions.
   */
  public final void run()
  {
	// clear the detail container
	if (action.equals("comp_info") || action.equals("finacial_bank"))
	  detailPage.f10DetailContainer.removeAllViews();

	// parse the key/value pairs
	final HashMap info = StockDetailPage.parseF10Result(data);

	// check for an empty return result
	if (info.isEmpty())
	  return;

	// empty columns -> replace with blank
	final String[] blankColumns = detailPage.getResources().getStringArray(
		R.array.f10_empty_column_names);

	// initialize key and description references
	String[] keys = null, desc = null;

	// Only these four types have key and description arrays. Any other action leaves both null and
	// returns without adding rows. comp_profile and finacial_nobank add rows without clearing the
	// container first.
	if (action.equals("comp_info"))
	{
	  keys = detailPage.getResources().getStringArray( // column keys
		  R.array.comp_info_keys);
	  desc = detailPage.getResources().getStringArray( // key descriptions
		  R.array.comp_info_desc);
	}
	else if (action.equals("comp_profile"))
	{
	  keys = detailPage.getResources().getStringArray( // column keys
		  R.array.comp_profile_keys);
	  desc = detailPage.getResources().getStringArray( // key descriptions
		  R.array.comp_profile_desc);
	}
	else if (action.equals("finacial_bank"))
	{
	  keys = detailPage.getResources().getStringArray( // column keys
		  R.array.finacial_bank_keys);
	  desc = detailPage.getResources().getStringArray( // key descriptions
		  R.array.finacial_bank_desc);
	}
	else if (action.equals("finacial_nobank"))
	{
	  keys = detailPage.getResources().getStringArray( // column keys
		  R.array.finacial_no_bank_keys);
	  desc = detailPage.getResources().getStringArray( // key descriptions
		  R.array.finacial_no_bank_desc);
	}

	// check for null array references
	if (keys == null || desc == null)
	  return;

	// initialize end reference
	final int end = keys.length;

	// keys and desc are indexed together, so desc needs at least as many entries as keys. A key
	// missing from the parsed data gives null text, which is passed to formatValue as it is.
	for (int i = 0; i < end; i++)
	{
	  // inflate row from custom layout
	  final View row = LayoutInflater.from(detailPage).inflate(
		  R.layout.item_comp_info, null);
	  // Rows are inflated with no parent and get their layout params only when they are added to
	  // the container.
	  final TextView header = (TextView) row.findViewById(R
		  .id.item_head);
	  final TextView value = (TextView) row.findViewById(R
		  .id.item_value);

	  // configure text values
	  String text = (String) info.get(keys[i]);

	  // is this a blank column
	  for (final String c: blankColumns)
	  {
		if (keys[i].equals(c))
		{
		  // A blank column shows a single space even when the parsed data holds a value for it.
		  text = " ";
		  break;
		}
	  }

	  // set description text
	  header.setText(desc[i]);

	  // set converted text value
	  value.setText(Html.fromHtml(FinancialTable.getInstance(
		  detailPage).formatValue(action, keys[i], text)));

	  // add view to container
	  detailPage.f10DetailContainer.addView(row);
	}
  }
}
