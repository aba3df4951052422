/*
 * Works with lists of [low, high] ranges taken from CharacterData entries. distanceBetween
 * measures two values inside the ranges and leaves out the gaps between them. advanceBy moves
 * forward by a step in the same way. A lazily created shared instance holds an array that
 * findBlock searches by rank, returning the first match or null.
 */
package com.garsanex.model;

import java.util.Hashtable;

public final class RangeCalculator {
	private CharacterData[] blocks;
	public Hashtable cache;

	public RangeCalculator() {
		cache = new Hashtable();
	}

	public CharacterData findBlock(int age) {
		if (blocks == null) {
			return null;
		}

		for (int i = 0, len = blocks.length; i < len; i++) {
			if (age == blocks[i].rank) {
				return blocks[i];
			}
		}

		return null;
	}

	public static int distanceBetween(int dateA, int dateB, CharacterData cd) {
		byte size = cd.entryCount;

		int[] sa = new int[4];
		int[] ea = new int[4];
		int i = 0;
		// entryCount must not exceed 4, the fixed size of these arrays.
		for (i = 0; i < size; i++) {
			sa[i] = cd.entries[i].low;
			ea[i] = cd.entries[i].high;
		}

		for (; i < 4; i++) {
			sa[i] = 0;
			ea[i] = 0;
		}

		if (dateA < dateB) {
			int tmp = dateB;
			dateB = dateA;
			dateA = tmp;
		}

		int range = 0;
		int beginIndex = -1;
		int endIndex = -1;
		for (i = 0; i < size; ++i) {
			if (dateA >= sa[i] && dateA <= (ea[i])) {
				beginIndex = i;
			}
			if (dateB >= sa[i] && dateB <= (ea[i])) {
				endIndex = i;
			}
		}

		// Example: with ranges [930,1130] and [1300,1500] and values 1330 and 1100, the first
		// range gives 30 and the second gives 30, for 60. A value outside every range gives 0.
		if (beginIndex != -1 && endIndex != -1) {
			if (beginIndex == endIndex) {
				range = dateA - dateB;
			} else {
				range = 0;
				for (int j = endIndex + 1; j < beginIndex; ++j) {
					range += ea[j] - sa[j];
				}

				range += (ea[endIndex] - dateB) + (dateA - sa[beginIndex]);
			}
		}

		return (range < 0) ? -range : range;
	}

	public static int advanceBy(long begin, int step, CharacterData cd) {
		byte size = cd.entryCount;

		int[] sa = new int[size];
		int[] ea = new int[size];

		int i = 0;
		for (i = 0; i < size; i++) {
			sa[i] = cd.entries[i].low;
			ea[i] = cd.entries[i].high;
		}

		int cure = (int) begin;
		for (i = 0; i < size; i++) {
			int beginAt = sa[i];
			int endAt = ea[i];

			if (cure <= endAt) {
				if (cure < beginAt) {
					cure = beginAt;
				}

				int t = endAt - cure;
				// Example: with the same ranges, begin 1100 and step 60 use 30 up to 1130, jump to
				// 1300 and return 1330. A step that ends exactly at a range end lands on the next
				// range's start.
				if (t > step) {
					return cure + step;
				}

				cure = endAt;
				step -= t;
			}
		}

		return cure;
	}

	public static RangeCalculator instance = null;

	public static RangeCalculator getInstance() {
		if (instance == null) {
			instance = new RangeCalculator();
		}

		return instance;
	}

	public void setBlocks(CharacterData[] array) {
		blocks = array;
	}

}
