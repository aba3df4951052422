package com.elsalix.news;

/**
 * 资讯事件通知。
 */
public interface NewsListener {

	/**
	 * 已经更新列表。
	 * 
	 * @param oldList
	 *            之前保存的资讯对象。
	 * @param newList
	 *            最新获取的资讯对象。
	 */
	public void onListUpdated(NewsList oldList, NewsList newList);

	/**
	 * 内容更新。
	 * 
	 * @param content
	 *            资讯内容对象。
	 */
	public void onContentUpdated(NewsContent content);

	/**
	 * 没有更多资讯。
	 */
	public void onNoMoreInfo();
}
