/*
 * Lists ErrorLogFile's current files in CheckActivity's option list. Each row is a name with a
 * checkbox whose state lives in activity.list at the same position. The constructor inserts one
 * false per file from index 0, so callers clear list first. getView restores a checked box and
 * attaches an ItemCheckedListener that writes later changes back.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.net.socket.ErrorLogFile;
import com.lorsaren.gzgj.R;

public final class FileListAdapter extends BaseAdapter {
	final CheckActivity	activity;
	public FileListAdapter(CheckActivity checkactivity) {
		super();
		activity = checkactivity;
		for (int i = 0; i < ErrorLogFile.getCurrentFiles().size(); i++)
			activity.list.add(i, Boolean.valueOf(false));
	}
	@Override
	public final int getCount() {
		return ErrorLogFile.getCurrentFiles().size();
	}
	@Override
	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}
	@Override
	public final long getItemId(int i) {
		return (long) i;
	}
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// A new row is inflated on every call and the passed view is not reused, so listeners
		// never carry over between positions.
		View view1 = activity.getLayoutInflater().inflate(
				R.layout.listitem, null);
		TextView textview = (TextView) view1.findViewById(R.id.wishname);
		CheckBox checkbox = (CheckBox) view1.findViewById(R.id.checkBox1);
		// Restored before the listener is attached, so setting the saved check does not trigger a
		// write back.
		if (((Boolean) activity.list.get(i)).booleanValue())
			checkbox.setChecked(true);
		if (ErrorLogFile.getCurrentFiles() != null) {
			textview.setText((CharSequence) ErrorLogFile
					.getCurrentFiles().get(i));
			checkbox.setOnCheckedChangeListener(new ItemCheckedListener(this,i));
		}
		return view1;
	}
}
