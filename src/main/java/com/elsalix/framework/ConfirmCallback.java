package com.elsalix.framework;

// 确认回调
public  interface ConfirmCallback
{
	/**
	 * Takes no arguments; the caller decides what confirming does.
	 */
	void onConfirm();				// 回调接口
}
