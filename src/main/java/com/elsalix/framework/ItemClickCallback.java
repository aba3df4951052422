package com.elsalix.framework;

// 列表条目点击回调
interface ItemClickCallback
{
	/**
	 * 列表条目点击触发
	 * @param position 条目序号
	 */
	void onItemClick(int position);
}
