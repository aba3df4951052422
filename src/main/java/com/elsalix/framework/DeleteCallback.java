package com.elsalix.framework;

// 列表条目删除回调
interface DeleteCallback
{
	/**
	 * 删除自选股
	 * @param position 位置
	 */
	void onDelete(int position);
}
