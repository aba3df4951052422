/*
 * Stand-in replacement for the open-source SwipeMenuListView library, written for this app from the
 * app's own calls (com.elsalix.setting.SimpleActivity and its AppList* listeners, layout
 * activity_list.xml), with only the members the app uses. It is a ListView that wraps the app's
 * adapter so every row carries a menu of buttons (built by the SwipeMenuCreator) just past its right
 * edge. Dragging a row left slides it over to uncover the buttons; on release the row settles open
 * if more than half the menu shows, else closed. Only one row is open at a time: touching anywhere
 * but its buttons closes it. A button tap calls OnMenuItemClickListener, and a drag reports to
 * OnSwipeListener. Ordinary item clicks, long clicks and vertical scrolling stay with the ListView.
 */
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * index is the item's place in the row's SwipeMenu. Return true to leave the menu open,
         * false to close it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        /** A horizontal drag began on the row at position. */
        void onSwipeStart(int position);

        /** The drag on the row at position was released. */
        void onSwipeEnd(int position);
    }

    private static final int SETTLE_MILLIS = 200;

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;

    /** Row whose menu is uncovered (or settling open), or null. */
    private MenuRow openRow;
    /** Row under the current gesture, or null. */
    private MenuRow touchRow;
    private float downX;
    private float downY;
    private int downOffset;
    /** The current gesture drags touchRow sideways. */
    private boolean swiping;
    /** The current gesture moved vertically first, so it belongs to the list. */
    private boolean scrollDecided;
    /** The current gesture only closed the open row; it is swallowed until the finger lifts. */
    private boolean closingGesture;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startGesture(ev);
            if (closingGesture) {
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A drag that starts on a menu button is taken from the button here.
            if (swiping || startSwipe(ev)) {
                return true;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (closingGesture) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && !swiping) {
            startSwipe(ev);
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            touchRow.setOffset(downOffset + (int) (downX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            final boolean open = touchRow.offset > touchRow.menuWidth() / 2;
            touchRow.settleTo(open ? touchRow.menuWidth() : 0);
            if (open) {
                openRow = touchRow;
            } else if (openRow == touchRow) {
                openRow = null;
            }
            if (swipeListener != null) {
                swipeListener.onSwipeEnd(touchRow.position);
            }
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        scrollDecided = false;
        closingGesture = false;
        touchRow = rowAt((int) downX, (int) downY);
        downOffset = touchRow == null ? 0 : touchRow.offset;
        if (openRow != null) {
            final boolean onOpenMenu = touchRow == openRow && downX >= openRow.getRight() - openRow.offset;
            if (!onOpenMenu) {
                openRow.settleTo(0);
                openRow = null;
                closingGesture = true;
            }
        }
    }

    /**
     * Decides whether the gesture is a sideways drag of touchRow; if so it starts the swipe, takes
     * the gesture from the list and reports onSwipeStart.
     */
    private boolean startSwipe(MotionEvent ev) {
        if (scrollDecided || closingGesture || touchRow == null || touchRow.menuWidth() == 0) {
            return false;
        }
        final float dx = Math.abs(ev.getX() - downX);
        final float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy >= dx) {
            scrollDecided = true;
            return false;
        }
        if (dx <= touchSlop || dx < dy) {
            return false;
        }
        swiping = true;
        touchRow.stopSettling();
        downOffset = touchRow.offset;
        downX = ev.getX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list must drop its own tracking: no click, long click or scroll for this gesture.
        final MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (swipeListener != null) {
            swipeListener.onSwipeStart(touchRow.position);
        }
        return true;
    }

    private MenuRow rowAt(int x, int y) {
        final int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        final View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void onMenuItemClick(MenuRow row, int index) {
        final boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen && openRow == row) {
            openRow.settleTo(0);
            openRow = null;
        }
    }

    /** One list row: the app's row view, with the menu buttons laid out just past its right edge. */
    private final class MenuRow extends ViewGroup {
        View content;
        SwipeMenu menu;
        int position;
        /** How far, in pixels, the row is slid left; 0 closed, menuWidth() fully open. */
        int offset;
        private final LinearLayout menuView;
        private ValueAnimator settling;

        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
            setContent(content);
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }

        void setMenu(SwipeMenu menu) {
            this.menu = menu;
            for (int i = 0; i < menu.items.size(); i++) {
                menuView.addView(buttonFor(menu.items.get(i), i));
            }
        }

        private View buttonFor(SwipeMenuItem item, final int index) {
            final LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(item.background);
            button.setLayoutParams(new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            if (item.icon != null) {
                final ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.icon);
                button.addView(icon);
            }
            if (item.title != null) {
                final TextView title = new TextView(getContext());
                title.setText(item.title);
                title.setGravity(Gravity.CENTER);
                if (item.titleSize > 0) {
                    title.setTextSize(item.titleSize);
                }
                if (item.titleColor != null) {
                    title.setTextColor(item.titleColor);
                }
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(MenuRow.this, index);
                }
            });
            return button;
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        void setOffset(int value) {
            offset = Math.max(0, Math.min(value, menuWidth()));
            content.setTranslationX(-offset);
            menuView.setTranslationX(-offset);
        }

        void settleTo(int target) {
            stopSettling();
            settling = ValueAnimator.ofInt(offset, target);
            settling.setDuration(SETTLE_MILLIS);
            settling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            settling.start();
        }

        void stopSettling() {
            if (settling != null) {
                settling.cancel();
                settling = null;
            }
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            final int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            final int width = r - l;
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
            setOffset(offset);
        }
    }

    /** Passes everything to the app's adapter, but hands the list MenuRows holding its views. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = (MenuRow) convertView;
            if (row == null) {
                row = new MenuRow(adapter.getView(position, null, parent));
            } else {
                final View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
            }
            if (row.menu == null && menuCreator != null) {
                final SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                row.setMenu(menu);
            }
            // A row view bound to a new position always starts closed.
            if (openRow == row) {
                openRow = null;
            }
            row.stopSettling();
            row.setOffset(0);
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
