/*
 * Caches the code TextView of one related-stock cell, kept as the view tag by
 * RelatedStockAdapter.getView.
 */
package com.elsalix.news;

import android.widget.TextView;

final class ViewHolder {
	private ViewHolder(final RelatedStockAdapter owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The byte argument is ignored; only the owner is stored.
	 */
	ViewHolder(RelatedStockAdapter owner, byte unused) {
		this(owner);
	}

	TextView nameView;
	final RelatedStockAdapter owner;
}
