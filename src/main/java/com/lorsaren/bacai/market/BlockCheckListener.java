/*
 * Keeps the host's list of selected block ids in step with a checkbox click. The clicked view's id
 * is the block id set in SetupBlockAdapter.getView, and block 0 cannot be unchecked. Every other
 * click rebuilds selectedCodes as a new array that is one entry longer or one entry shorter.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.CheckBox;

import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

final class BlockCheckListener implements View.OnClickListener
{
    final SetupBlockAdapter adapter;

    BlockCheckListener(SetupBlockAdapter adapter)
	{
        this.adapter = adapter;
	}

    @Override
    public final void onClick(View v)
	{
        // changeCount goes up on every click, including the refused click on block 0.
        adapter.host.changeCount++;

		try
		{
			int id = v.getId();
			CheckBox cbx = (CheckBox) v;

			// 第一项不可取消
			if (id == 0)
			{
				cbx.setChecked(true);
				MessageSender.sendCode(R.string.title_setup_name_cant_config);
			}
			else
            {
                // Precondition: a newly checked id is not yet in selectedCodes, and an unchecked
                // id is in it once. Example: {0,3,5} becomes {0,3,5,7} when 7 is checked, and
                // {0,5} when 3 is unchecked.
                int prevLen = adapter.host.selectedCodes.length;
                boolean checked = cbx.isChecked();
                int newLen;
				if (checked)
                {
                    newLen = prevLen + 1;
                }
				else
                {
                    newLen = prevLen - 1;
                }

                byte[] packets = new byte[newLen];
                int newCnt = 0;
				if (checked)
				{
					for (int i = 0; i < prevLen; ++i)
                    {
                        packets[i] = adapter.host.selectedCodes[i];
                    }

					packets[newLen - 1] = (byte) id;
				}
				else
				{
					for (int i = 0; i < prevLen; ++i)
					{
                        if (adapter.host.selectedCodes[i] != id)
						{
                            packets[newCnt] = adapter.host.selectedCodes[i];
							newCnt++;
						}
					}
				}

                adapter.host.selectedCodes = packets;
			}
		}
		catch (Exception e)
		{
			// An exception before the assignment leaves selectedCodes as it was.
			e.printStackTrace();
		}
	}
}
