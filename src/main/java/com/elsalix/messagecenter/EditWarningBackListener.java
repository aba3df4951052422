/*
 * Click listener holding the EditStockWarningPage it was built with; any click on its view ends
 * that page through finish().
 */
package com.elsalix.messagecenter;

import android.view.View;

final class EditWarningBackListener
  implements View.OnClickListener
{
  final EditStockWarningPage page;

  EditWarningBackListener(EditStockWarningPage owner)
  {
    this.page = owner;
  }

  public final void onClick(View view)
  {
    // Leaves the edit page without saving.
    this.page.finish();
  }
}
