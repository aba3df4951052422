/*
 * Wraps a title-less AlertDialog around an inflated layout holding a title, three text fields and
 * two buttons. Field texts are read through the getters, and the buttons are set up through
 * setActionButton. The constructor inflates the layout and looks up every view once. show() then
 * installs that view as the content with a fixed 300 dp width, so texts and listeners can be set
 * at any time, but the view tree is only attached on show.
 */
package com.gz.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

public final class ChangePasswordDialog extends AlertDialog {
	private FrameLayout.LayoutParams contentParams;
	private View dialogView;
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private TextView titleView;
	public Button confirmButton;
	public Button cancelButton;

	public ChangePasswordDialog(Context paramContext) {
		super(paramContext);

		// requestFeature has to run before any content is set, which is why it sits in the
		// constructor ahead of the setContentView in show().
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Inflated with a null parent, so the root's XML layout params are not applied;
		// contentParams supplies the width and height instead.
		this.dialogView = LayoutInflater.from(paramContext).inflate(
				R.layout.change_psw_dialog_layout, null);

		// 300 dp becomes device pixels, e.g. 600 px at a density of 2.0, while the height wraps
		// the content.
		contentParams = new FrameLayout.LayoutParams(
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0F,
						paramContext.getResources().getDisplayMetrics()),
				ViewGroup.LayoutParams.WRAP_CONTENT);

		this.confirmButton = ((Button) this.dialogView.findViewById(
				R.id.confirm_btn));
		this.cancelButton = ((Button) this.dialogView.findViewById(
				R.id.cancel_btn));
		this.titleView = ((TextView) this.dialogView.findViewById(
				R.id.title_view));
		this.editText1 = ((EditText) this.dialogView.findViewById(
				R.id.edittext1));
		this.editText2 = ((EditText) this.dialogView.findViewById(
				R.id.edittext2));
		this.editText3 = ((EditText) this.dialogView.findViewById(
				R.id.edittext3));
	}

	public final String getOldPassword() {
		return this.editText1.getText().toString();
	}

	/**
	 * 0 selects the confirm button and 1 the cancel button; any other value does nothing. A null
	 * or empty label keeps the layout's text, but the listener is set either way, so passing a
	 * null listener removes an earlier one.
	 */
	public final void setActionButton(int paramInt, CharSequence paramCharSequence,
			android.view.View.OnClickListener paramOnClickListener) {

		switch (paramInt) {
		case 0:

			if ((paramCharSequence != null)
					&& (!"".equals(paramCharSequence.toString())))
				this.confirmButton.setText(paramCharSequence);
			this.confirmButton.setOnClickListener(paramOnClickListener);

			break;
		case 1:

			if ((paramCharSequence != null)
					&& (!"".equals(paramCharSequence.toString())))
				this.cancelButton.setText(paramCharSequence);
			this.cancelButton.setOnClickListener(paramOnClickListener);
		}
	}

	public final void setTitleText(String paramString) {
		this.titleView.setText(paramString);
	}

	public final String getNewPassword() {
		return this.editText2.getText().toString();
	}

	public final String getConfirmPassword() {
		return this.editText3.getText().toString();
	}

	@Override
	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// FLAG_ALT_FOCUSABLE_IM, so the soft keyboard can appear for the edit texts
		getWindow().clearFlags(131072);
	}

	@Override
	public final void show() {
		// A dialog that is already showing is cancelled first, so a repeated call shows it afresh
		// instead of calling show on a visible dialog.
		if (isShowing())
			cancel();
		super.show();
		// The content is set after super.show(), once AlertDialog's own onCreate has run and
		// installed its content, so this view replaces that content.
		setContentView(this.dialogView, this.contentParams);
	}
}
