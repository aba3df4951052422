/*
 * Builds a clickable, focusable horizontal button from an icon followed by a label, centred on a
 * fixed background drawable. It can be built in code from resource ids or inflated from XML.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

public class MyImageButton extends LinearLayout {
	
	private ImageView iconView;
	private TextView labelView;
	public MyImageButton(Context context, int imageResId, int textResId) {
		super(context);
		this.initChildViews(context);
        labelView.setText(textResId);
        setIconResource(imageResId);
	}
	
	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildViews(context);
		
		// Reads the standard Android src, text and textColor attributes. It falls back to the
		// ic_072 drawable and to black when src or textColor is missing.
		int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", R.drawable.ic_072);
		String text =attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		int textColorId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", android.R.color.black);
		labelView.setText("上山打老虎");
		labelView.setTextColor(getResources().getColor(textColorId));
		// This overwrites the fixed placeholder label set two lines above with the XML text.
		labelView.setText(text);
		setIconResource(resId);
		
		requestLayout();
		
	}
	
	private void setIconResource(int resId)
	{
		iconView.setImageResource(resId);
	}
    
    /**
     * Creates both child views, so it must run before anything sets the label text or the icon.
     */
    private void initChildViews(Context context)
    {
        
        iconView = new ImageView(context);
        
        labelView = new TextView(context);
        
        iconView.setPadding(0, 0, 0, 0);
        labelView.setTextColor(Color.BLACK);
        labelView.setPadding(0, 0, 0, 0);
        
        setClickable(true);
        setFocusable(true);
        setBackgroundResource(R.drawable.warnbottom);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        addView(iconView);
        addView(labelView);
    }
    
    public final String getLabelText() {
        return labelView.getText().toString();
    }
}
