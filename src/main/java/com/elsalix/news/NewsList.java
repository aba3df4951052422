/*
 * Keeps one channel's news items in descending infoId order with no duplicate ids, together with
 * paging counters and the RequestType that identifies the channel. mergeFrom folds a newly fetched
 * page into this list through addItem, so repeated ids update in place instead of being added
 * twice. getTypeId2 exposes the request type's typeId, which the activity matches to find the page
 * for a list.
 */
package com.elsalix.news;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资讯列表对象。
 */
public final class NewsList extends NewsBase {

	/**
	 * 当前页数。
	 */
	private int pageNumber = 0;
	/**
	 * 总信息数
	 */
	private int totalCount = 0;
	/**
	 * 资讯列表。
	 */
	private LinkedList items = new LinkedList();
	/** 请求类型。 */
	private final RequestType requestType;

	/**
	 * 构造。
	 *
	 * @param plainText 资讯列表对应的标题或概要纯文本。
	 * @param typeId 类别标识。
	 * @param requestType 请求类型。
	 */
	public NewsList(final String plainText, final int typeId, final RequestType requestType) {

		super(plainText, typeId);
		this.requestType = requestType;
	}

	public final void mergeFrom(NewsList tmpList) {

		// Counters accumulate: merging a page with pageNumber 1 into a list at 2 leaves 3.
		addPageNumber(tmpList.pageNumber);
		addTotalCount(tmpList.totalCount);
		this.setTypeId(tmpList.getTypeId());
		Iterator iterator = tmpList.items.iterator();
		while (iterator.hasNext()) {

			NewsItem tmpItem = (NewsItem) iterator.next();
			addItem(tmpItem);
		}
	}

	/**
	 * 按资讯id降序插入资讯，已存在相同id时覆盖其内容。
	 */
	public final boolean addItem(NewsItem item) {

		if (item == null) {

			return false;
		}

		String id = item.getInfoId();
		int index = this.items.size();
		int left = 0;
		int right = index - 1;
		int middle = -1;
		boolean needSort = false;
		// Binary search over the descending order: when the stored key is greater than id, the
		// target lies to the right. An empty list skips the search, and middle stays -1.
		if (index > 0) {

			String key;
			while (true) {

				middle = (left + right) / 2;
				key = "";
				if (middle < this.items.size()) {

					key = ((NewsItem) this.items.get(middle)).getInfoId();
				}

				int result = key.compareTo(id);
				if (result == 0) {

					break;
				} else if (left > right) {

					// Checked after the comparison, so the final probe still runs before the
					// search gives up; -1 means id is absent.
					middle = -1;
					break;
				} else if (result > 0) {

					left = middle + 1;
				} else {

					right = middle - 1;
				}
			}
		}
		// A new id is appended, and the whole list is insertion-sorted into descending order by
		// String.compareTo. For example, ids "5","3" plus "4" become "5","4","3", and "9" is
		// placed before "10".
		if (middle == -1) {

			items.add(item);
			int count = items.size();
			item.setCount(count - 1);
			int step = 1;
			for (int i = step; i < count; i++) {

				NewsItem myItem = (NewsItem) items.get(i);
				String myItemInfoId = myItem.getInfoId();
				int j;
				for (j = i; (j > 0) && (myItemInfoId.compareTo(((NewsItem) items.get(j - 1)).getInfoId()) > 0); j--) {

					items.set(j, items.get(j - 1));

					if (!needSort) {

						needSort = true;
					}
				}
				items.set(j, myItem);
			}

			// If any element shifted, every item's count is rewritten to its new index.
			if (needSort) {

				for (int i = count - 1; i >= 0; i--)
					((NewsItem) items.get(i)).setCount(i);
			}
		} else {

			// For an existing id, the stored item absorbs the new one via copyFrom and keeps its
			// position and read state.
			NewsItem myItem = (NewsItem) items.get(middle);
			myItem.copyFrom(item);
		}

		return true;
	}

	public final NewsItem getItem(final int index) {

		// Indexes outside the list return null instead of throwing.
		if (index < 0 || index >= items.size()) {

			return null;
		}
		return (NewsItem) items.get(index);
	}

	public final void addPageNumber(final int pageNumber) {

		this.pageNumber += pageNumber;
	}

	public final void addTotalCount(final int totalCount) {

		this.totalCount += totalCount;
	}

	public final String getTypeId2() {
		return this.requestType.typeId;
	}

	public final String getType() {

		return this.requestType.type;
	}

	public final List getItems() {

		// Returns the field itself, so changes made by callers affect this list.
		return this.items;
	}

	public final int getItemCount() {

		return this.items.size();
	}

	public final boolean clearItems() {

		this.items.clear();
		this.pageNumber = 0;
		this.totalCount = 0;
		return true;
	}

	/**
	 * 去掉文本开头的书名号内容。总是返回<code>true</code>。
	 */
	public final boolean stripBookTitles() {

		// Group 1 is the text before each 《…》 title, and removal continues only while that text is
		// blank, so only leading titles are removed. For example, "《A》，《B》 news" becomes "news",
		// while "x《A》" is kept whole.
		final String BOOK_NAME_REGEX = "(.*?)(《.*?》，|《.*?》\\s*|《.*?》)";
		final String BOOK_NAME_REPLACE = "";

		int count = items.size();
		for (int i = 0; i < count; i++) {

			NewsItem news = (NewsItem) items.get(i);
			String item = news.getText();
			Pattern pattern = Pattern.compile(BOOK_NAME_REGEX);
			Matcher matcher = pattern.matcher(item);

			StringBuffer buffer = new StringBuffer();
			while (matcher.find() && "".equals(matcher.group(1).trim())) {

				matcher.appendReplacement(buffer, BOOK_NAME_REPLACE);
			}

			// appendTail adds everything after the last removed title, including the match that
			// ended the loop.
			matcher.appendTail(buffer);
			item = buffer.toString();
			((NewsItem) items.get(i)).setText(item);
		}
		return true;
	}

	/**
	 * 获取页码。
	 * 
	 * @return 页码。
	 */
	public final int getPageNumber() {

		return pageNumber;
	}

	/**
	 * 重置页码。
	 */
	public final void resetPageNumber() {

		this.pageNumber = 0;
	}

	/**
	 * 获取总信息数。
	 * 
	 * @return 总信息数。
	 */
	public final int getTotalCount() {

		return totalCount;
	}

	/**
	 * 重置总信息数。
	 */
	public final void resetTotalCount() {

		this.totalCount = 0;
	}

	/**
	 * 获取最后一条资讯的id。
	 * 
	 * @return 最后一条资讯的id。
	 */
	public final String getLastItemId() {

		// An empty list yields "0".
		if (items == null || items.isEmpty())
			return "0";
		else {

			int count = items.size();
			NewsItem item = (NewsItem) items.get(count - 1);
			return item.getInfoId();
		}
	}
}
