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
    // Shows the loading footer, then requests the next page of this fragment's category.
    fragment.showLoadingMore();
    fragment.requestMoreMessages(fragment.category);
  }
}
