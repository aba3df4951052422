/*
 * Stand-in replacement for the open-source SwipeMenuListView library, written for this app from the
 * app's own calls, with only the members the app uses. A SwipeMenuItem describes one button of a
 * SwipeMenu: its background, width in pixels, and an optional title (text, size in sp, colour) and
 * icon. SwipeMenuListView turns it into a view when it builds a row.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    int width;
    String title;
    /** Title size in sp; 0 keeps the TextView's default size. */
    int titleSize;
    /** Title colour; null keeps the TextView's default colour. */
    Integer titleColor;
    Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }
}
