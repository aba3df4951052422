package com.elsalix.messagecenter;

import android.view.View;

final class DeleteConfirmListener
  implements View.OnClickListener
{
  final StockWarningListPage page;

  DeleteConfirmListener(StockWarningListPage owner)
  {
    this.page = owner;
  }

  public final void onClick(View view)
  {
    // Deletes the warning whose id came with 887; on the history page the whole history goes.
    // The reply (1152) makes the page query its list again.
    this.page.confirmDialog.dismiss();
    this.page.cancelEditing();
    this.page.dataManager.deleteWarning(this.page.warnType, this.page.selectedWarnId);
  }
}
