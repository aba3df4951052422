/*
 * Click listener holding the PushMsgDetailPage it was built with; any click ends that page through
 * finish().
 */
package com.elsalix.messagecenter;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final PushMsgDetailPage page;

  BackClickListener(PushMsgDetailPage owner)
  {
    this.page = owner;
  }

  public final void onClick(View view)
  {
    // Closes the message detail page.
    this.page.finish();
  }
}
