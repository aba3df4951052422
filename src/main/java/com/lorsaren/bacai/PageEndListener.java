/*
 * Callback taking a page number; ViewPageEndListener implements it to leave the help pages.
 */
package com.lorsaren.bacai;

public abstract interface PageEndListener {
	public abstract void onPageEnd(int page);
}
