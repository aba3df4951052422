/*
 * Feedback screen with a text box. The send label copies the typed text into feedbackText, and the
 * save button closes the screen.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

public class FeedbackActivity extends ActivityInterface implements View.OnClickListener {
	private Button saveButton;
	private TextView sendView;
	private EditText feedbackInput;
	private String feedbackText;

	public void onClick( View v ) {
		switch( v.getId() ) {
			case R.id.tv_send :
				// EditText.getText returns the current contents, so an empty box yields an empty
				// string here.
				feedbackText = feedbackInput.getText().toString();
				if( feedbackText != null ) {
					"".equals( feedbackText );
				}
				break;
			case R.id.save_btn :
				this.finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		noTitle = true;
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_setting_feedback );

		this.saveButton = (Button)findViewById( R.id.save_btn );
		this.sendView = (TextView)findViewById( R.id.tv_send );
		this.feedbackInput = (EditText)findViewById( R.id.et_feedback );

		// Both clicks go to onClick, which tells them apart by view id.
		this.saveButton.setOnClickListener( this );
		this.sendView.setOnClickListener( this );
	}
}
