/*
 * Lays out a grid of GridCells from per-column widths and one row height, draws the visible ones
 * into an offscreen RGB_565 bitmap, and copies that bitmap onto a target canvas. The constructor
 * stores the sizes and calls initBuffer, which sizes the bitmap and builds the cells; scrollBy
 * moves scrollX and scrollY from D-pad key codes, and draw turns those offsets into the first
 * visible column and the cell positions. Row 0 and column 0 are drawn after the body, so the
 * headers cover scrolled cells. release drops the bitmap and releases each cell.
 */
package com.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.app.util.AppLog;
import com.app.util.FloatRect;

public final class GridTable
{
    /**
     * Static, so every table shares it and each constructor overwrites it.
     */
    public static int lineWidth = 0;
    /**
     * Indexed [row][column]; row 0 and column 0 are the header cells.
     */
    public GridCell[][] cells = null;
    public boolean highlighted = false;
    /**
     * Scratch rect reused for every cell built.
     */
    private FloatRect cellRect = new FloatRect(0,0,0,0);
    private Bitmap buffer = null;
    private Canvas bufferCanvas = null;
    private Paint paint = null;
    private int pendingOffset = 0;
    private int anchorRow = 0;
    private int anchorColumn = 0;
    private int anchorX = 0;
    private int scrollX = 0;
    private int scrollY = 0;
    private int defaultRowHeight = 30;
    private int rowCount = 20;
    private int columnCount = 10;
    private int cellHeight = 20;
    private int fixedWidth = 0;
    private int fixedHeight = cellHeight;
    private int borderGap = 5;
    /**
     * The constructor sets this true; it removes the vertical clamps in scrollBy and selects the
     * four-region copy in draw.
     */
    private boolean fixedLayout = true;
    private int headerTop = 0;
    private int[] columnWidths = null;
    private int firstColumn = 0;
    private boolean isLocked = false;
    private boolean hasTopHeader = false;
    private boolean hasLeftHeader = false;
    private int totalWidth = 0;
    private int totalHeight = 0;
    private int visibleColumns = 0;
    private int bufferWidth = 0;
    private int viewRight = 0;
    private int viewBottom = 0;
    private int leftBound = 0;
    private int bufferHeight = 0;
    private boolean autoScroll = true;
    private int headerColor = -13027015; 
    private int gridLineColor = -11447983; 
    private int backgroundColor = -15723752; 
    private int altBackgroundColor = -15723752; 
    private int highlightColor = -15723752; 
    
    /**
     * columnWidths is kept by reference and needs at least columnCount and visibleColumns entries.
     */
    public GridTable( int rowCount, int columnCount, int[] columnWidths, int cellHeight, int fixedWidth,
        int fixedHeight, int viewRight, int viewBottom, int leftBound, int bufferHeight, int borderGap, int lineWidth, int visibleColumns )
    {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.columnWidths = columnWidths;
        this.cellHeight = cellHeight;
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
        this.viewRight = viewRight;
        this.viewBottom = viewBottom;
        this.leftBound = leftBound;
        this.bufferHeight = bufferHeight;
        this.borderGap = borderGap;
        GridTable.lineWidth = lineWidth;
        fixedLayout = true;
        hasTopHeader = false;
        hasLeftHeader = false;
        headerTop = 0;
        this.visibleColumns = visibleColumns;
        scrollY = 0;
        defaultRowHeight = cellHeight;
        // Must run last, since it reads every field set above.
        initBuffer();
    }
    
    private void initBuffer()
    {
        // Both header flags are false after the constructor, so these shrinks do not happen there.
        if( hasLeftHeader )
            viewRight -= borderGap;
        if( hasTopHeader )
            viewBottom -= borderGap;
        GridCell cells1[][] = new GridCell[rowCount][columnCount];
        cells = cells1;
        int sum = 0;
        for( int k = 0; k < columnWidths.length; k++ )
            sum += columnWidths[k];

        totalWidth = sum;
        totalHeight = rowCount * cellHeight;
        // Buffer width is the first visibleColumns widths plus one more columnWidths[1]; e.g.
        // widths {60, 80, 80, 80} and 3 visible columns give 220 + 80 = 300.
        for( int l = 0; l < visibleColumns; l++ )
            bufferWidth += columnWidths[l];

        if( columnWidths.length > 1 )
            bufferWidth += columnWidths[1];
        // If creation throws, the error is logged and bufferCanvas stays null; draw needs it, so
        // the table must not be drawn in that case.
        if( buffer == null )
            try
            {
                buffer = Bitmap.createBitmap( bufferWidth, bufferHeight, android.graphics.Bitmap.Config.RGB_565 );
                bufferCanvas = new Canvas( buffer );
            }
            catch( Exception exception )
            {
                AppLog.debugLog.logError( "\u7F13\u51B2\u753B\u5E03\u51FA\u9519" );
            }
        buildCells();
    }
    
    /**
     * Rows stack at cellHeight and columns at running width sums; with cellHeight 20 and widths
     * {60, 80}, cells[1][1] spans left 60 to 140, top 20 to 40. paint is still null here; each
     * cell gets the real one when draw reaches it.
     */
    private void buildCells()
    {
        int i = 0;
        do
        {
            if( i >= rowCount )
                break;
            cellRect.top = cellHeight * i;
            cellRect.bottom = cellHeight * ( i + 1 );
            int j = 0;
            for( int k = 0; k < columnCount; k++ )
            {
                cellRect.left = j;
                j += columnWidths[k];
                cellRect.right = j;
                cellRect.setBounds( cellRect.left, cellRect.top, cellRect.right, cellRect.bottom );
                cells[i][k] = new GridCell( cellRect, paint );
            }

            i++;
        } while( true );
    }
    
    public final int getRowCount()
    {
        return rowCount;
    }
    
    /**
     * Treats columnWidths[1] as the step for every column, so column 3 with width 80 gives scrollX
     * 240; draw recomputes firstColumn from scrollX.
     */
    public final void scrollToColumn( int i )
    {
        if( columnWidths.length > 1 )
        {
            firstColumn = i;
            scrollX = firstColumn * columnWidths[1];
        }
    }
    
    /**
     * direction is an Android KeyEvent D-pad code; the caller gives distance its sign, and each +=
     * truncates the float sum to int.
     */
    public final void scrollBy( int direction, float distance )
    {
        switch( direction )
        {
        default:
            break;
        case KeyEvent.KEYCODE_DPAD_UP: 
            if( fixedLayout )
            {
                scrollY += distance;
                break;
            } 
            scrollY += distance;
            // Lower limit when not fixed: headerTop 0, totalHeight 400 and viewBottom 300 give
            // -100.
            if( scrollY <= headerTop - totalHeight + viewBottom )
                scrollY = headerTop - totalHeight + viewBottom;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN: 
            if( fixedLayout )
            {
                scrollY += distance;
                break;
            } 
            scrollY += distance;
            // Upper limit when not fixed is headerTop.
            if( scrollY >= headerTop )
                scrollY = headerTop;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT: 
            // Left scrolling acts only while scrollX is positive and clamps at 0.
            if( scrollX <= 0 )
                break;
            if( scrollX > 0 )
                scrollX += distance;
            if( scrollX >= 0 )
                break;
            scrollX = 0;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT: 
            // Right scrolling acts only while scrollX is above -(totalWidth - viewRight) and
            // clamps at totalWidth - viewRight.
            if( scrollX <= -( totalWidth - viewRight ) )
                break;
            if( scrollX > -( totalWidth - viewRight ) )
                scrollX += distance;
            if( scrollX <= totalWidth - viewRight )
                break;
            scrollX = totalWidth - viewRight;
            break;
        }
    }
    
    /**
     * Repaints the whole buffer each call: background, body cells, column 0 with no horizontal
     * offset, header row, and last the corner cell on top; highlighted doubles as the headers'
     * focus flag.
     */
    public final void draw( Canvas canvas, Paint paint1 )
    {
        paint = paint1;
        paint1.setColor( highlighted != true ? backgroundColor : highlightColor );
        bufferCanvas.drawRect( 0.0F, 0.0F, bufferWidth, bufferHeight, paint1 );
        int i;
        int j;
        if( columnWidths.length > 1 )
            firstColumn = Math.abs( scrollX ) / columnWidths[1];
        j = 1;
        do
        {
            if( j >= rowCount )
                break;
            i = firstColumn + 1;
            do
            {
                if( i >= firstColumn + visibleColumns + 1 )
                    break;
                if( i < columnCount )
                    cells[j][i].drawCell( j, i, bufferCanvas, scrollX, scrollY, headerTop, fixedLayout, paint1 );
                i++;
            } while( true );
            j++;
        } while( true );
        int k = 1;
        do
        {
            if( k >= rowCount )
                break;
            cells[k][0].drawCell( k, 0, bufferCanvas, 0, scrollY, headerTop, fixedLayout, paint1 );
            k++;
        } while( true );
        int l = 1;
        do
        {
            if( l >= columnCount )
                break;
            cells[0][l].drawHeaderCell( bufferCanvas, scrollX, paint1, highlighted );
            l++;
        } while( true );
        cells[0][0].drawHeaderCell( bufferCanvas, 0, paint1, highlighted );
        // Each save, clip, draw, restore copies the buffer into one region: the left column and
        // body shift by scrollY, the header strip by headerTop.
        if( fixedLayout )
        {
            canvas.save();
            paint1.setColor( backgroundColor );
            canvas.drawRect( 0.0F, 0.0F, bufferWidth, bufferHeight, paint1 );
            canvas.drawBitmap( buffer, 0.0F, headerTop, paint1 );
            canvas.clipRect( 0, headerTop, fixedWidth, headerTop + fixedHeight );
            canvas.restore();
            canvas.save();
            canvas.clipRect( 0, fixedHeight + headerTop, fixedWidth, headerTop + viewBottom );
            canvas.drawBitmap( buffer, 0.0F, scrollY, paint1 );
            canvas.restore();
            canvas.save();
            canvas.clipRect( fixedWidth, fixedHeight + headerTop, viewRight, headerTop + viewBottom );
            canvas.drawBitmap( buffer, 0.0F, scrollY, paint1 );
            canvas.restore();
            canvas.save();
            canvas.clipRect( fixedWidth, headerTop, viewRight, headerTop + fixedHeight );
            canvas.drawBitmap( buffer, 0.0F, headerTop, paint1 );
        } else
        {
            canvas.save();
            canvas.drawBitmap( buffer, 0.0F, scrollY, paint1 );
            canvas.clipRect( 0, headerTop, viewRight, headerTop + viewBottom );
        }
        
        // Balances the last save made in either branch.
        canvas.restore();
    }
    
    public final int getColumnCount()
    {
        return columnCount;
    }
    
    public final int getFirstColumn()
    {
        return firstColumn;
    }
    
    public final int getScrollX()
    {
        return scrollX;
    }
    
    public final int getScrollY()
    {
        return scrollY;
    }
    
    public final void resetScrollY()
    {
        scrollY = 0;
    }
    
    /**
     * Row arrays that are null are skipped; after this the table must not be drawn.
     */
    public final void release()
    {
        paint = null;
        buffer = null;
        cellRect = null;
        if( cells != null )
        {
            int i = cells.length;
            for( int j = 0; j < i; j++ )
            {
                if( cells[j] == null )
                    continue;
                int k = cells[j].length;
                for( int l = 0; l < k; l++ )
                {
                    cells[j][l].release();
                    cells[j][l] = null;
                }

            }
        }
    }
}
