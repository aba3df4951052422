package com.elsalix.messagecenter;

import android.view.View;

import com.lorsaren.bacai.MessageSender;

final class SaveWarningClickListener
  implements View.OnClickListener
{
  SaveWarningClickListener(EditStockWarningPage editPage)
  {
    page = editPage;
  }
  final EditStockWarningPage page;
  public final void onClick(View view) {
	  String highText = page.upperPriceInput.getText().toString();
      String lowText = page.lowerPriceInput.getText().toString();
      String itemName = page.nameView.getText().toString();
      
      // An item must be chosen before anything else is checked.
      if (itemName.equals("")) {
        MessageSender.sendText("请先选择商品！");
        return;
      }

      // At least one bound is required. The order check runs only when both are given, and the
      // lower must be strictly below the upper, so 10 and 10 is rejected. Non-numeric text is
      // rejected with a message.
      if ((highText.equals("")) || (lowText.equals(""))) {
        if ((highText.equals("")) && (lowText.equals(""))) {
          MessageSender.sendText("请至少设置一个预警条件！");
          return;
        }
      } else {
        float m;
        float n;
        try {
          m = Float.parseFloat(highText.equals("") ? "0" : 
            highText);
          n = Float.parseFloat(lowText.equals("") ? "0" : 
            lowText);
        } catch (NumberFormatException e) {
          MessageSender.sendText("请输入有效的价格！");
          return;
        }
        if (n >= m) {
          MessageSender.sendText("价格上限必须大于价格下限！");
          return;
        }
      }
      
      // An empty warnId means a new warning; otherwise the existing one is modified.
      if ((page.warnId == null) || (page.warnId.equals(""))) {
        page.saveNewWarning();
      }
      else page.saveModifiedWarning();
    }
}
