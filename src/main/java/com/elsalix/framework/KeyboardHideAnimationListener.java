/*
 * Sets the keyboard to GONE only in onAnimationEnd, so the hide animation stays visible for its
 * whole run and the keyboard stops taking layout space only afterwards.
 */
package com.elsalix.framework;

import android.view.View;
import android.view.animation.Animation;

// 隐藏动画结束时的监听器
final class KeyboardHideAnimationListener implements Animation.AnimationListener
{
	final NewStockKeyboardView keyboard;					// 键盘引用

	KeyboardHideAnimationListener(NewStockKeyboardView keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onAnimationStart(Animation animation) { }

	@Override
	public final void onAnimationRepeat(Animation animation) { }

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		keyboard.setVisibility(View.GONE);
	}
}
