/*
 * Single-method callback that receives one int value per notification.
 */
package com.elsalix.view;

public interface ScrollPositionListener {
    void onPositionChanged(int i);
}
