package com.elsalix.messagecenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter class for displaying a list of fragments or pages. The adapter is used to
 * initialize, switch and remove ViewPager Fragments in a sequence on demand.
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Every element must be a MsgFragment: destroyItem and onPageSelected cast to it.
     */
    private List               fragments;
    private FragmentManager    fragmentManager;     // Fragment manager used to initialize the fragments.
    private int                currentPage = 0;    // index of the current page in focus.
    private ViewPager          viewPager;           // ViewPager used for holding fragments.
    private TabSelectionListener pageListener;
    
    // Constructor
    public FragmentViewPagerAdapter( FragmentManager manager, ViewPager vpPager, List fragmentList) {
        this.fragments = fragmentList;
        this.fragmentManager = manager;
        this.viewPager = vpPager;
        // The adapter registers itself as both the pager's adapter and its page-change listener.
        this.viewPager.setAdapter( this);
        this.viewPager.setOnPageChangeListener( this);
    }
    
    public final void setPageListener(TabSelectionListener pageListener)
    {
        this.pageListener = pageListener;
    }
    
    
    /** @see PagerAdapter#destroyItem(ViewGroup, int, Object)
     *  Remove the item held in the ViewPager specified by position. 
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached. The fragment stays added to the manager and its view is
        // reused by instantiateItem.
        container.removeView(((MsgFragment)this.fragments.get(position)).getView());
    }
    
    /** @see PagerAdapter#getCount() 
     *  Return the number of views available. 
     */   
    @Override
    public int getCount() {
        return this.fragments.size();
    }
    
    /** @see PagerAdapter#instantiateItem(ViewGroup, int)
     *  Create the page for the given position.The adapter is responsible for adding 
     *  the view to the container given here, although it only must ensure this is 
     *  done by the time it returns from finishUpdate(ViewGroup).
     */   
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment)this.fragments.get(position);
        
        if (!fragment.isAdded()) { // if not yet installed in the fragment manager.
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.add( fragment, fragment.getClass().getSimpleName());
            transaction.commit();
            // Running the add at once creates the fragment's view now, so getView() below is not
            // null on first use.
            this.fragmentManager.executePendingTransactions();
        }
        
        // Skips views that already have a parent, since addView throws for a child that has one.
        if ( fragment.getView().getParent() == null) {
            container.addView( fragment.getView());
        }
        
        // The view itself is the key object, which is what the identity check in isViewFromObject
        // expects.
        return fragment.getView();
    }
    
    /** @see PagerAdapter#isViewFromObject(View, Object) 
     * Determine whether a page View is associated with a specific key object as returned 
     * by instantiateItem(ViewGroup, int). 
     */    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** @see ViewPager.OnPageChangeListener#onPageScrollStateChanged(int) */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    /** @see ViewPager.OnPageChangeListener#onPageScrolled( int, float, int) */    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    /** @see ViewPager.OnPageChangeListener#onPageSelected(int) 
     *  This method will be invoked when a new page becomes selected. Animation is not
     *  necessarily complete. 
     */    
    @Override
    public void onPageSelected(int position) {
        ((MsgFragment)this.fragments.get( this.currentPage)).onPause();
        
        // The page in focus was paused just above, even when it is the same position. The new page
        // resumes only if its fragment is attached.
        if (((MsgFragment)this.fragments.get(position)).isAdded())
        {
            ((MsgFragment)this.fragments.get( position)).onResume();
        }
        
        this.currentPage = position;
        
        if (this.pageListener != null)
        {
            this.pageListener.onTabSelected( position);
        }
    }
}
