/*
 * Describes an inclusive run of indices from start to start+count-1. With start 5 and count 3 the
 * end is 7 and contains accepts 5, 6 and 7, while a count of 0 contains nothing.
 */
package com.lorsaren.bacai.market;

final class IndexRange
{
    private int start;
    private int count;

    public IndexRange()
	{
		this(0, 0);
	}

    public IndexRange(int idx, int n)
	{
        start = idx;
        count = n;
	}

    // 取得起始索引
    public final int getStart()
	{
		return start;
	}

    // 取得是否包含某索引
    public final boolean contains(int idx)
	{
		return idx >= start && idx <= getEnd();
	}

    // 取得结束索引
    public final int getEnd()
	{
        return start + count - 1;
	}

	// 取得范围大小
    public final int getCount()
	{
        return count;
	}
}
