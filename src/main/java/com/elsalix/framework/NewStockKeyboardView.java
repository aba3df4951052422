/*
 * Implements an on-screen keyboard with a numeric panel and a letter panel, both inflated into
 * this view, that types into one bound EditText. initViews walks both panels with bindKeys so
 * every leaf key reports to onClick. onClick handles the key by its id: it switches panels, clears
 * the field, deletes one character, adds a space, adds the key's tag, or calls the
 * ConfirmCallback. It then checks the button's label as well. findKeyAt hit-tests screen points
 * against the keys collected in keyViews, and animateHide slides and fades the view out.
 */
package com.elsalix.framework;

import com.app.util.AppLog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新的键盘
 */
public class NewStockKeyboardView extends LinearLayout implements View.OnClickListener {

	/**
	 * 根定义的layout布局
	 */
	private ViewGroup rootLayout;
	/**
	 * 数字键盘
	 */
	private ViewGroup numKeyboard;
	/**
	 * 字母键盘
	 */
	private ViewGroup abcKeyboard;
	/**
	 * 是否为字母按键设置触摸监听
	 */
	private boolean touchEnabled = false;

	private List keyViews;

	private EditText inputField;

	PopupWindow keyPopup;

	private TextView popText;

	private ImageView popImage;

	private Context context;
	/** 确认的监听类 */
	private ConfirmCallback searchListener;

	/**
	 * Only context and attrs reach the superclass; defStyle is not used here, and the context
	 * field is left as it was.
	 */
	public NewStockKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initViews(context);
	}

	public NewStockKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews(context);
	}

	/**
	 * 初始化
	 */
	private void initViews(Context context) {
		// The list must exist before bindKeys runs, because bindKeys adds letter keys to it.
		this.keyViews = new ArrayList();
		LayoutInflater inflatr = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns the root passed in, so rootLayout is this view
		// and the later findViewById calls search its children.
		this.rootLayout = (ViewGroup) inflatr.inflate(R.layout.new_keyboard, this, true);
		this.numKeyboard = (ViewGroup) this.rootLayout.findViewById(R.id.new_keyboard_num);
		this.abcKeyboard = (ViewGroup) this.rootLayout.findViewById(R.id.new_keyboard_abc);
		// Numeric keys are bound with isAbcKey false, so they only ever get the click listener and
		// never a touch listener.
		this.bindKeys(this.numKeyboard, false);
		this.bindKeys(this.abcKeyboard, true);

		View popup_rootview = inflatr.inflate(R.layout.abc_keyboard_popkey, null);
		this.popText = (TextView) popup_rootview.findViewById(R.id.pop_text);
		this.popImage = (ImageView) popup_rootview.findViewById(R.id.pop_text_image);
		// The popup is a fixed 20x20 pixels and is not focusable, so showing it does not take
		// focus away from the input field.
		this.keyPopup = new PopupWindow(popup_rootview, 20, 20);
		this.keyPopup.setFocusable(false);
		this.keyPopup.setOutsideTouchable(true);
	}

	/**
	 * Recurses depth-first through nested ViewGroups; only leaf views are bound, and each leaf
	 * gets this view as its click listener. When touchEnabled is set, tagged letter leaves are
	 * also stored in keyViews with a KeyboardTouchListener, and untagged letter leaves get a
	 * KeyboardTouchListenerNoConsume instead.
	 */
	private void bindKeys(ViewGroup group, boolean isAbcKey) {
		int count = group.getChildCount();

		for (int i = 0; i < count; ++i) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				bindKeys((ViewGroup) child, isAbcKey);
			} else {
				if (isAbcKey && (child.getTag() != null) && this.touchEnabled) {
					this.keyViews.add(child);
					child.setOnTouchListener(new KeyboardTouchListener(this));
				}

				if (isAbcKey && (child.getTag() == null) && this.touchEnabled) {
					child.setOnTouchListener(new KeyboardTouchListenerNoConsume(this));
				}

				child.setOnClickListener(this);
			}
		}
	}

	/**
	 * 查找指定坐标的视图
	 */
	public final View findKeyAt(float x, float y) {
		// Returns the first key in keyViews, in the order bindKeys added them, whose on-screen
		// bounds strictly contain the point. For example, a key at (100, 500) that is 60 wide and
		// 80 high matches x in 101..159 and y in 501..579. A point exactly on an edge matches
		// nothing and gives null.
		if (this.keyViews == null) {
			return null;
		} else {
			Iterator localIterator = this.keyViews.iterator();

			while (true) {
				if (!localIterator.hasNext()) {
					return null;
				}

				View key = (View) localIterator.next();
				int[] position = new int[2];
				key.getLocationOnScreen(position);

				if ((x > position[0]) && (x < position[0] + key.getWidth())
						&& (y > position[1])
						&& (y < position[1] + key.getHeight())) {
					this.keyPopup.isShowing();

					return key;
				}
			}
		}
	}

	/* 动画方式 隐藏键盘 执行动画效果 */
	public final void animateHide() {
		// Runs nothing when the view is not shown. Otherwise it moves down by its own height while
		// fading from opaque to clear over 150 ms, and KeyboardHideAnimationListener receives the
		// end of the animation.
		if (isShown()) {
			TranslateAnimation transanim = new TranslateAnimation(0.0F, 0.0F,
					0.0F, getHeight());
			AlphaAnimation alphaanim = new AlphaAnimation(1.0F, 0.0F);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(transanim);
			set.addAnimation(alphaanim);
			set.setDuration(150L);
			set.setAnimationListener(new KeyboardHideAnimationListener(this));
			startAnimation(set);
		}
	}

	/**
	 * 为键盘绑定输入框
	 */
	public final void bindInputField(EditText inputField) {
		// Passing null clears the binding without attaching any listener, and key presses then
		// change nothing.
		this.inputField = inputField;
		if (this.inputField != null)
			this.inputField.setOnTouchListener(new KeyboardShowListener(this));
	}

	/**
	 * 设置查询点击的响应
	 */
	public final void setSearchListener(ConfirmCallback minputhandle) {
		this.searchListener = minputhandle;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 始终消耗掉该事件，不让其向下传播
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only Button keys are handled; any other clickable leaf just reaches the log call.
		if (v instanceof Button) {
			switch(v.getId()){
				case R.id.num_gone:{
					this.animateHide();
				}
				break;
				case R.id.num_abc:{
					this.numKeyboard.setVisibility(View.GONE);
					this.abcKeyboard.setVisibility(View.VISIBLE);
				}
				break;
				case R.id.num_keyboard_btn:{
					this.numKeyboard.setVisibility(View.VISIBLE);
					this.abcKeyboard.setVisibility(View.GONE);
				}
				break;
				// Empties the whole field rather than removing one character.
				case R.id.num_del:{
					if (this.inputField != null && this.inputField.getText().toString().length() > 0) {
						this.inputField.setText(null);
					}
				}
				break;
				case R.id.num_back:{
					if (this.inputField != null && this.inputField.getText().toString().length() > 0) {
						// Removes the single character before the selection end. With "600" and
						// the cursor at 3, index 2 is removed, leaving "60"; a cursor at 0 removes
						// nothing.
						int cursorPos = this.inputField.getSelectionEnd();
						if (cursorPos > 0) {
							this.inputField.getText().delete(cursorPos -1 , cursorPos);
						}
					}
				}
				break;
				case R.id.num_search:{
					if(this.searchListener != null){//代码查询
						this.searchListener.onConfirm();
					}
				}
				break;
				case R.id.space_btn:{
					if (this.inputField != null) {
						this.inputField.append(" ");
					}
				}
				break;
				default:{
					// Other keys insert their tag, not their visible label, so the layout tag
					// decides the text; a tag whose string form is empty adds nothing.
					if (!"".equals("" + v.getTag()) && this.inputField != null) {
						this.inputField.append(((Button) v).getTag().toString());
					}	
				}
				break;
			}
			// This label check runs after the id switch, not instead of it, so a button can act
			// through both its id and its label.
			String text = ((Button) v).getText().toString();
			if (text.equals("abc")) {//切换字母键盘
				this.numKeyboard.setVisibility(View.GONE);
				this.abcKeyboard.setVisibility(View.VISIBLE);
			} else if(text.equals("search")){//代码查询
				if(this.searchListener != null)
					this.searchListener.onConfirm();
			}else if (text.equals("123")) {//切换数字键盘
				this.numKeyboard.setVisibility(View.VISIBLE);
				this.abcKeyboard.setVisibility(View.GONE);
			}
		}else{
			AppLog.devLog.logDev("onClick():永远不会执行到这里。");
		}
	}

}
