/*
 * Callback taking a selected page index; PageControlListener implements it to update the page
 * indicators.
 */
package com.lorsaren.bacai;

public abstract interface PageSelectListener {
	public abstract void onPageSelected(int page);
}
