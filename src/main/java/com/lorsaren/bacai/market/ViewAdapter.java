package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Contract for an adapter that gives an item count and the views to show for empty and loading
 * states.
 */
interface ViewAdapter
{
    int getItemsCount();
    View getEmptyView();
    View getLoadingView();
}
