/*
 * Routes touches on the keyboard to its keys by screen position. A release over a key with a tag
 * clicks that key, and the key popup is dismissed on release or once a move leaves every key;
 * every event is consumed.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

// 键盘触摸监听器
final class KeyboardTouchListener implements View.OnTouchListener
{
	final NewStockKeyboardView keyboard;					// 键盘引用

	KeyboardTouchListener(NewStockKeyboardView keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			View key = keyboard.findKeyAt(event.getRawX(), event.getRawY());

			// 隐藏弹出框
			if (keyboard.keyPopup.isShowing()) {
				keyboard.keyPopup.dismiss();
			}

			if (key != null && key.getTag() != null) {
				keyboard.onClick(key);
				return true;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			View key = keyboard.findKeyAt(event.getRawX(), event.getRawY());

			// 未触摸按键，则解除弹出框
			if (key == null) {
				keyboard.keyPopup.dismiss();
			}
		}
		
		return true;
	}
}
