package com.lorsaren.bacai;

import com.util.Callback;

final class MainRefreshCallback implements Callback {
	final JMain main;

	MainRefreshCallback(final JMain paramJMain) {
		this.main = paramJMain;
	}

	/**
	 * Lets code that holds only a Callback trigger JMain's refresh.
	 */
	@Override
	public final void call() {
		this.main.refresh();
	}
}
