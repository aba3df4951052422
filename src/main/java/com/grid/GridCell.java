/*
 * Draws one table cell from bounds fixed at construction, the table's scroll offsets and a
 * CellStyle. drawCell for body cells and drawHeaderCell for the header row each recompute
 * scrolledBounds, fill the background, then paint either the blink overlay or the frame, check
 * mark, borders and sort arrow, and finally the text. Setting the style's underline flag makes the
 * next draw start a Timer whose CellBlinkTask ends the blink through stopBlink.
 */
package com.grid;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.util.FloatRect;
import com.app.util.TextCellPainter;
import com.app.util.ThemeResources;
import com.lorsaren.bacai.TextMetrics;

import java.util.Timer;

public final class GridCell
{
    /**
     * Non-null only while a blink is scheduled; startBlink and stopBlink cancel and null it
     * together with blinkTask.
     */
    private Timer blinkTimer;
    private CellBlinkTask blinkTask;
    private String text;
    private FloatRect bounds;
    private FloatRect scrolledBounds;
    private TextCellPainter textDrawer = null;
    public CellStyle style;
    /**
     * Only CellBlinkTask resets this, on reaching 2; startBlink does not, so a blink restarted
     * mid-way can end on its next tick.
     */
    int blinkCount = 0;
    /**
     * Selects the overlay path in both draw methods while true.
     */
    private boolean blinking = false;
    /**
     * Set by drawInnerFrame; the strikethrough text offset reads it even on the blinking path,
     * where it still holds the last frame drawn.
     */
    private FloatRect innerRect = null;
    private Canvas canvas = null;
    private Paint paint = null;
    private int backgroundColor = -15723752;
    public boolean focused = false;
    
    /**
     * Copies coordinates instead of keeping the rect, since GridTable reuses one rect for every
     * cell it builds.
     */
    public GridCell( FloatRect rect, Paint paint1 )
    {
        paint = paint1;
        if( bounds == null )
            bounds = new FloatRect( 0.0F, 0.0F, 0.0F, 0.0F );
        if( scrolledBounds == null )
            scrolledBounds = new FloatRect( 0.0F, 0.0F, 0.0F, 0.0F );
        bounds.left = rect.left;
        bounds.top = rect.top;
        bounds.right = rect.right;
        bounds.bottom = rect.bottom;
        style = new CellStyle();
        innerRect = new FloatRect( bounds.left + 2.0F, bounds.top + 2.0F, bounds.bottom - bounds.top - 4F, bounds.bottom - bounds.top - 4F );
    }
    
    /**
     * Example with the -1 sentinel: "+12" takes ThemeResources.defaultPadding and draws as "12" in
     * r, while "abc" keeps every character and draws in scrolledBounds. Any other background value
     * colours the whole text.
     */
    private void drawCellText( int row, int col, TextCellPainter painter )
    {
        paint.setStyle( android.graphics.Paint.Style.FILL );
        // With visible set, "abc" gains a leading diamond and "a<b" becomes '<', a diamond, then
        // "b", dropping anything after a second '<'; neither first character matches a case below.
        text = style.isVisible() ? style.getText().contains( "<" ) ? "<\u25C6" + style.getText().split( "<", -1 )[1] : "\u25C6" + style.getText() : style.getText();
        if( text.length() == 0 )
            return;
        FloatRect r = scrolledBounds;
        // Strikethrough text starts 2 px right of the inner frame's right edge.
        if( style.isStrikethrough() )
            r = new FloatRect( innerRect.right + 2.0F, scrolledBounds.top, scrolledBounds.right, scrolledBounds.bottom );
        if( style.getBackgroundColor() == -1 )
        {
            switch( text.charAt( 0 ) )
            {
            case 32: // ' '
                paint.setColor( -16777216 );
                break;

            case 43: // '+'
                paint.setColor( ThemeResources.defaultPadding );
                break;

            case 45: // '-'
                paint.setColor( ThemeResources.defaultMargin );
                break;

            default:
                paint.setColor( -11462 );
                if( col == 0 || row == 0 )
                    paint.setColor( -16777216 );
                painter.drawSmallText( text, scrolledBounds, style.getFontSize(), paint );
                return;
            }
            text = text.substring( 1 );
            painter.drawSmallText( text, r, style.getFontSize(), paint );
        } else
        {
            paint.setColor( style.getBackgroundColor() );
            painter.drawSmallText( text, r, style.getFontSize(), paint );
        }
    }
    
    /**
     * Right-aligned label with a down arrow and final argument 1 when selected, otherwise an up
     * arrow and 2, each in its own colour.
     */
    private void drawSortArrow( Canvas c )
    {
        textDrawer = new TextCellPainter( c, TextMetrics.sizeQ );
        if( style.isSelected() )
        {
            paint.setColor( -65536 );
            textDrawer.drawTextWithIcon( "\u2193" + style.getText(), scrolledBounds, TextCellPainter.ALIGN_RIGHT, paint, 1 );
        } else
        {
            paint.setColor( -16719605 );
            textDrawer.drawTextWithIcon( "\u2191" + style.getText(), scrolledBounds, TextCellPainter.ALIGN_RIGHT, paint, 2 );
        }
    }
    
    private void drawCheckMark( TextCellPainter painter )
    {
        paint.setColor( -65536 );
        painter.drawSmallText( "\u221A", innerRect, TextCellPainter.ALIGN_BOTTOM | TextCellPainter.ALIGN_CENTER, paint );
    }
    
    /**
     * Also sets the style's font size to ALIGN_LEFT, which stays for every later text draw.
     */
    private void drawInnerFrame( Canvas c )
    {
        textDrawer = new TextCellPainter( c, TextMetrics.sizeQ );
        style.setFontSize( TextCellPainter.ALIGN_LEFT );
        paint.setColor( -8355712 );
        // Example: scrolledBounds left 100, top 0, bottom 30 with sizeQ 20 give the frame (102, 7,
        // 115, 21).
        innerRect.setBounds( scrolledBounds.left + 2.0F, scrolledBounds.top + 2.0F + 5F, scrolledBounds.left + 2.0F - 2.0F - 5F + TextMetrics.sizeQ, scrolledBounds.bottom - 4F - 5F );
        c.drawRect( innerRect.left, innerRect.top, innerRect.right, innerRect.bottom, paint );
    }

    /**
     * Header counterpart of drawCellText, with other colours for ' ' and the default branch and no
     * row 0 or column 0 case.
     */
    private void drawCellTextFallback( TextCellPainter painter )
    {
        paint.setStyle( android.graphics.Paint.Style.FILL );
        text = style.isVisible() ? style.getText().contains( "<" ) ? "<\u25C6" + style.getText().split( "<", -1 )[1] : "\u25C6" + style.getText() : style.getText();
        if( text.length() == 0 )
            return;
        FloatRect r = scrolledBounds;
        if( style.isStrikethrough() )
            r = new FloatRect( innerRect.right + 2.0F, scrolledBounds.top, scrolledBounds.right, scrolledBounds.bottom );
        if( style.getBackgroundColor() == -1 )
        {
            switch( text.charAt( 0 ) )
            {
            case 32: // ' '
                paint.setColor( -7 );
                break;

            case 43: // '+'
                paint.setColor( ThemeResources.defaultPadding );
                break;

            case 45: // '-'
                paint.setColor( ThemeResources.defaultMargin );
                break;

            default:
                paint.setColor( -14592 );
                painter.drawSmallText( text, scrolledBounds, style.getFontSize(), paint );
                return;
            }
            text = text.substring( 1 );
            painter.drawSmallText( text, r, style.getFontSize(), paint );
        } else
        {
            paint.setColor( style.getBackgroundColor() );
            painter.drawSmallText( text, r, style.getFontSize(), paint );
        }
    }
    
    /**
     * Runs the task at once and then every 1000 ms, so from a count of 0 the blink ends on the
     * second run, one second later.
     */
    private void startBlink()
    {
        if( blinkTimer != null )
        {
            blinkTimer.cancel();
            blinkTimer = null;
            blinkTask = null;
        }
        blinking = true;
        blinkTimer = new Timer();
        blinkTask = new CellBlinkTask( this );
        blinkTimer.scheduleAtFixedRate( blinkTask, 0L, 1000L );
    }
    
    /**
     * Edge lines use the style's text colour and paint style, not the border colour.
     */
    private void drawBorders( Canvas c )
    {
        boolean flag = false;
        if( style.isTopLine() || style.isBottomLine() || style.isLeftLine() || style.isRightLine() )
            flag = true;
        if( !flag )
        {
            return;
        } else
        {
            paint.setColor( style.getTextColor() );
            paint.setStyle( style.getPaintStyle() );
            if( style.isTopLine() )
                c.drawLine( scrolledBounds.left, scrolledBounds.top, scrolledBounds.right, scrolledBounds.top, paint );
            if( style.isBottomLine() )
                c.drawLine( scrolledBounds.left, scrolledBounds.bottom, scrolledBounds.right, scrolledBounds.bottom, paint );
            if( style.isLeftLine() )
                c.drawLine( scrolledBounds.left, scrolledBounds.top, scrolledBounds.left, scrolledBounds.bottom, paint );
            if( style.isRightLine() )
                c.drawLine( scrolledBounds.right, scrolledBounds.top, scrolledBounds.right, scrolledBounds.bottom, paint );
            return;
        }
    }
    
    /**
     * Also called on the Timer's thread by CellBlinkTask.
     */
    final void stopBlink()
    {
        if( blinkTimer != null )
        {
            blinkTimer.cancel();
            blinkTimer = null;
            blinkTask = null;
        }
        blinking = false;
    }

    /**
     * Blink overlay, inset 1 px left and right when the gradient border colour is set.
     */
    private void drawBackground( Canvas c )
    {
        paint.setColor( -5906195 );
        if( style.getBorderColor() == -12500671 )
            c.drawRect( scrolledBounds.left + 1.0F, scrolledBounds.top, scrolledBounds.right - 1.0F, scrolledBounds.bottom, paint );
        else
            c.drawRect( scrolledBounds.left, scrolledBounds.top, scrolledBounds.right, scrolledBounds.bottom, paint );
    }
    
    public final FloatRect getBounds()
    {
        return bounds;
    }
    
    public final void drawCell( int row, int col, Canvas canvas1, int scrollX, int scrollY, int headerTop, boolean fixedLayout, Paint paint1 )
    {
        paint = paint1;
        // Recomputed only when scrollY equals headerTop or fixedLayout is set, else the previous
        // position stays. Example: bounds left 100, top 60, scrollX 30, scrollY 40, headerTop 0
        // give left 70, top 20.
        if( scrollY == headerTop || fixedLayout )
            scrolledBounds.setBounds( bounds.left - scrollX, bounds.top - ( scrollY - headerTop ), bounds.right - scrollX, bounds.bottom - ( scrollY - headerTop ) );
        canvas = canvas1;
        textDrawer = new TextCellPainter( canvas1, TextMetrics.sizeQ );
        // One-shot trigger: clearing it stops later draws from restarting the blink.
        if( style.isUnderline() )
        {
            startBlink();
            style.setUnderline( false );
        }
        paint.setColor( backgroundColor );
        int gradientColor = -4204036;
        // Only the border colour -12500671 gets the gradient; 0x10101 takes one off each of the
        // low three colour bytes per row, so a 30 px cell ends 30 steps below -4204036.
        if( style.getBorderColor() == -12500671 )
        {
            // Vertical gradient: one line per pixel row, darkening step by step
            for( int ii = 0; (float)ii < ( scrolledBounds.bottom - 0.0F ) - scrolledBounds.top; ii++ )
            {
                gradientColor -= 0x10101;
                paint.setColor( gradientColor );
                canvas1.drawLine( scrolledBounds.left, scrolledBounds.top + (float)ii, scrolledBounds.right, scrolledBounds.top + (float)ii, paint );
            }
        } else
        {
            paint.setColor( backgroundColor );
            canvas1.drawRect( scrolledBounds.left, scrolledBounds.top, scrolledBounds.right, scrolledBounds.bottom - 0.0F, paint );
        }
        if( !blinking )
        {
            if( style.isStrikethrough() )
            {
                drawInnerFrame( canvas1 );
                if( style.isItalic() )
                    drawCheckMark( textDrawer );
            }
            drawBorders( canvas1 );
            // Bold ends here, so the arrow label replaces the text.
            if( style.isBold() )
            {
                drawSortArrow( canvas1 );
                return;
            }
        } else
        {
            drawBackground( canvas1 );
        }
        drawCellText( row, col, textDrawer );
    }

    /**
     * A true focused1 rewrites the style's text colour, paint style and top and bottom lines, and
     * nothing here reverts them when focus is later false.
     */
    public final void drawHeaderCell( Canvas canvas1, int scrollX, Paint paint1, boolean focused1 )
    {
        paint = paint1;
        focused = focused1;
        scrolledBounds.setBounds( bounds.left - scrollX, bounds.top - 0.0F, bounds.right - scrollX, bounds.bottom - 0.0F );
        canvas = canvas1;
        textDrawer = new TextCellPainter( canvas1, TextMetrics.sizeQ );
        if( style.isUnderline() )
        {
            startBlink();
            style.setUnderline( false );
        }
        paint.setColor( backgroundColor );
        if( focused )
        {
            paint.setColor( -921103 );
            style.setTextColor( -2500135 );
            style.setPaintStyle( android.graphics.Paint.Style.FILL_AND_STROKE );
            style.setTopLine( true );
            style.showBottomLine();
        }
        int gradientColor = -9737106;
        float pad = 0.0F;
        if( !focused )
        {
            // Example: painter height 20 gives h = 20 - 7 + 1 + 18 = 32; a 40 px cell then gives
            // pad = (40 - 32) / 2 - 1 = 3, so the fill stops 3 px above the bottom.
            int h = (int)( (float)textDrawer.height * 0.382 );
            h = textDrawer.height - h + 1;
            h += 2;
            h += 6;
            h += 10;
            pad = ( scrolledBounds.height() - h ) / 2.0F - 1.0F;
        }
        if( style.getBorderColor() == -12500671 )
        {
            for( int ii = 0; (float)ii < ( scrolledBounds.bottom - pad ) - scrolledBounds.top; ii++ )
            {
                gradientColor -= 0x10101;
                paint.setColor( gradientColor );
                // Focus replaces each gradient step with one flat colour.
                if( focused )
                    paint.setColor( -6215 );
                canvas1.drawLine( scrolledBounds.left, scrolledBounds.top + (float)ii, scrolledBounds.right, scrolledBounds.top + (float)ii, paint );
            }

        } else
        {
            canvas1.drawRect( scrolledBounds.left, scrolledBounds.top, scrolledBounds.right, scrolledBounds.bottom - pad, paint );
        }
        if( !blinking )
        {
            if( style.isStrikethrough() )
            {
                drawInnerFrame( canvas1 );
                if( style.isItalic() )
                    drawCheckMark( textDrawer );
            }
            drawBorders( canvas1 );
            if( style.isBold() )
            {
                drawSortArrow( canvas1 );
                return;
            }
        } else
        {
            drawBackground( canvas1 );
        }
        drawCellTextFallback( textDrawer );
    }
    
    /**
     * Stopping the timer first keeps the task from touching this cell; the cell must not be drawn
     * afterwards, as style and bounds are null.
     */
    public final void release()
    {
        stopBlink();
        bounds = null;
        textDrawer = null;
        style = null;
        innerRect = null;
        canvas = null;
    }
}
