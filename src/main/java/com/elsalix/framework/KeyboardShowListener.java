/*
 * On any touch of the view it is attached to, shows a hidden keyboard: the keyboard is made
 * visible and plays a 150 ms animation that slides it up from one keyboard height below while
 * fading it in.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

// 显示时的监听器
final class KeyboardShowListener implements View.OnTouchListener
{
	final NewStockKeyboardView keyboard;					// 键盘引用

	KeyboardShowListener(NewStockKeyboardView keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (!this.keyboard.isShown())
		{
			keyboard.setVisibility(View.VISIBLE);

			// 显示动画
			TranslateAnimation animation = new TranslateAnimation(0, 0, keyboard.getHeight(), 0);
			AlphaAnimation transparentAnimation = new AlphaAnimation(0.0f, 1.0f);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(animation);
			animationSet.addAnimation(transparentAnimation);
			animationSet.setDuration(150);
			keyboard.startAnimation(animationSet);
		}

		// Every touch is consumed, also when the keyboard is already shown.
		return true;
	}
}
