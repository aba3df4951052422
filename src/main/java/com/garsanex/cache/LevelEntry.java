package com.garsanex.cache;

import com.garsanex.model.GroupInfo;

import java.util.Vector;

/**
 * The GroupInfo lists kept in one level slot of KLineCache, one per groupId; a later list with the
 * same groupId replaces the earlier one.
 */
final class LevelEntry {
	private final Vector lists = new Vector();

	private int indexOf(int itemId) {
		for (int i = 0; i < lists.size(); i++) {
			if (((GroupInfo) lists.elementAt(i)).groupId == itemId) {
				return i;
			}
		}
		return -1;
	}

	GroupInfo get(int itemId) {
		int i = indexOf(itemId);
		return i < 0 ? null : (GroupInfo) lists.elementAt(i);
	}

	void put(GroupInfo info) {
		remove(info.groupId);
		lists.addElement(info);
	}

	void remove(int itemId) {
		int i = indexOf(itemId);
		if (i >= 0) {
			lists.removeElementAt(i);
		}
	}

	boolean contains(int itemId) {
		return indexOf(itemId) >= 0;
	}
}
