/*
 * Advances HorizontalLoadingView's highlighted index by one and redraws it. Clearing the pending
 * flag lets the next draw post another step.
 */
package com.elsalix.widget;

final class FrameAdvanceTask implements Runnable {
	final HorizontalLoadingView owner;

	FrameAdvanceTask(HorizontalLoadingView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.framePending = false;
		owner.currentIndex++;
		// The index wraps only after it exceeds itemCount, so it runs from 0 to itemCount. With 6
		// items, index 6 highlights none.
		if (owner.currentIndex > owner.itemCount) {
			owner.currentIndex = 0;
		}
		owner.invalidate();
	}
}
