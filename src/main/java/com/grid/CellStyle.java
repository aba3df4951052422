/*
 * Holds per-cell state that GridCell reads when drawing: text, colours, a value passed to the text
 * painter, and flags. GridCell treats several flags as drawing switches: underline starts a blink,
 * strikethrough draws an inner frame, italic a check mark, bold a sort arrow in place of text,
 * selected that arrow's direction, and visible a diamond text prefix.
 */
package com.grid;

import android.graphics.Paint;

import com.app.util.TextCellPainter;

public final class CellStyle
{
    /**
     * Empty by default, so the text step draws nothing unless visible adds the diamond prefix.
     */
    private String text = "";
    /**
     * Passed as the third argument of TextCellPainter.drawSmallText; GridCell.drawInnerFrame
     * overwrites it with ALIGN_LEFT.
     */
    private int fontSize = TextCellPainter.ALIGN_RIGHT; 
    /**
     * -1 is a sentinel: GridCell then colours text by its leading ' ', '+' or '-'; any other value
     * becomes the text colour.
     */
    private int backgroundColor = -1;
    /**
     * GridCell picks a gradient background only when this equals -12500671; the default does not,
     * so cells fill flat.
     */
    private int borderColor = -15723752; 
    /**
     * GridCell.drawBorders uses this, with paintStyle, to draw edge lines, not the text.
     */
    private int textColor = -16777216; 
    private Paint.Style paintStyle = Paint.Style.FILL;
    private boolean topLine = false; 
    private boolean bottomLine = false; 
    private boolean leftLine = false; 
    private boolean rightLine = false; 
    private boolean underline = false; 
    private boolean strikethrough = false; 
    private boolean italic = false; 
    private boolean bold = false; 
    private boolean selected = false; 
    private boolean visible = false; 
    
    public CellStyle()
    {
    }
    
    public final String getText()
    {
        return text;
    }
    
    public final void setBackgroundColor( int style )
    {
        this.backgroundColor = style;
    }
    
    public final void setPaintStyle( Paint.Style style )
    {
        this.paintStyle = style;
    }
    
    public final void setText( String text )
    {
        this.text = text;
    }
    
    public final void setTopLine( boolean style )
    {
        this.topLine = style;
    }
    
    public final int getBackgroundColor()
    {
        return backgroundColor;
    }
    
    public final void setUnderline( boolean style )
    {
        this.underline = style;
    }
    
    public final void setBorderColor( int color )
    {
        this.borderColor = color;
    }
    
    public final int getBorderColor()
    {
        return borderColor;
    }
    
    public final void setBold( boolean style )
    {
        this.bold = style;
    }
    
    public final void setTextColor( int color )
    {
        this.textColor = color;
    }
    
    public final void setFontSize( int style )
    {
        this.fontSize = style;
    }
    
    public final void setSelected( boolean style )
    {
        this.selected = style;
    }
    
    public final boolean isTopLine()
    {
        return topLine;
    }
    
    public final boolean isBottomLine()
    {
        return bottomLine;
    }
    
    /**
     * Nothing here turns bottomLine off again; makeVisible likewise only sets visible.
     */
    public final void showBottomLine()
    {
        this.bottomLine = true;
    }
    
    public final boolean isLeftLine()
    {
        return leftLine;
    }
    
    public final boolean isRightLine()
    {
        return rightLine;
    }
    
    public final int getTextColor()
    {
        return textColor;
    }
    
    public final int getFontSize()
    {
        return fontSize;
    }
    
    public final Paint.Style getPaintStyle()
    {
        return paintStyle;
    }
    
    public final boolean isUnderline()
    {
        return underline;
    }
    
    public final boolean isStrikethrough()
    {
        return strikethrough;
    }
    
    public final boolean isItalic()
    {
        return italic;
    }
    
    public final boolean isBold()
    {
        return bold;
    }
    
    public final boolean isSelected()
    {
        return selected;
    }
    
    public final boolean isVisible()
    {
        return visible;
    }
    
    public final void makeVisible()
    {
        this.visible = true;
    }
}
