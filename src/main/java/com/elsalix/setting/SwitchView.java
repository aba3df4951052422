/*
 * A two-state switch widget built from the switch_view layout, with a true label, a false label
 * and a sliding cursor. The XML constructor applies labels, sizes and background drawables from
 * styled attributes. onLayout records the container and cursor bounds, and animateToState reads
 * them to work out how far the cursor slides. A click on the widget, or a call to setChecked,
 * starts a 100 ms linear TranslateAnimation. That animation hands this view and the computed shift
 * to SwitchViewAnimationListener. animateToState sets changed and state but leaves checked as it
 * was.
 */
package com.elsalix.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsaren.attrs.AttrIds;
import com.lorsaren.gzgj.R;

/**
 * Class which implements an Android-style switch button
 */

public class SwitchView extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until setOnSwitchListener stores a listener.
     */
    SwitchCheckedListener listener;
    /**
     * state is 1 when the last requested value was checked and 2 when it was unchecked. offset is
     * a one-pixel margin taken off each cursor shift.
     */
    int offset = 1, state = 1;
    private Context context;
    ImageButton cursor;
    /**
     * Captured in onLayout and zero until the first layout pass, so an animation started before
     * layout computes its shift from zeros.
     */
    int containerLeft, containerRight, cursorLeft, cursorTop, cursorRight,
            cursorBottom;
    /**
     * Starts true, which matches the colors that initViews applies through updateTextColors.
     */
    boolean checked = true;
    /**
     * Set by animateToState: true only when the requested value differs from checked.
     */
    boolean changed = false;
    private RelativeLayout container;
    private TextView trueText;
    private TextView falseText;
    private Animation animation;
    private String trueLabel;
    private String falseLabel;
    /**
     * Holds this view from construction onward.
     */
    Handler handler = new SwitchViewHandler(this);

    /**
     * Used when the view is created in code: no attributes are read, so the labels stay unset and
     * the sizes come from the switch_view layout.
     */
    public SwitchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

        // Apply the user-defined attributes: labels, sizes and backgrounds.
        TypedArray a = context.obtainStyledAttributes(attrs,
                AttrIds.attrsFrom04);

        // Indexes are positions within AttrIds.attrsFrom04, so reordering that array changes
        // which attribute each index reads.
        trueLabel = a.getString(7);
        trueText.setText(trueLabel);
        // Attribute 7 supplies the true label and attribute 6 the false label.
        falseLabel = a.getString(6);
        falseText.setText(falseLabel);

        // getDimension returns pixels, and the defaults (80, 200, 80, 100) are used as raw pixels,
        // not dp; the int cast drops any fraction.
        int centerHeight = (int) a.getDimension(1, 80);
        int centerWidth = (int) a.getDimension(2, 200);

        int cursorHeight = (int) a.getDimension(4, 80);
        int cursorWidth = (int) a.getDimension(5, 100);

        // Changes the layout params that inflation already gave the container, so the new size
        // applies at the next layout.
        container.getLayoutParams().height = centerHeight;
        container.getLayoutParams().width = centerWidth;

        Drawable centerImage = a.getDrawable(0);
        // The background is replaced only when a drawable is supplied; otherwise the layout's own
        // background stays.
        if (centerImage != null) {
            container.setBackgroundDrawable(centerImage);
        }

        container.invalidate();

        cursor.getLayoutParams().height = cursorHeight;
        cursor.getLayoutParams().width = cursorWidth;

        Drawable cursorImage = a.getDrawable(3);
        if (cursorImage != null) {
            cursor.setBackgroundDrawable(cursorImage);
        }
        cursor.invalidate();
    }

    private void initViews() {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, inflate attaches the layout under this LinearLayout and returns
        // this, so the click listener covers the whole switch and onClick's v == this check
        // matches.
        View view = layoutInflater.inflate(R.layout.switch_view, this);
        view.setOnClickListener(this);
        container = (RelativeLayout) view.findViewById(R.id.sv_container);
        trueText = (TextView) view.findViewById(R.id.switch_text_true);
        falseText = (TextView) view.findViewById(R.id.switch_text_false);
        // checked is still true here, so the true label starts white and the false label gray.
        updateTextColors();
        cursor = (ImageButton) view.findViewById(R.id.iv_switch_cursor);
        // A non-clickable cursor does not consume taps, so touches on it reach the switch's own
        // click handler.
        cursor.setClickable(false);
    }

    /**
     * To update the text colors upon check state change.
     */
    final void updateTextColors() {
        // Reads only the checked field, so the colors follow whatever checked holds when this is
        // called.
        if (checked) {
            trueText.setTextColor(Color.WHITE);
            falseText.setTextColor(Color.GRAY);
        } else {
            trueText.setTextColor(Color.GRAY);
            falseText.setTextColor(Color.WHITE);
        }
    }

    // Move the cursor image taking into consideration the margins.
    private void animateToState(boolean checked) {
        // Compares the requested value with checked before any change; asking for the current
        // value gives changed = false.
        if (this.checked != checked) {
            changed = true;
        } else {
            changed = false;
        }

        if (checked) {
            state = 1;
        } else {
            state = 2;
        }

        animation = null;
        int delta = 0;

        // Example: container 0..200, cursor 100..200, offset 1. Going to checked gives delta = 100
        // - 0 - 1 = 99 and a move of -99 (left). From a cursor at 0..100, going to unchecked gives
        // delta = 200 - 1 - 100 = 99 and a move of +99 (right).
        if (state == 1) { // switched to open state
            delta = cursorLeft - containerLeft - offset;
            animation = new TranslateAnimation(0, -delta, 0, 0);
        } else { // to close state
            delta = containerRight - offset - cursorRight;
            animation = new TranslateAnimation(0, delta, 0, 0);
        }

        animation.setDuration(100);
        animation.setInterpolator(new LinearInterpolator());
        // The listener gets the signed delta, the same value used to build the translation.
        animation
                .setAnimationListener(new SwitchViewAnimationListener(this, delta));
        cursor.startAnimation(animation);
    }

    /**
     * To set the listener to detect the change in button selection
     */
    public final void setOnSwitchListener(SwitchCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Set the default selection with the value provided in the argument
     */
    public final void setChecked(boolean checked) {
        // Goes through the same animated path as a tap, so setting the initial value also slides
        // the cursor.
        animateToState(checked);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // Requests the opposite of checked; the request is computed from checked, not from
            // state.
            animateToState(checked ? false : true);
        }

    }

    /**
     * Records the container and cursor bounds after layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        containerLeft = container.getLeft();
        containerRight = container.getRight();
        cursorLeft = cursor.getLeft();
        cursorTop = cursor.getTop();
        cursorRight = cursor.getRight();
        cursorBottom = cursor.getBottom();
    }

}
