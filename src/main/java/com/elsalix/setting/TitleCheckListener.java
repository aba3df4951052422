/*
 * Updates TitleSettingAdapter's selectedTitles when a title checkbox is tapped. The checkbox's
 * view id serves as the title id that getView assigned.
 */
package com.elsalix.setting;

import android.view.View;
import android.widget.CheckBox;

import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

final class TitleCheckListener implements View.OnClickListener {
	TitleCheckListener(final TitleSettingAdapter a) {
		adapter = a;
	}

	final TitleSettingAdapter adapter;

	@Override
	public final void onClick(final View v) {
		try {
			final int id = v.getId();
			final CheckBox cb = (CheckBox) v;

			// Title 0 always stays selected.
			if (id == 0) {
				cb.setChecked(true);
				MessageSender.sendCode(R.string.title_setup_name_cant_config);

				return;
			}

			final boolean isChecked = cb.isChecked();
			final int len = adapter.selectedTitles.size();
			byte[] temp = null;

			// The new array has one slot more or one fewer. For example, unchecking with len 4
			// gives 3 slots, so the id is assumed absent when checking and present when
			// unchecking.
			if (isChecked)
				temp = new byte[len + 1];
			else
				temp = new byte[len - 1];

			if (isChecked) {
				for (int i = 0; i < len; ++i)
					temp[i] = (byte) adapter.selectedTitles.get(i);

				// New ids go to the end, so the selection order follows the tap order.
				temp[temp.length - 1] = (byte) id;
			} else {
				int k = 0;

				for (int i = 0; i < len; ++i)
					if ((byte) adapter.selectedTitles.get(i) != id)
						temp[k++] = (byte) adapter.selectedTitles.get(i);
			}

			adapter.selectedTitles.clear();

			for (int i = 0; i < temp.length; ++i)
				adapter.selectedTitles.add(temp[i]);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
}
