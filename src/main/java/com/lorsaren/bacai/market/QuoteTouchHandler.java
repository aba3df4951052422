/*
 * Turns touches and key presses on a paged quote grid into scrolling, row selection, column
 * sorting and page requests. recordTouch marks a drag once the finger moves more than 15 px from
 * the reference point, and applyDrag scrolls the grid by each increment. onTouchUp then either
 * pages and starts an AutoScrollTask snap, or treats the gesture as a tap on a header or data row.
 * Paging and sorting go through the shared PriceTable2 in state: they change pageNo, pageOffset
 * and the sort fields, clear the grid, then ask MarketSession for the new rows. The timer fields
 * are guarded by synchronized(this) because the snap task calls back from the timer thread.
 */
package com.lorsaren.bacai.market;

import java.util.Timer;

import com.grid.GridTable;
import com.app.session.MarketSession;
import com.app.session.PriceTable2;
import com.app.util.AppLog;
import com.app.util.FloatPoint;
import com.app.util.FloatRect;
import com.app.util.TextCellPainter;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;

public final class QuoteTouchHandler
{
    PriceTable2 state = null;
    JViewQuote viewQuote = null;
    MarketSession quoteData = null;

    float prevX;         // 上次触摸横坐标
    float prevY;         // 上次触摸纵坐标
    float curX;          // 当前触摸横坐标
    float curY;         // 当前触摸纵坐标
    float downX;         // 拖动参考横坐标
    float downY;         // 拖动参考纵坐标
    float moveX;         // 本次拖动横坐标
    float moveY;         // 本次拖动纵坐标
	public int count = 0;
    public boolean active = false;
	public boolean pressed = false;
    public byte[] pendingBytes = null;
	public boolean locked = false;
    /**
     * High byte of viewMode as last recorded; 0 means nothing is recorded yet, and refreshMode
     * skips both of its checks while it is 0.
     */
    private int pageType = 0;

	/**
	 * Set together with moveDetected once movement passes 15 px; cleared on release and by
	 * clearDragging.
	 */
	boolean dragging = false;
	/**
	 * Tick counter for AutoScrollTask, 0 to 4; it must be 0 when a snap starts so that the five
	 * fifths add up.
	 */
	int scrollStep = 0;
	int startOffset = 0;
    int velocity = 0;
    /**
     * Decides in onTouchUp whether the gesture was a drag or a tap, and is cleared at the end of a
     * handled release.
     */
    private boolean moveDetected = false;
	/**
	 * True when the last horizontal drag step moved left (dx < 0); AutoScrollTask uses it to
	 * choose the snap direction.
	 */
	boolean reverse = false;
	/**
	 * True after a downward finger step (dy > 0), false after an upward one.
	 */
	boolean scrollingUp = false;
    /**
     * Once a drag step has chosen an axis it stays fixed for the gesture; it is reset to 0 only
     * when AutoScrollTask finishes.
     */
    int scrollAxis = 0;
    /**
     * False while the snap timer runs; onTouchUp and recordTouch ignore input until AutoScrollTask
     * sets it back.
     */
    boolean enabled = true;
    private Timer timer;
    private AutoScrollTask scrollTask;
    private RefreshTimerTask pendingTask;

    public QuoteTouchHandler(MarketSession session, JViewQuote viewQuote)
	{
        // 初始化成员变量
        this.viewQuote = viewQuote;
        this.quoteData = session;
        state = this.quoteData.priceTable2;

        // The absolute first row is taken before initLayout and refreshGrid, then split again by
        // pageRows. Example: pageNo 2, columnCount 11, pageOffset 3 gives 2*10+3 = 23; with
        // pageRows 10 that becomes pageNo 2, pageOffset 3.
        int startOffset = this.state.pageNo * (this.state.columnCount - 1) + this.state.pageOffset;
        state.initLayout();
        state.grid = null;

		// Any selectedRow above sizeR falls back to row 1, the first row under the header.
		if (this.state.selectedRow >= TextMetrics.sizeR + 1)
        {
            this.state.selectedRow = 1;
        }

        this.state.setPriceType(this.state.priceType);
        this.state.refreshGrid();
        this.state.pageNo = startOffset / TextMetrics.sizeR;
        this.state.pageOffset = startOffset % TextMetrics.sizeR;

		// 记录当前行情模式
        if (this.pageType == 0)
        {
            // pageType is still 0 here, so the constructor always records viewMode & 0xFF00 for
            // refreshMode to compare with later.
            this.pageType = this.quoteData.viewMode & '\uff00';
        }
	}

	// Set当前行颜色
    private void setPageColors(int oldIndex, int newIndex)
	{
        // Moves the row highlight: every column of the old row gets border -1 and the new row gets
        // border -12500671. A newIndex past the last grid row wraps to 0, and nothing is restyled
        // when both rows sit at or past the last one. The column count is taken from the old row.
        GridTable grid = this.state.grid;
		int lastRow = grid.cells.length - 1;
		if (newIndex > lastRow)
        {
            newIndex = 0;
        }

		if (oldIndex < lastRow || newIndex < lastRow)
        {
			int columns = grid.cells[oldIndex].length;

			for (int index_col = 0; index_col < columns; ++index_col)
            {
                grid.cells[oldIndex][index_col].style.setBorderColor(-1);
                grid.cells[newIndex][index_col].style.setBorderColor(-12500671);
            }
		}
    }

    /** 重置颜色，重置列表头的颜色*/
    private void resetColors(GridTable table)
	{
        // 重置初始颜色
        int count = this.state.columnTypes.length;
        // Only header columns 1 onward are reset; the corner cell in column 0 keeps its style.
        for (int col_idx = 1; col_idx < count; ++col_idx)
        {
            table.cells[0][col_idx].style.setBold(false);
            table.cells[0][col_idx].style.setFontSize(TextCellPainter.ALIGN_RIGHT);
        }
	}

    /** 单次触摸按键处理*/
	private void handleTap(float x, float y)
	{
        // Handles a tap on header row 0. The corner cell [0][0] leaves sorted mode (isRefreshing),
        // and any other header cell sorts by that column or flips its order.
        GridTable grid = this.state.grid;
		if (grid == null)
		{
			return;
		}
		else
		{
			boolean sorting = this.state.isRefreshing;
			boolean saved = false;
			// In sorted mode the cache state is saved before anything changes; saved later decides
			// whether the sorted cache is kept too.
			if (sorting)
			{
                this.state.saveCacheState();
				saved = true;
			}

            FloatRect cornerBounds = this.state.grid.cells[0][0].getBounds();
            FloatRect corner = new FloatRect(cornerBounds.left, cornerBounds.top, cornerBounds.right, cornerBounds.bottom);
			FloatPoint point = new FloatPoint(x, y);
            if (corner.contains(point))
			{
				if (this.state.isRefreshing)
				{
                    // The sorted cache is saved only when state was saved above and isDirty is
                    // false.
                    if (saved && !this.state.isDirty)
					{
                        this.state.saveSortedCache();
					}
                    // Leaving sorted mode restarts paging at 0 and clears the header highlight
                    // with highlightColumn -2. decimals goes back to 1, the order a fresh column
                    // tap starts with.
                    this.state.pageNo = 0;
                    this.state.isRefreshing = false;
                    this.state.hasHeader = false;
                    this.state.decimals = 1;
                    this.state.highlightColumn = -2;
					boolean requested;
                    // loadState 0 or 1 asks for the session's marketCode and sortType; any other
                    // value passes 1 and sortOrder instead. Both ask for sizeS rows from offset 0.
                    if (this.state.loadState != 0 && this.state.loadState != 1)
					{
                        requested = this.quoteData.requestBlockQuotes((short) 1, (byte) this.quoteData.sortOrder, 0, TextMetrics.sizeS);
					}
					else
                    {
                        requested = this.quoteData.requestBlockQuotes(this.quoteData.marketCode, this.quoteData.sortType, 0, TextMetrics.sizeS);
					}

					// A successful request sends code 86, as after every page or sort request in
					// this class.
					if (requested)
					{
						MessageSender.sendCode(86);
					}

					// 重置点击颜色
                    int count = this.state.columnTypes.length;

					for (int col_idx = 1; col_idx < count; ++col_idx)
					{
						grid.cells[0][col_idx].style.setBold(false);
						grid.cells[0][col_idx].style.setFontSize(TextCellPainter.ALIGN_RIGHT);
					}
				}
			}
			else
			{
                // Header bounds are in content coordinates, so x is shifted by the rowHeights
                // summed over the indices before getFirstColumn. Example: first column 2 with
                // rowHeights 80 and 60 gives 140, so a tap at x 50 is tested at 190.
                int movedOffset = 0;

				for (int col = 0; col < grid.getFirstColumn(); ++col)
				{
                    movedOffset += this.state.rowHeights[col];
				}

				int columns = grid.cells[0].length;

				for (int colIdx = 1; colIdx < columns; ++colIdx)
				{
					FloatRect bounds = grid.cells[0][colIdx].getBounds();
					float hitX = movedOffset + x;
					// min/max make the test work whichever way the bounds are ordered; the edges
					// count as inside.
					float minX = Math.min(bounds.left, bounds.right);
					float maxX = Math.max(bounds.left, bounds.right);
					boolean isMatch = false;
                    if (hitX >= minX && hitX <= maxX)
					{
						float minY = Math.min(bounds.top, bounds.bottom);
						float maxY = Math.max(bounds.top, bounds.bottom);
                        if (y >= minY && y <= maxY)
							isMatch = true;
					}

                    if (isMatch)
					{
                        // 点击了列表头某列
                        byte colType = this.state.columnTypes[colIdx];
                        // Tapping the highlighted column again flips showGrid and switches
                        // decimals between 1 and 0, the order value passed right after the sort
                        // field in the request.
                        if (this.state.highlightColumn == colType)
						{
                            // 再次点击同一列
                            this.state.showGrid = !this.state.showGrid;
                            // 决定进行排序的方式
                            if (this.state.decimals == 1)
							{
                                this.state.decimals = 0;
							}
							else
							{
                                this.state.decimals = 1;
							}
						}
						else
						{
                            //剔除掉上一个点击过的保留状态
                            this.state.showGrid = true;
                            this.state.decimals = 1;
						}

                        // highlightColumn and topRow change before the sortable check, so they are
                        // updated even when the method returns early below.
                        this.state.highlightColumn = colType;
                        this.state.topRow = PriceTable2.mapFieldType( this.state.highlightColumn);
                        // mapFieldType -1, or priceType 8888, means no sort by this column.
                        // Outside sorted mode the tap does nothing more; inside it, sorted mode is
                        // left as it is for the corner cell.
                        if (this.state.topRow == -1 || this.state.priceType == 8888)
						{
                            if (!this.state.isRefreshing)
							{
								return;
							}

							if (saved)
							{
                                this.state.saveSortedCache();
							}

                            this.state.pageNo = 0;
                            this.state.isRefreshing = false;
                            this.state.hasHeader = false;
							boolean requested;
                            if (this.state.loadState != 0 && this.state.loadState != 1)
							{
                                requested = this.quoteData.requestQuote((byte) 1, (byte) 1,  this.state.pageNo * TextMetrics.sizeR, TextMetrics.sizeS);
							}
							else
                            {
                                requested = this.quoteData.requestBlockQuotes(this.quoteData.marketCode, this.quoteData.sortType, 0, TextMetrics.sizeS);
							}

							if (requested)
							{
								MessageSender.sendCode(86);
							}

							this.resetColors(grid);
						}
						else
						{
                            // Starting or re-ordering a sort: the selection goes to row 1 and
                            // paging to 0. The first sizeS rows are requested by topRow and
                            // decimals, then the tapped header is bolded and marked with showGrid.
                            this.state.selectedRow = 1;
                            this.state.pageNo = 0;
							if (saved)
							{
                                this.state.saveSortedCache();
							}

                            this.state.hasHeader = true;
                            this.state.isRefreshing = true;
							boolean requested;
                            if (this.state.loadState != 0 && this.state.loadState != 1)
							{
                                requested = this.quoteData.requestQuote((byte) this.state.topRow, this.state.decimals, 0, TextMetrics.sizeS);
							}
							else
							{
                                requested = this.quoteData.requestSortedQuotes(this.quoteData.sortType, this.quoteData.marketCode, (byte) this.state.topRow, this.state.decimals, 0, TextMetrics.sizeS, true);
							}

							if (requested)
							{
								MessageSender.sendCode(86);
							}

							this.resetColors(grid);
                            grid.cells[0][colIdx].style.setBold(true);
                            grid.cells[0][colIdx].style.setSelected(this.state.showGrid);
						}
					}
				}

			}
		}
	}

    /** 向后翻一页*/
	private boolean moveForward()
	{
        // The selection goes back to row 1 unless this is page 0 and page 0 already covers
        // rowCount.
        if ((this.state.pageNo + 1) * TextMetrics.sizeR < this.state.rowCount || this.state.pageNo != 0)
		{
            this.state.selectedRow = 1;
		}

		// loadState other than 0 or 1: pages are sizeR rows from pageNo*sizeR and wrap to 0 after
		// the last. Example: with sizeR 10 and rowCount 25 the pages go 0, 1, 2, then 30 >= 25
		// sends page 2 back to 0.
		if (this.state.loadState != 0 && this.state.loadState != 1)
        {
            if ((this.state.pageNo + 1) * TextMetrics.sizeR >= this.state.rowCount)
            {
                if (this.state.pageNo > 0)
                {
                    // saveCache runs before pageNo changes in every branch.
                    this.quoteData.saveCache();
                    this.state.pageNo = 0;
                }
                else
                {
                    // A single page is only redrawn, not requested again.
                    this.state.refreshGrid();
                    return true;
                }
            }
            else
            {
                this.quoteData.saveCache();
                this.state.pageNo ++;
            }

            this.state.clearGrid();
            this.state.dataReady = false;
            boolean ok;
            // Sorted mode repeats the column order (topRow, decimals); otherwise the request
            // passes 1 and 1.
            if (this.state.isRefreshing)
            {
                ok = this.quoteData.requestQuote((byte) this.state.topRow, this.state.decimals,this.state.pageNo * TextMetrics.sizeR, TextMetrics.sizeS);
            }
            else
            {
                ok = this.quoteData.requestQuote((byte) 1, (byte) 1,  this.state.pageNo * TextMetrics.sizeR, TextMetrics.sizeS);
            }
            if (ok)
            {
                 MessageSender.sendCode(86);
            }
        }
        else if ((this.quoteData.viewMode & '\uff00') == 28672)
		{
			// Mode 28672 pages over watchList, and a null list counts as empty. The wrap test adds
			// pageOffset, and wrapping also clears it. There is no single-page case, so page 0
			// reloads even when it holds everything. Example: 15 entries, sizeR 10, offset 0: page
			// 0 goes to 1, then 15 <= 20 wraps to 0.
			int watchListSize;
            if (this.quoteData.watchList != null)
			{
                watchListSize = this.quoteData.watchList.size();
			}
			else
			{
				watchListSize = 0;
			}

            if (watchListSize <= (this.state.pageNo + 1) * TextMetrics.sizeR + this.quoteData.priceTable2.pageOffset)
			{
                this.state.pageOffset = 0;
                this.quoteData.saveCache();
                this.state.pageNo = 0;
			}
			else
            {
                this.quoteData.saveCache();
                this.state.pageNo ++;
            }

            this.state.clearGrid();
            this.state.dataReady = false;
            if (this.state.loadPage(this.quoteData.watchList))
            {
                MessageSender.sendCode(86);
			}
		}
		else
        {
            // The end test adds the absolute first row modulo sizeR, using the constructor's
            // pageNo*(columnCount-1)+pageOffset formula, so a page that starts mid-way may wrap
            // one step sooner. Wrapping clears pageOffset.
            if ((this.state.pageNo + 1) * TextMetrics.sizeR + (this.state.pageNo * (this.state.columnCount - 1) + this.state.pageOffset) % TextMetrics.sizeR >= this.state.rowCount)
			{
                if (this.state.pageNo > 0)
				{
                    this.quoteData.saveCache();
                    this.state.pageNo = 0;
                    this.state.pageOffset = 0;
				}
				else
                {
                    this.state.refreshGrid();
                    return true;
				}
			}
			else
            {
                this.quoteData.saveCache();
                this.state.pageNo ++;
            }

            this.state.clearGrid();
            this.state.dataReady = false;
            boolean requested;
            if (this.state.isRefreshing)
			{
                // In sorted mode the session's pageIndex follows pageNo, and the sort key comes
                // from state when isDirty is set and from the session otherwise. The start row
                // includes pageOffset.
                this.quoteData.pageIndex = this.state.pageNo;
                byte sortType;
				short marketKey;
                if (this.state.isDirty)
				{
                    sortType = this.state.sortOrder;
                    marketKey = this.state.sortKey;
				}
				else
				{
                    sortType = this.quoteData.sortType;
                    marketKey = this.quoteData.marketCode;
				}

                requested = this.quoteData.requestSortedQuotes(sortType, marketKey, (byte) this.state.topRow, this.state.decimals, this.state.pageNo * TextMetrics.sizeR + this.state.pageOffset, TextMetrics.sizeS, true);
			}
			else
			{
                // Unsorted pages come from requestCurrentPage, which takes no position argument.
                requested = this.quoteData.requestCurrentPage();
			}

			if (requested)
			{
				MessageSender.sendCode(86);
			}
		}

        // The method returns true on every path.
        this.viewQuote.postRefresh();
		return true;
	}

    /** 向前翻一页*/
	private boolean moveBackward()
	{
        // The selection resets to row 1 only when not on page 0.
        if (this.state.pageNo != 0)
		{
            this.state.selectedRow = 1;
		}

		if (this.state.loadState != 0 && this.state.loadState != 1)
		{
			// The same stop test appears in all three branches: a negative pageNo, or page 0 with
			// no pageOffset, ends the call, and there is no wrap to the last page. Page 0 with
			// pageOffset 3 goes to -1, is clamped to 0 and loses the offset, so the view lines up
			// with row 0.
			if (this.state.pageNo <= 0 && (this.state.pageNo != 0 || this.state.pageOffset <= 0))
			{
				return true;
			}
			else
            {
                this.quoteData.saveCache();
                this.state.pageNo --;
                if (this.state.pageNo < 0)
				{
                    this.state.pageNo = 0;
                    this.state.pageOffset = 0;
				}

                this.state.clearGrid();
                this.state.dataReady = false;
				boolean requested;
                if (this.state.isRefreshing)
				{
                    requested = this.quoteData.requestQuote((byte) this.state.topRow, this.state.decimals, this.state.pageNo * TextMetrics.sizeR, TextMetrics.sizeS);
				}
				else
				{
                    requested = this.quoteData.requestQuote((byte) 1, (byte) 1, this.state.pageNo * TextMetrics.sizeR, TextMetrics.sizeS);
				}

				if (requested)
				{
					MessageSender.sendCode(86);
				}
			}
		}
		else if ((this.quoteData.viewMode & '\uff00') == 28672)
		{
			if (this.state.pageNo <= 0 && (this.state.pageNo != 0 || this.state.pageOffset <= 0))
			{
				return true;
			}
			else
            {
                this.quoteData.saveCache();
                this.state.pageNo --;
                if ( this.state.pageNo < 0)
				{
                    this.state.pageOffset = 0;
                    this.state.pageNo = 0;
				}

                this.state.clearGrid();
                this.state.dataReady = false;
                if (this.state.loadPage(this.quoteData.watchList))
                {
                    MessageSender.sendCode(86);
				}
			}
		}
		else
		{
            if (this.state.pageNo <= 0 && (this.state.pageNo != 0 || this.state.pageOffset <= 0))
			{
				return true;
			}

            this.quoteData.saveCache();
            this.state.pageNo --;
            if (this.state.pageNo < 0)
            {
                this.state.pageNo = 0;
                this.state.pageOffset = 0;
            }

            this.state.clearGrid();
            this.state.dataReady = false;
			boolean requested;
			short marketKey;
            if (this.state.isRefreshing)
			{
                // As in moveForward, sorted mode keeps the session's pageIndex in step and starts
                // at pageNo*sizeR+pageOffset.
                this.quoteData.pageIndex = this.state.pageNo;
				byte sortType;
                if (this.state.isDirty)
				{
                    sortType = this.state.sortOrder;
                    marketKey = this.state.sortKey;
				}
				else
				{
                    sortType = this.quoteData.sortType;
                    marketKey = this.quoteData.marketCode;
				}

                requested = this.quoteData.requestSortedQuotes(sortType, marketKey, (byte) this.state.topRow, this.state.decimals, this.state.pageNo * TextMetrics.sizeR + this.state.pageOffset, TextMetrics.sizeS, true);
			}
			else
			{
                requested = this.quoteData.requestCurrentPage();
			}

			if (requested)
			{
				MessageSender.sendCode(86);
			}
		}

        this.viewQuote.postRefresh();
		return true;
	}

    // 清除拖动状态
    static boolean clearDragging(QuoteTouchHandler handler)
	{
        // Static, taking the handler as an argument; it always returns false.
        handler.dragging = false;
        return false;
	}

    // 按本次拖动的位移滚动表格
    static void applyDrag(QuoteTouchHandler handler)
	{
        // Each call scrolls by the movement since the reference point downX/downY, then moves that
        // point to the current finger position, so successive calls apply increments. The grid
        // moves opposite to the finger (-dx, -dy).
        handler.moveX = handler.curX;
        handler.prevX = handler.downX;
        handler.moveY = handler.curY;
        handler.prevY = handler.downY;
        GridTable grid = handler.state.grid;
        float dx = handler.moveX - handler.prevX;
        float dy = handler.moveY - handler.prevY;
        // 首次移动时确定滚动方向: 1 横向, 2 纵向
        if (handler.scrollAxis == 0)
        {
            // A tie between the two axes goes to horizontal.
            if (Math.abs(dy) > Math.abs(dx))
            {
                handler.scrollAxis = 2;
            }
            else
            {
                handler.scrollAxis = 1;
            }
        }

        if (handler.scrollAxis == 2)
        {
            if (dy > 0.0F)
            {
                handler.scrollingUp = true;
                grid.scrollBy(20, -dy);
            }

            if (dy < 0.0F)
            {
                handler.scrollingUp = false;
                grid.scrollBy(19, -dy);
            }
        }

        // Horizontal steps of 5 px or less are not applied, yet the reference point still moves
        // below, so they are dropped rather than accumulated.
        if (handler.scrollAxis == 1 && Math.abs(dx) > 5.0F)
        {
            if (dx > 0.0F)
            {
                handler.reverse = false;
                grid.scrollBy(21, -dx);
            }

            if (dx < 0.0F)
            {
                handler.reverse = true;
                grid.scrollBy(22, -dx);
            }
        }

        handler.prevX = handler.moveX;
        handler.downX = handler.moveX;
        handler.prevY = handler.moveY;
        handler.downY = handler.moveY;
	}

    // 刷新到当前模式
    public final void refreshMode()
	{
        // When the high byte of viewMode differs from the recorded one, the view restarts at row 1
        // of page 0 and the new mode is recorded.
        if (this.pageType != 0 && (this.pageType & '\uff00') != (this.quoteData.viewMode & '\uff00'))
		{
            this.state.selectedRow = 1;
            this.state.pageNo = 0;
            this.state.pageOffset = 0;
            this.pageType = this.quoteData.viewMode & '\uff00';
		}

        // In mode 34816, state.tickCount keeps the last marketCode paged; a different marketCode
        // restarts paging at 0 and stores the new code.
        if (this.pageType != 0 && (this.quoteData.viewMode & '\uff00') == 34816 && this.state.tickCount !=  this.quoteData.marketCode)
		{
            this.state.pageNo = 0;
            this.state.pageOffset = 0;
            this.state.tickCount =  this.quoteData.marketCode;
		}
	}

    // 触摸结束
    public final void onTouchUp( float x, float y)
	{
        // Releases are ignored while a snap runs (enabled false), and in mode 28672 when watchList
        // is empty.
        if (!this.enabled)
		{
		}
		else if ((MarketSession.getInstance().viewMode & '\uff00') == 28672 && MarketSession.getInstance().watchList.size() == 0)
		{
		}
		else
		{
            AppLog.debugLog.logDebug("relaease", "-----------------------------");
            // Shares the lock with stopScroll, which AutoScrollTask calls from the timer thread.
            synchronized (this)
			{
				if (this.timer != null)
				{
					this.timer.cancel();
					this.timer = null;
					this.pendingTask = null;
				}
			}

            this.dragging = false;
			GridTable grid = this.state.grid;
            // These offsets stay fixed for the whole snap; AutoScrollTask never reads the grid
            // position again.
            this.startOffset = grid.getScrollX();
            this.velocity = grid.getScrollY();
			if (this.moveDetected)
			{
                // Integer division happens before the factor: sizeK 300 and sizeR 10 give 30*1.5 =
                // 45, so a scrollY of 50 pages forward and -50 pages back.
                if (Math.abs(this.velocity) > TextMetrics.sizeK / TextMetrics.sizeR * 1.5)
				{
                    if (this.velocity > 0)
                    {
                        //向下翻页-方向键下
                        this.moveForward();
                    }
                    else
                    {
                        //向上翻页-方向键上
                        this.moveBackward();
                    }
				}

                // 启动自动复位动画
                if (this.scrollAxis == 2 || this.scrollAxis == 1)
				{
                    // Touch input stays off until the animation ends. Any earlier timer is stopped
                    // first so only one snap task runs; the first tick fires at once, then every
                    // 100 ms.
                    this.enabled = false;
                    this.stopScroll();
                    this.timer = new Timer();
                    this.scrollTask = new AutoScrollTask( this, (byte) 0);
                    this.timer.schedule( this.scrollTask, 0L, 100L);
				}
			}

            if (!this.moveDetected)
			{
                // rowsPerPage serves as the row height in pixels: with 40, y 130 gives row 3. Row
                // 0 is the header and goes to handleTap.
                int row = (int) (y / this.state.rowsPerPage);
                int prevRow = this.state.selectedRow;
				if (row == 0)
				{
                    this.handleTap(x, y);
					return;
				}

                // Rows past columnCount-1, or negative rows, hit nothing.
                if(row > this.state.columnCount - 1)
                {
                    return;
                }

                if(row < 0)
                {
                   return;
                }

                //单击各功能按键
                if (prevRow == row)
                {
                    // Tapping the row that is already selected sends key action 23 instead of
                    // selecting it again.
                    this.viewQuote.handleKeyAction(23);
                }
                else
                {
                    //状态数组记录的值
                    if(this.state.rows!=null && row > this.state.rows.length)
                    {
                        // A row beyond rows.length keeps the old selection.
                        row = this.state.selectedRow;
                    }

                    this.state.selectedRow = row;
                    this.setPageColors( prevRow, this.state.selectedRow);

                    this.viewQuote.postRefresh();
                    // 获取行情窗口中的个股数据
                    MarketSession.getInstance().currentStock();
                }
			}

            // The early returns above are only reached while moveDetected is already false, so the
            // flag is clear after every handled release.
            this.moveDetected = false;
		}
    }

    // 触摸移动
    public final void recordTouch( float x, float y)
	{
        if (!this.enabled)
		{
		}
		else
        {
            // Movement is measured from downX/downY, the point applyDrag moves along, and the
            // flags are not cleared here.
            this.curX = x;
            this.curY = y;
            float dx = this.curX - this.downX;
            float dy = this.curY - this.downY;
            if (Math.abs(dy) > 15.0F || Math.abs(dx) > 15.0F)
            {
                this.dragging = true;
                this.moveDetected = true;
            }
        }
	}

    // Scroll view left
    public final void nudgeLeft()
	{
        GridTable grid = this.state.grid;
        // One step is rowHeights[2]; nudgeLeft uses code 21 with a negative amount and nudgeRight
        // uses code 22 with a positive one.
        grid.scrollBy(21, -this.state.rowHeights[2]);
        this.viewQuote.postRefresh();
	}

    // Scroll view right
    public final void nudgeRight()
	{
        GridTable grid = this.state.grid;
        grid.scrollBy(22, this.state.rowHeights[2]);
        this.viewQuote.postRefresh();
	}

    public final void prevPage()
	{
        GridTable grid = this.state.grid;
        // Moves the selection up one row, scrolling up by rowHeights[1] when the new row is at or
        // below rowLimit-1-columnCount (rowLimit 20 and columnCount 11 give 8). From row 1 it
        // pages back instead.
        if(this.state.selectedRow > 1)
        {
            int prevRow = this.state.selectedRow;
            this.state.selectedRow -= 1;
            int rowLimit = this.state.rowLimit - 1 - this.state.columnCount;
            if(this.state.selectedRow <= rowLimit)
            {
                grid.scrollBy(19, this.state.rowHeights[1]);
            }

            this.setPageColors( prevRow,  this.state.selectedRow);
            this.viewQuote.postRefresh();
            return;
        }

        this.moveBackward();
    }

    public final void nextPage()
	{
        // Moves the selection down until row rowLimit-1; from there it pages forward, and the
        // return skips the redraw here.
        if(this.state.selectedRow < this.state.rowLimit - 1)
        {
            int prevRow = this.state.selectedRow;
            this.state.selectedRow += 1;
            this.setPageColors( prevRow,  this.state.selectedRow);
        }
        else
        {
            this.moveForward();
            return;
        }

        this.viewQuote.postRefresh();
    }

    public final void syncRequest()
	{
		boolean requested;
        // Re-requests the current page: the sorted request starts at pageNo*sizeS and the unsorted
        // one at pageNo*sizeR.
        if (this.state.isRefreshing)
		{
            requested = this.quoteData.requestQuote((byte) this.state.topRow, this.state.decimals, this.state.pageNo * TextMetrics.sizeS, TextMetrics.sizeS);
		}
		else
        {
            requested = this.quoteData.requestQuote((byte) 1, (byte) 1, this.state.pageNo * TextMetrics.sizeR, TextMetrics.sizeS);
		}

		if (requested)
		{
			MessageSender.sendCode(86);
		}

	}

	// 停止自动滚动
    public final void stopScroll()
	{
        // Does nothing when no timer is set. AutoScrollTask calls this from the timer thread, and
        // onTouchUp cancels under the same lock.
        synchronized (this)
		{
            if (this.timer != null)
			{
                this.timer.cancel();
                this.timer = null;
                this.scrollTask = null;
			}
		}
	}
}
