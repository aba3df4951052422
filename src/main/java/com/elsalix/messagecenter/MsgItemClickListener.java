/*
 * Opens PushMsgDetailPage for a tapped message row. It passes the activity's current category
 * label as info_type_name and the tapped record's name as info_id. Since no start_flag is set, the
 * detail page requests the content by that id.
 */
package com.elsalix.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garsanex.model.StringRecord;

final class MsgItemClickListener
  implements AdapterView.OnItemClickListener
{
  MsgItemClickListener(MsgFragment owner)
  {
    fragment = owner;
  }

  final MsgFragment fragment;

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Intent intent = new Intent(fragment.getActivity(), 
      PushMsgDetailPage.class);
    Bundle extras = new Bundle();
    extras.putString("info_type_name", 
      this.fragment.activity.getCurrentCategory());
    extras.putString("info_id", 
      ((StringRecord)fragment.messages.get(
      position)).name);
    intent.putExtras(extras);
    fragment.startActivity(intent);
  }
}
