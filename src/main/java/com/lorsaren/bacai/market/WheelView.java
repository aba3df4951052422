/*
 * Vertical picker wheel. It holds a LinearLayout column of item views from a ViewAdapter, laid out
 * 30 px narrower than the view. The column is drawn shifted so currentItem sits in the centre,
 * moved further by scrollOffset. On each draw it works out the visible IndexRange, hands the
 * column to ViewRecycler.recycleViews, and refills missing rows at the head and tail. A selection
 * drawable marks the centre and two gradient shadows cover the top and bottom edges. Touches go to
 * a FlingTouchController, with moves first asking the parent not to intercept.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorsaren.gzgj.R;

public class WheelView
  extends View
{
  /**
   * Shared by both shadow drawables; only their orientation differs.
   */
  private static final int[] GRADIENT_COLORS = { -15658735, 11184810, 11184810 };
  private ViewAdapter adapter;
  private int currentItem;
  boolean cyclic;
  private FlingTouchController touchHandler;
  private boolean dragging;
  /**
   * Adapter index of the column's first child.
   */
  private int firstItem;
  /**
   * Cached row height; 0 means not yet known.
   */
  private int itemHeight = 0;
  private LinearLayout itemContainer;
  private ViewRecycler layoutHelper;
  private GradientDrawable bottomShadow;
  private Drawable selectionDrawable;
  /**
   * Pixel shift added to the drawn column on top of the currentItem position.
   */
  private int scrollOffset;
  private GradientDrawable topShadow;
  private int visibleItemCount;
  
  public WheelView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.layoutHelper = new ViewRecycler(this);
  }
  
  /**
   * Lazily creates the selection and shadow drawables, which onDraw then draws without a null
   * check, so this must run before the first draw. With EXACTLY the result is the desired width.
   * Otherwise it is the column width plus 30 px, at least the suggested minimum, and capped at
   * desired under AT_MOST: a column of 120 under AT_MOST 100 gives 100. The column is then
   * measured again at exactly the result less 30.
   */
  private int measureWidth(int desired, int mode)
  {
    if (this.selectionDrawable == null) {
      this.selectionDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
    }
    if (this.topShadow == null) {
      this.topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
    }
    if (this.bottomShadow == null) {
      this.bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
    }
    setBackgroundResource(R.drawable.wheel_bg);
    this.itemContainer.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
    // Width mode 0 is UNSPECIFIED, so desired is only a hint for the first measure.
    this.itemContainer.measure(View.MeasureSpec.makeMeasureSpec(desired, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
    int result = this.itemContainer.getMeasuredWidth();
    if (mode != 1073741824)
    {
      result += 30;
      result = Math.max(result, getSuggestedMinimumWidth());
      if ((mode == Integer.MIN_VALUE) && (desired < result)) {
        result = desired;
      }
    }
    else
    {
      result = desired;
    }
    this.itemContainer.measure(View.MeasureSpec.makeMeasureSpec(result - 30, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
    return result;
  }
  
  /**
   * Gets a view from the adapter and adds it at the head or tail of the column. It returns false
   * when there is no adapter, no items or no view. On a non-cyclic wheel, an index outside 0 to
   * count-1 takes the empty-view branch.
   */
  private boolean addItemView(int index, boolean insertHead)
  {
    View item;
    if ((this.adapter != null) && (this.adapter.getItemsCount() != 0))
    {
      boolean valid = (this.adapter != null) && (this.adapter.getItemsCount() > 0) && ((this.cyclic) || ((index >= 0) && (index < this.adapter.getItemsCount())));
      if (!valid)
      {
        this.layoutHelper.getPendingView();
        item = this.adapter.getEmptyView();
      }
      else
      {
        this.layoutHelper.getCachedView();
        item = this.adapter.getLoadingView();
      }
    }
    else
    {
      item = null;
    }
    if (item != null)
    {
      if (insertHead)
      {
        this.itemContainer.addView(item, 0);
        return true;
      }
      this.itemContainer.addView(item);
      return true;
    }
    return false;
  }
  
  /**
   * Returns the cached height, else the first child's height (cached only then), else the view
   * height split over visibleItemCount: 300 / 5 = 60.
   */
  private int getItemHeight()
  {
    if (this.itemHeight != 0) {
      return this.itemHeight;
    }
    if ((this.itemContainer != null) && (this.itemContainer.getChildAt(0) != null))
    {
      this.itemHeight = this.itemContainer.getChildAt(0).getHeight();
      return this.itemHeight;
    }
    return getHeight() / this.visibleItemCount;
  }
  
  private void layoutItems(int width, int height)
  {
    // The column is 30 px narrower than the view, matching the 15 px translate in onDraw.
    this.itemContainer.layout(0, 0, width - 30, height);
  }
  
  private void createItemContainer()
  {
    if (this.itemContainer == null)
    {
      this.itemContainer = new LinearLayout(getContext());
      // Orientation 1 is VERTICAL, stacking items top to bottom.
      this.itemContainer.setOrientation(1);
    }
  }
  
  public final ViewAdapter getAdapter()
  {
    return this.adapter;
  }
  
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if ((this.adapter != null) && (this.adapter.getItemsCount() > 0))
    {
      IndexRange visibleItemsRange = null;
      if (getItemHeight() == 0) {
        visibleItemsRange = null;
      } else {
        // Grows the range by two rows per step around currentItem until it covers the height. With
        // rows of 50 and a height of 150, 50 < 150 gives center-1 and delta 3. Then 150 is not
        // below 150, so the range is three rows from currentItem-1.
        int center = this.currentItem;
        int delta = 1;
        while (getItemHeight() * delta < getHeight())
        {
          center--;
          delta += 2;
        }
        // A nonzero scroll adds a row, adds one more above for a positive offset, and moves the
        // start back by the whole rows scrolled.
        if (this.scrollOffset != 0) {
          if (this.scrollOffset > 0) {
            center--;
          }
          delta++;
          int offset = this.scrollOffset / getItemHeight();
          center -= offset;
          delta = (int)(delta + Math.asin(offset));
        }
        visibleItemsRange = new IndexRange(center, delta);
      }
      boolean updated;
      if (this.itemContainer != null)
      {
        int oldFirstItem = this.firstItem;
        // recycleViews takes the old first index and the new range and returns the updated first
        // index; a change forces a relayout.
        this.firstItem = this.layoutHelper.recycleViews(this.itemContainer, oldFirstItem, visibleItemsRange);
        updated = this.firstItem != oldFirstItem;
      }
      else
      {
        createItemContainer();
        updated = true;
      }
      if (! updated) {
        // Even with the first item unchanged, a different range start or child count forces a
        // relayout.
        updated = (this.firstItem != visibleItemsRange.getStart()) || (this.itemContainer.getChildCount() != visibleItemsRange.getCount());
      }
      // If the column starts inside the range, earlier rows are prepended one by one until the
      // range start or until the adapter gives no view. Otherwise firstItem jumps to the range
      // start.
      if ((this.firstItem > visibleItemsRange.getStart()) && (this.firstItem <= visibleItemsRange.getEnd()))
      {
        for (int i = this.firstItem - 1; (i >= visibleItemsRange.getStart()) && 
          (addItemView(i, true)); i--) {
          this.firstItem = i;
        }
      }
      else {
        this.firstItem = visibleItemsRange.getStart();
      }
      int first = this.firstItem;
      // Appends rows after the existing children until the range count is reached.
      for (int i = this.itemContainer.getChildCount(); i < visibleItemsRange.getCount(); i++) {
        if (!addItemView(this.firstItem + i, false)) {
          if (this.itemContainer.getChildCount() == 0) {
            first++;
          }
        }
      }
      this.firstItem = first;
      if (updated)
      {
        // Relayout happens only when the column changed; EXACTLY pins it to the current width.
        measureWidth(getWidth(), 1073741824);
        layoutItems(getWidth(), getHeight());
      }
      canvas.save();
      // Shifts the column up so currentItem's row sits centred. With currentItem 5, firstItem 3,
      // rows of 50 and a height of 150, top is -(2*50 + (50-150)/2) = -50, putting that row at 50
      // to 100.
      int top = -((this.currentItem - this.firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2);
      canvas.translate(15.0F, top + this.scrollOffset);
      this.itemContainer.draw(canvas);
      canvas.restore();
      
      int center = getHeight() / 2;
      // The selection band is 1.2 rows tall and centred on the view: rows of 50 give an offset of
      // 30, a 60 px band.
      int offset = (int)(getItemHeight() / 2 * 1.2D);
      this.selectionDrawable.setBounds(0, center - offset, getWidth(), center + offset);
      this.selectionDrawable.draw(canvas);
    }
    // Shadows are drawn even when the adapter has no items, each 1.5 rows deep.
    int shadowHeight = (int)(getItemHeight() * 1.5D);
    this.topShadow.setBounds(0, 0, getWidth(), shadowHeight);
    this.topShadow.draw(canvas);
    this.bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
    this.bottomShadow.draw(canvas);
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    // Only the column is laid out, sized to the view's new bounds.
    layoutItems(right - left, bottom - top);
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    if (this.itemContainer != null) {
      // An empty IndexRange is passed to recycleViews before the column is rebuilt around
      // currentItem.
      this.layoutHelper.recycleViews(this.itemContainer, this.firstItem, new IndexRange());
    } else {
      createItemContainer();
    }
    // Adds visibleItemCount/2 rows on either side of currentItem, each at the head, from the
    // highest index down. firstItem ends at the lowest index that got a view: 5 visible with
    // current 10 tries 12 down to 8.
    int r = this.visibleItemCount / 2;
    for (int i = this.currentItem + r; i >= this.currentItem - r; i--) {
      if (addItemView(i, true)) {
        this.firstItem = i;
      }
    }
    int width = measureWidth(widthSize, widthMode);
    int height;
    if (heightMode == 1073741824)
    {
      height = heightSize;
    }
    else
    {
      if ((this.itemContainer != null) && (this.itemContainer.getChildAt(0) != null)) {
        this.itemHeight = this.itemContainer.getChildAt(0).getMeasuredHeight();
      }
      // Without an exact height, the height is visibleItemCount rows less 0.4 of a row: 5 rows of
      // 50 give 250 - 20 = 230. It is kept at least the suggested minimum and capped under
      // AT_MOST.
      height = Math.max(this.itemHeight * this.visibleItemCount - this.itemHeight * 20 / 50, getSuggestedMinimumHeight());
      if (heightMode == Integer.MIN_VALUE) {
        height = Math.min(height, heightSize);
      }
    }
    setMeasuredDimension(width, height);
  }
  
  public boolean onTouchEvent(MotionEvent event)
	{
	  if (isEnabled())
	  {
	    // With no adapter, or when disabled, events are consumed with no effect.
	    if (this.adapter == null) {
	      return true;
	    }
	    switch (event.getAction())
	    {
	      default: 
	        break;
	      // Action 2 is ACTION_MOVE, so the parent is asked not to take over the drag; action 1 is
	      // ACTION_UP.
	      case 2: 
	        if (getParent() != null) {
	          getParent().requestDisallowInterceptTouchEvent(true);
	        }
	        break;
	      case 1: 
	        if (!this.dragging)
	        {
	          int y = (int)event.getY() - getHeight() / 2;
	          getItemHeight();
	        }
	        break;
	    }
	    // Every enabled event with an adapter ends in the fling controller, whose result is
	    // returned.
	    return this.touchHandler.handleTouch(event);
	  }
	  return true;
}
  

}
