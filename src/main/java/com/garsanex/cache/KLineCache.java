/*
 * Files GroupInfo records into per-level LevelEntry buckets. Levels 51 to 58 each get their own
 * slot, and every other level shares slot 8. putUserRight creates buckets on demand, while lookup,
 * removal and contains calls return null or false, or do nothing, when the bucket for a level is
 * missing.
 */
package com.garsanex.cache;

import com.app.util.AppLog;
import com.garsanex.model.GroupInfo;

public final class KLineCache {
	public static KLineCache instance = new KLineCache();
	/**
	 * Item count of the most recent GroupInfo passed to putUserRight, whatever its level.
	 */
	public static int lastLevelCount = 0;

	// Slots 0-7 for levels 51-58, slot 8 for any other level
	private LevelEntry[] levels = new LevelEntry[9];

	/**
	 * Example: level 53 maps to slot 2 and level 60 maps to -1, which callers send to the shared
	 * slot 8.
	 */
	private static int levelIndex(int level) {
		int i = -1;
		switch (level) {
		case 51:
			i = 0;
			break;
		case 52:
			i = 1;
			break;
		case 53:
			i = 2;
			break;
		case 54:
			i = 3;
			break;
		case 55:
			i = 4;
			break;
		case 56:
			i = 5;
			break;
		case 57:
			i = 6;
			break;
		case 58:
			i = 7;
		}

		return i;
	}

	/**
	 * Level 60 has no own slot, so the item is looked up in slot 8; the result is null when that
	 * bucket was never created.
	 */
	public final GroupInfo getUserRight(int level, int itemId) {
		GroupInfo result = null;
		int i = levelIndex(level);
		LevelEntry entry;
		if (i < 0) {
			if (levels[8] == null) {
				return result;
			}
			entry = levels[8];
		} else {
			if (i >= levels.length) {
				return result;
			}
			if (levels[i] == null) {
				return result;
			}
			entry = levels[i];
		}
		result = entry.get(itemId);
		return result;
	}

	/**
	 * info and info.items must not be null, because the item count is read before the level is
	 * looked at.
	 */
	public final void putUserRight(GroupInfo info) {
		lastLevelCount = info.items.length;
		int i = levelIndex(info.groupId);
		if (i < 0) {
			if (levels[8] == null) {
				levels[8] = new LevelEntry();
			}

			levels[8].put(info);
		} else if (i < levels.length) {
			if (levels[i] == null) {
				levels[i] = new LevelEntry();
			}
			levels[i].put(info);

		}
	}

	/**
	 * Does nothing when the bucket for the level does not exist.
	 */
	public final void removeLevelItem(int level, int itemId) {
		int i = levelIndex(level);
		if (i < 0) {
			if (levels[8] != null) {
				levels[8].remove(itemId);
			}
		} else if ((i < levels.length) && (levels[i] != null)) {
			levels[i].remove(itemId);
		}
	}

	/**
	 * Logs the item id with a different prefix for the shared slot and for an own slot before
	 * checking it; returns false when the bucket is missing.
	 */
	public final boolean containsLevelItem(int level, int itemId) {
		boolean found = false;
		int i = levelIndex(level);
		LevelEntry entry;
		if (i < 0) {
			if (levels[8] == null) {
				return found;
			}
			AppLog.debugLog.logDebug(new StringBuilder()
					.append("Get__iInfoIndexLevel2--88888--").append(itemId)
					.toString());

			entry = levels[8];
		} else {
			if ((i >= levels.length) || (levels[i] == null)) {
				return found;
			}
			AppLog.debugLog.logDebug(new StringBuilder()
					.append("Get__iInfoIndexLevel2---").append(itemId)
					.toString());
			entry = levels[i];
		}
		found = entry.contains(itemId);
		return found;
	}
}
