/*
 * Click listener that closes the owning PersonCenterMain activity by calling its finish method on
 * any click.
 */
package com.elsalix.messagecenter;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final PersonCenterMain personCenter;

  FinishClickListener(PersonCenterMain owner)
  {
    this.personCenter = owner;
  }

  public final void onClick(View view)
  {
    this.personCenter.finish();
  }
}
