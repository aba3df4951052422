package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps two FIFO queues of item views detached from a LinearLayout for later reuse. cachedViews
 * gets views whose index is a valid item, or any view when the wheel is cyclic. pendingViews gets
 * the rest. The getters hand out the oldest view first and return null when a queue is empty or
 * was never created.
 */
final class ViewRecycler {

    private static View pollView(List list) {
        if (list != null && list.size() > 0) {
            View view = (View) list.get(0);
            list.remove(0);
            return view;
        }
        return null;
    }

    /**
     * The list is created on first use, and the caller must keep the returned list.
     */
    private static List pushView(View view, List list) {
        if (list == null) {
            list = new LinkedList();
        }
        list.add(view);
        return list;
    }

    private List cachedViews;
    private List pendingViews;
    private WheelView wheelView;

    ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public View getCachedView() {
        return pollView(cachedViews);
    }

    public View getPendingView() {
        return pollView(pendingViews);
    }

    public int recycleViews(LinearLayout paramLinearLayout, int paramInt,
                            IndexRange paramItemsRange) {
        // k is the item index of child i, starting from the index of the first child, paramInt.
        // Children outside the range are removed, and i does not advance then, because
        // removeViewAt moves the following children down. Each removal at the front raises the
        // first index by one. For example, with paramInt 5, children for items 5 to 8 and a range
        // of 6 to 8, item 5 is removed and the call returns 6.
        int k = paramInt;
        for (int i = 0; (i < paramLinearLayout.getChildCount()); ) {
            if (!paramItemsRange.contains(k)) {
                View localView = paramLinearLayout.getChildAt(i);
                int j = wheelView.getAdapter().getItemsCount();
                if ((k >= 0 && k < j) || (wheelView.cyclic))
                    cachedViews = pushView(localView, cachedViews);
                else
                    pendingViews = pushView(localView, pendingViews);
                paramLinearLayout.removeViewAt(i);
                if (i == 0)
                    ++paramInt;
            } else {
                ++i;
            }
            ++k;
        }
        return paramInt;
    }
}
