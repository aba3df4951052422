package com.elsalix.messagecenter;

import android.view.View;

final class DeleteCancelListener
  implements View.OnClickListener
{
  final StockWarningListPage page;

  DeleteCancelListener(StockWarningListPage owner)
  {
    this.page = owner;
  }

  public final void onClick(View view)
  {
    // Keeps the warning and closes the confirmation dialog.
    this.page.confirmDialog.dismiss();
  }
}
