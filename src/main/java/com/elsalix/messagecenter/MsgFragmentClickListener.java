package com.elsalix.messagecenter;

import android.view.View;

final class MsgFragmentClickListener
  implements View.OnClickListener
{
  final MsgFragment fragment;

  MsgFragmentClickListener(MsgFragment owner)
  {
    fragment = owner;
  }

  public final void onClick(View view) {
    // Clears the list first, then requests the first page of this fragment's category.
    MsgFragment.refreshList(fragment);
    MsgFragment.requestFirstPage(fragment, fragment.category);
  }
}
