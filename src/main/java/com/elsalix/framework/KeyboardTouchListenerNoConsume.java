/*
 * Handles keys the same way as KeyboardTouchListener, clicking a tagged key on release and
 * dismissing the popup on release or when a move leaves all keys. It returns false, so each event
 * also reaches the view's own touch handling.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

// 键盘触摸监听器（事件不消费）
final class KeyboardTouchListenerNoConsume implements View.OnTouchListener
{
	final NewStockKeyboardView keyboard;					// 键盘引用

	KeyboardTouchListenerNoConsume(NewStockKeyboardView keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			View key = keyboard.findKeyAt(event.getRawX(), event.getRawY());

			// 隐藏弹出框
			if (keyboard.keyPopup.isShowing()) {
				keyboard.keyPopup.dismiss();
			}

			if (key != null && key.getTag() != null) {
				keyboard.onClick(key);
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

		return false;
	}
}
