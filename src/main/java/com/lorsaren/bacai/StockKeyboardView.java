/*
 * Custom stock-code keyboard with a number panel and a letter panel. onClick reads the pressed
 * key's label and does one of four things: swaps panels, clears the bound EditText, sends it a key
 * event, or appends the label. MyImageButton keys and plain Buttons go through two parallel
 * branches that differ in details.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorsaren.gzgj.R;

public class StockKeyboardView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ViewGroup numKeyboard;
    private ViewGroup abcKeyboard;
    /**
     * This is null-checked before it is cleared or appended to.
     */
    private EditText inputField;
    private ActionMarker marker;

    @Override
    public void onClick(View v) {
    	
	        // For MyImageButton keys, confirm sends KEYCODE_SEARCH and the 123 key is matched
	        // against the literal "123". Any other label appends nothing.
	        if (v instanceof MyImageButton) {
	        	String key = ((MyImageButton) v).getLabelText();
	            if (!key.equals(context.getString(R.string.key_abc))) {
	                // The delete key clears the whole field, not just one character.
	                if (key.equals(context.getString(R.string.key_del))) {
	                    if (inputField != null) {
	                        inputField.setText("");
	                    }
	                } else if (key.equals(context.getString(R.string.dialog_yes))) {
	                    inputField.onKeyDown(KeyEvent.KEYCODE_SEARCH, null);
	                } else if (key.equals("123")) {
	                    numKeyboard.setVisibility(View.VISIBLE);
	                    abcKeyboard.setVisibility(View.GONE);
	                }
	            } else {
	                // The abc key hides the number panel and shows the letter panel; the 123 key
	                // does the reverse.
	                numKeyboard.setVisibility(View.GONE);
	                abcKeyboard.setVisibility(View.VISIBLE);
	            }
	            if (marker != null) {
	                int id = v.getId();
	            }
	        } else {
	        	// For plain Button keys, confirm sends KEYCODE_ENTER and 123 is matched against
	        	// the key_123 resource. Any other label, such as "6", is appended to the end of
	        	// the field.
	        	String key = ((Button) v).getText().toString();
	            if (!key.equals(context.getString(R.string.key_abc))) {
	                if (key.equals(context.getString(R.string.key_del))) {
	                    if (inputField != null) {
	                        inputField.setText("");
	                    }
	                } else if (key.equals(context.getString(R.string.dialog_yes))) {
	                    inputField.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
	                } else if (key.equals(context.getString(R.string.key_123))) {
	                    numKeyboard.setVisibility(View.VISIBLE);
	                    abcKeyboard.setVisibility(View.GONE);
	                } else if (inputField != null) {
	                    inputField.append(((Button) v).getText().toString());
	                }
	            } else {
	                numKeyboard.setVisibility(View.GONE);
	                abcKeyboard.setVisibility(View.VISIBLE);
	            }
	            if (marker != null) {
	                int id = v.getId();
	            }
        }
    }

    protected StockKeyboardView() {
        super(null);
    }
}
