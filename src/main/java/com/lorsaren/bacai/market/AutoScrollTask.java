/*
 * Animates the grid back into place after a finger is lifted, run by QuoteTouchHandler's timer
 * every 100 ms. Each run reads the snapshot that onTouchUp stored in the owner (startOffset,
 * velocity, reverse) and moves the grid one fifth of the remaining distance. The ticks at
 * scrollStep 0 through 4 therefore add up to the whole distance. After the fifth tick it cancels
 * the timer through stopScroll and resets scrollStep, scrollAxis and enabled, which lets touch
 * input through again.
 */
package com.lorsaren.bacai.market;

import java.util.TimerTask;

import com.grid.GridTable;
import com.lorsaren.bacai.TextMetrics;

final class AutoScrollTask extends TimerTask {
    final QuoteTouchHandler owner;

    private AutoScrollTask(QuoteTouchHandler owner) {
        this.owner = owner;
    }

    AutoScrollTask(QuoteTouchHandler owner, byte flag) {
        this(owner);
    }

    @Override
    public final void run() {
        // With no grid nothing moves and scrollStep does not advance, so the task keeps firing
        // until stopScroll is called.
        GridTable grid = owner.state.grid;
        if (grid != null) {
            switch (owner.scrollAxis) {
                case 1:
                    // Horizontal snapping only happens when there are more than TextMetrics.sizeU
                    // columns; otherwise the ticks still count up to the stop.
                    if (owner.state.columnTypes.length > TextMetrics.sizeU) {
                        // rowHeights[1] is the snap unit, and a remainder under a third of it is
                        // taken up in one move.
                        int step = owner.state.rowHeights[1] / 3;
                        int direction;
                        float delta;
                        int remainder;
                        int leftover;
                        if (owner.reverse) {
                            // Leftward release: remainder is how far startOffset lies past the
                            // last unit boundary, and leftover is the distance to the next one.
                            // Example: unit 90 and startOffset 250 give remainder 70 and leftover
                            // 20, so the ticks move 4, 4, 4, 4, then 20-16=4.
                            remainder = owner.startOffset % owner.state.rowHeights[1];
                            leftover = owner.state.rowHeights[1] - owner.startOffset % owner.state.rowHeights[1];
                            if (remainder < step) {
                                // Setting scrollStep to 5 makes the increment below exceed 4, so
                                // this single move ends the animation.
                                owner.scrollStep = 5;
                                delta = (float) (-remainder);
                            } else if (owner.scrollStep == 4) {
                                // The last tick moves whatever the four integer fifths left out,
                                // so the total equals leftover exactly; 22 moves as 4, 4, 4, 4, 6.
                                delta = (float) (leftover - leftover / 5 * 4);
                            } else {
                                delta = (float) (leftover / 5);
                            }
                            direction = 22;
                        } else {
                            // Rightward release swaps the two distances and negates the moves,
                            // using direction 21 where the leftward case uses 22, the same codes
                            // applyDrag uses for each finger direction.
                            remainder = owner.state.rowHeights[1] - owner.startOffset % owner.state.rowHeights[1];
                            leftover = owner.startOffset % owner.state.rowHeights[1];
                            if (remainder < step) {
                                owner.scrollStep = 5;
                                delta = (float) remainder;
                            } else if (owner.scrollStep == 4) {
                                delta = (float) (-(leftover - leftover / 5 * 4));
                            } else {
                                delta = (float) (-(leftover / 5));
                            }
                            direction = 21;
                        }

                        grid.scrollBy(direction, delta);
                        owner.viewQuote.postRefresh();
                    }
                    break;
                case 2:
                    // velocity holds the grid's scrollY at release; a negative value is moved back
                    // with code 19 and a positive or zero one with code 20, in fifths as in the
                    // horizontal case.
                    if (owner.velocity < 0) {
                        int delta = Math.abs(owner.velocity);
                        int direction = 19;
                        if (owner.scrollStep == 4) {
                            grid.scrollBy(19, (float) (delta - delta / 5 * 4));
                            // After the last fifth, a scrollY left on the other side of zero is
                            // cleared with resetScrollY.
                            if (grid.getScrollY() <= 0) {
                                owner.viewQuote.postRefresh();
                            } else {
                                grid.resetScrollY();
                                owner.viewQuote.postRefresh();
                            }
                            break;
                        }

                        grid.scrollBy(direction, (float) (delta / 5));
                        owner.viewQuote.postRefresh();
                    } else {
                        int delta = Math.abs(owner.velocity);
                        int direction = 20;
                        if (owner.scrollStep == 4) {
                            grid.scrollBy(20, (float) (-(delta - delta / 5 * 4)));
                            if (grid.getScrollY() >= 0) {
                                owner.viewQuote.postRefresh();
                            } else {
                                grid.resetScrollY();
                                owner.viewQuote.postRefresh();
                            }
                            break;
                        }

                        grid.scrollBy(direction, (float) (-(delta / 5)));
                        owner.viewQuote.postRefresh();
                    }
                    break;
                default:
                    break;
            }

            // Each run with a grid counts one tick, and the fifth tick (or the jump to 5 above)
            // stops the timer; Timer.cancel called from inside a task makes this run the last one.
            owner.scrollStep++;
            if (owner.scrollStep > 4) {
                owner.stopScroll();
                owner.scrollStep = 0;
                owner.scrollAxis = 0;
                owner.enabled = true;
            }

        }
    }
}
