/*
 * An AlertDialog with no title bar whose content is a layout inflated once during construction,
 * holding a title, scrollable text, a list and three buttons. initView finds these views and keeps
 * them in fields, and onCreate later attaches the inflated root at 300 dp wide. Callers set text
 * and wire buttons by index (0 confirm, 1 cancel, 2 ok), either with a raw listener through
 * setButtonListener or with a ButtonClickCallback through configureButton. Tapping the content
 * text opens the dialer only after enablePhoneCall has been called.
 */
package com.elsalix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

public class CustomAlertDialog extends AlertDialog {
    /**
     * PhoneCallClickListener reads this on each tap of the content text. It is false until
     * enablePhoneCall, and nothing shown sets it back.
     */
    boolean canDial = false;

    public final void enablePhoneCall() {
        this.canDial = true;
    }

    /**
     * Public so the click listeners and SpannedAlertDialog can reach these views directly.
     */
    public TextView contentView;
    public Button confirmButton;
    public Button cancelButton;
    public Button okButton;
    public ListView listView;

    private TextView titleView;
    private View rootView;
    private FrameLayout.LayoutParams layoutParams;

    public CustomAlertDialog(Context context) {
        super(context);

        // Runs during construction, so the views exist before any setter is called.
        // SpannedAlertDialog overrides initView to add padding after this base setup.
        this.initView(context);
    }

    public final void setButtonListener(int buttonIndex, View.OnClickListener clickListener) {
        // Indexes outside 0 to 2 match no case and change nothing.
        switch (buttonIndex) {
            case 0:
                this.confirmButton.setOnClickListener(clickListener);
                break;
            case 1:
                this.cancelButton.setOnClickListener(clickListener);
                break;
            case 2:
                this.okButton.setOnClickListener(clickListener);
                break;
        }
    }

    public final void configureButton(int buttonIndex, CharSequence buttonText, ButtonClickCallback clickCallback) {
        switch (buttonIndex) {
            case 0:
                // Text is replaced only when it is non-null and non-empty, so null or "" keeps the
                // layout's label. The listener is replaced for every valid index, even when the
                // callback is null, and then the button does nothing.
                if (buttonText != null && !"".equals(buttonText.toString())) {
                    this.confirmButton.setText(buttonText);
                }
                this.confirmButton.setOnClickListener(new ConfirmClickListener(this, clickCallback));
                break;
            case 1:
                if (buttonText != null && !"".equals(buttonText.toString())) {
                    this.cancelButton.setText(buttonText);
                }
                this.cancelButton.setOnClickListener(new CancelClickListener(this, clickCallback));
                break;
            case 2:
                if (buttonText != null && !"".equals(buttonText.toString())) {
                    this.okButton.setText(buttonText);
                }
                this.okButton.setOnClickListener(new OkClickListener(this, clickCallback));
                break;
        }
    }

    public void initView(Context context) {
        // requestFeature must come before content is set. Content is only attached in onCreate, so
        // this order holds.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the layout's root parameters are not applied. layoutParams
        // below supplies the size when the view is attached.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_view, null);
        // Converts 300 dp to pixels for the current density, for example 600 px at density 2.0.
        // The int cast drops any fraction.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0f, context.getResources().getDisplayMetrics());
        this.layoutParams = new FrameLayout.LayoutParams((int) width, FrameLayout.LayoutParams.WRAP_CONTENT);

        this.confirmButton = (Button) this.rootView.findViewById(R.id.confirm_btn);
        this.cancelButton = (Button) this.rootView.findViewById(R.id.cancel_btn);
        this.okButton = (Button) this.rootView.findViewById(R.id.ok_btn);

        this.titleView = (TextView) this.rootView.findViewById(R.id.title_view);
        this.contentView = (TextView) this.rootView.findViewById(R.id.content_view);
        // Lets long content scroll inside the text view itself.
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.listView = (ListView) this.rootView.findViewById(R.id.listview);
        
        // Every tap on the content reaches this listener, but it dials only when canDial is set.
        this.contentView.setOnClickListener(new PhoneCallClickListener(this, context));
    }

    public final void setTitleText(String titleText) {
        this.titleView.setText(titleText);
    }

    public final void setContentText(String contentText) {
        this.contentView.setText(contentText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_ALT_FOCUSABLE_IM allows an input method to be shown for views in this
        // dialog.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Attaches the view inflated in initView, 300 dp wide and as tall as its content.
        this.setContentView(this.rootView, this.layoutParams);
    }
}
