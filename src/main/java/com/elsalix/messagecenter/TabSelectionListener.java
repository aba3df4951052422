package com.elsalix.messagecenter;

/**
 * Told by FragmentViewPagerAdapter which page, and so which category tab, became selected.
 */
interface TabSelectionListener {

    void onTabSelected(int position);
}
