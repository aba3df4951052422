/*
 * Forwards each page selection to the page control view so its indicators follow the selected
 * index.
 */
package com.lorsaren.bacai;

final class PageControlListener implements PageSelectListener {
	final PageControlView pageControl;

	PageControlListener(PageControlView view) {
		pageControl = view;
	}

	@Override
	public final void onPageSelected(int pageIndex) {
		pageControl.updateIndicators(pageIndex);
	}
}
