/*
 * Lists price warnings of one type, chosen by the warn_type extra (1 or 2 from StockWarningPage).
 * onResume asks MarketSession to query alerts, and code 896 then turns each PlayerRecord in
 * warnRecords into a string map bound through StockWarnAdapter. Codes 887 and 888 act on the
 * warning id held in messageText: 887 opens a delete confirmation and 888 opens the edit page.
 * Code 1152 reloads the list after a deletion. The back key first clears an adapter selection
 * before passing to the parent.
 */
package com.elsalix.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.PlayerRecord;
import com.elsalix.adapter.StockWarnAdapter;
import com.elsalix.widget.CustomAlertDialog;
import com.app.util.AppUtils;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StockWarningListPage extends ActivityInterface
{
  private ListView listView;
  private TextView emptyView;
  private ArrayList warningItems;
  StockWarnAdapter adapter;
  MarketSession dataManager;
  /**
   * 1 for current warnings and 2 for history, going by the empty-list text; defaults to 1 when the
   * extra is missing.
   */
  int warnType = 1;
  
  /**
   * Parsed from messageText on code 887; -1 when that text is not a number.
   */
  int selectedWarnId = -1;
  CustomAlertDialog confirmDialog;
  
  protected void onCreate(Bundle savedInstanceState) {
    requestNoTitle();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_warning_list);
    this.dataManager = MarketSession.getInstance();
    this.emptyView = ((TextView)findViewById(R.id.tvNoticeMsg));
    this.warnType = getIntent().getIntExtra("warn_type", 1);
    
    this.listView = ((ListView)findViewById(R.id.lvPushMsg));
  }
  private void requestWarnings() {
    if (this.listView != null) {
      // The list stays hidden until showWarnings binds the new data.
      this.listView.setVisibility(8);
    }
    this.dataManager.queryAlert(this.warnType);
  }
  private void showWarnings() {
    PlayerRecord[] records = this.dataManager.warnRecords;
    // A null warnRecords counts as zero, which gives an empty list and the empty notice.
    int count = records != null ? records.length : 0;
    if (this.warningItems == null)
      this.warningItems = new ArrayList();
    else this.warningItems.clear();
    
    if (count > 0)
    {
      for (PlayerRecord record : records) {
        HashMap map = new HashMap();
        // Prices are stored as text with trailing zeros trimmed; posX, posY and speed fill the
        // max, min and new price keys.
        map.put("warn_max_price", AppUtils.trimTrailingZeros("" + 
          record.posX));
        map.put("warn_min_price", AppUtils.trimTrailingZeros("" + 
          record.posY));
        map.put("warn_new_price", AppUtils.trimTrailingZeros("" + 
          record.speed));
        map.put("warn_code", "" + AppUtils.bytesToString(AppUtils.clearAfterNull(record.name)).trim());
        
        map.put("warn_name", "" + 
          AppUtils.decodeSwappedString(record.dataB).trim());
        // Numeric fields are cast to int before becoming strings, so warn_id is plain integer text
        // that case 888 compares with messageText.
        map.put("warn_market", "" + (int) record.state);
        map.put("warn_id", "" + (int) record.typeId);
        map.put("warn_valid_day", "" + (int) record.sex);
        this.warningItems.add(map);
      }
    }
    // A new adapter is built on every load instead of refreshing the old one.
    this.adapter = new StockWarnAdapter(this, this.warningItems);
    
    if (this.adapter.isEmpty()) {
      this.emptyView.setVisibility(0);
      this.emptyView.setText(this.warnType == 2 ? "没有历史预警" : "没有预警");
    }
    else this.emptyView.setVisibility(8);
    
    this.listView.setAdapter(this.adapter);
    this.listView.setVisibility(0);
    this.listView.setOnItemClickListener(new StockWarningItemClickListener(this));
  }
  @Override
  public final void handleCommand(int what) {
    switch (what) {
    // 896: warning list received
    case 896:
      showWarnings();
      break;
    // 887: delete requested for the warning id in messageText
    case 887:
      String message = "";
      
      try {
        this.selectedWarnId = Integer.parseInt(messageText);
      } catch (Exception e) {
        e.printStackTrace();
        this.selectedWarnId = -1;
      }
      // With no loaded warnings the confirmation is not shown.
      if (this.warningItems == null) return;
      if (this.warningItems.isEmpty()) return;
      
      // Type 1 asks to delete this one warning; any other type asks to clear all history.
      message = this.warnType == 1 ? "您将删除本条预警？" : "您将清空所有历史预警？";
      
      // The dialog is attached to the parent activity, the group page that hosts this list.
      this.confirmDialog = new CustomAlertDialog(getParent());
      this.confirmDialog.setTitleText("删除");
      this.confirmDialog.setContentText(message);
      this.confirmDialog.setButtonListener(0, new DeleteConfirmListener(this));
      this.confirmDialog.setButtonListener(1, new DeleteCancelListener(this));
      this.confirmDialog.show();
      break;
    // 1152: deletion succeeded
    case 1152:
      MessageSender.sendText("预警删除成功！");
      requestWarnings();
      break;
    // 888: edit requested for the warning id in messageText
    case 888:
      Intent intent = new Intent(this, EditStockWarningPage.class);
      // Matches warn_id against messageText, and the last match wins. With no match the edit page
      // starts without extras. warningItems must already be loaded.
      int i = 0; for (int size = this.warningItems.size(); i < size; i++) {
        HashMap map = new HashMap();
        map = (HashMap)this.warningItems.get(i);
        String warnId = (String)map.get("warn_id");
        if ((warnId != null) && (!warnId.equals("")) && (warnId.equals(messageText))) {
          intent.putExtra("warn_market", (String)map.get("warn_market"));
          intent.putExtra("warn_code", ((String)map.get("warn_code")).trim());
          intent.putExtra("warn_id", warnId);
          intent.putExtra("warn_name", (String)map.get("warn_name"));
          intent.putExtra("warn_max_price", (String)map.get("warn_max_price"));
          intent.putExtra("warn_min_price", (String)map.get("warn_min_price"));
          intent.putExtra("warn_valid_day", (String)map.get("warn_valid_day"));
        }
      }
      
      startActivity(intent);
    }
  }
  protected void onResume() {
    super.onResume();
    if (this.adapter != null) {
      this.adapter.notifyDataSetInvalidated();
    }
    // Every resume reloads the list from the session.
    requestWarnings();
  }
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key code 4 is BACK. With a selection in the adapter, back clears it and is consumed;
    // otherwise the parent handles the key.
    if ((keyCode == 4) && 
      (acquireScreenWakeLock())) {
      cancelEditing();
      return true;
    }
    return getParent().onKeyDown(keyCode, event);
  }
  public final boolean acquireScreenWakeLock()
  {
    // Returns the adapter's hasSelection, and false when the adapter is missing or empty.
    if ((this.adapter != null) && (!this.adapter.isEmpty()))
    {
      return this.adapter.hasSelection();
    }
    return false;
  }
  public final void cancelEditing() {
    if ((this.adapter != null) && (!this.adapter.isEmpty())) {
      this.adapter.clearSelection();
    }
  }
}
