/*
 * Draws a divider drawable taken from the current theme between the children of a RecyclerView.
 * getItemOffsets reserves a gap after each item, and onDraw paints the drawable into that gap. The
 * orientation field makes both methods choose the same layout. The constructor always sets it to
 * vertical, so the divider goes below each row.
 */
package com.elsalix.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分隔符
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute array, so the divider drawable is read back at index 0.
     */
    private static final int[] DIVIDER_ATTRS = new int[] {android.R.attr.listDivider};

    /**
     * Theme list divider. Its intrinsic size sets both the reserved gap and the painted strip.
     */
    private Drawable divider;

    // 1 为纵向排列，其余为横向
    private int orientation;

    /**
     * Resolves android.R.attr.listDivider against the theme of the given context. The TypedArray
     * must be recycled once the drawable has been read.
     */
    public DividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        orientation = 1;
    }

    /**
     * In vertical mode, each item gets a bottom offset equal to the divider height. For example, a
     * 2 px divider pushes every next item down 2 px. Otherwise the offset goes on the right side.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Runs before the items are drawn. It places one divider per attached child, exactly in the
     * offset that getItemOffsets left free.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // The divider spans the parent's width inside its left and right padding, not the
            // child's width.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView v = new RecyclerView(parent.getContext());
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the child's bottom margin so the strip does not cover the margin
                // area. It ends one intrinsic height lower.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            // Horizontal mode uses a vertical strip covering the padded height of the parent,
            // placed to the right of each child.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
