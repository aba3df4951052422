package com.lorsaren.bacai;

import com.util.Callback;

final class ServiceStartCallback implements Callback {
	final JMain main;

	ServiceStartCallback(final JMain paramJMain) {
		this.main = paramJMain;
	}

	@Override
	public final void call() {
		// Stores 1 in the service setting and persists it at once.
		this.main.session.serviceSetting.value = 1;
		this.main.session.serviceSetting.save();
	}
}
