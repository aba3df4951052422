package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleSaveClickListener
  implements View.OnClickListener
{
  final JQuoteTaxisTitleSetUp activity;
  
  TaxiTitleSaveClickListener(JQuoteTaxisTitleSetUp activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    String info = "保存成功，已生效！";
    // A changeCount of 0 swaps in the no-change text. saveTaxiTitle runs either way with the
    // current type.
    if (this.activity.changeCount == 0) {
      info = "未更改設置！";
    }
    this.activity.saveTaxiTitle(this.activity.type, info);
  }
}
