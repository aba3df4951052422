/*
 * Shows the push messages of one category, taken from the shared MarketSession's pushInfoMap, in a
 * list with a load-more footer. The category comes from the "arg" argument set by newInstance and
 * read in onCreate, and onCreateView builds the list, notice and footer views that refreshList and
 * the loading helpers need. handleEvent rebuilds the list on event 872 and only redraws it on
 * 1159, while refreshList asks the session for the first page whenever the category has no entry
 * yet. onPause sets pendingRefresh so an empty list found after a pause triggers one more
 * first-page request.
 */
package com.elsalix.messagecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsalix.adapter.PushMessageAdapter;
import com.garsanex.model.StringRecord;
import com.app.session.MarketSession;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Fragment listing the push messages of one category.
 */
public class MsgFragment extends Fragment {

    String category = "";
    private final int pageSize = 200;
    
    private ListView listView;
    private TextView noticeView;
    private PushMessageAdapter adapter;
    PushMsgPage activity;
    
    private View       footerView;
    ProgressBar        loadingBar;
    TextView loadMoreText;
    
    private boolean pendingRefresh = false;
    MarketSession msgManager;
    
    /**
     * Local copy of the session's list for this category; the adapter shares this same list, so
     * notifyDataSetChanged is enough after it changes.
     */
    ArrayList messages;
    
    public MsgFragment()
    {
    }
    
    private void refreshList()
    {
        LinkedList infoList = new LinkedList();
        
        if (this.messages == null)
        {
            this.messages = new ArrayList();
        }
        
        // True when the session has no map or no entry for this category yet; then the first page
        // is requested instead of drawing anything.
        boolean lastPage = this.msgManager.pushInfoMap == null || !this.msgManager.pushInfoMap.containsKey( this.category);
        
        if (!lastPage)
        {
            infoList = (LinkedList)this.msgManager.pushInfoMap.get( this.category);
            
            // The local copy is replaced only when the session holds more entries, so an equal or
            // shorter list leaves it untouched.
            if (infoList.size() > this.messages.size())
            {
                this.messages.clear();
                this.messages.addAll( infoList); 
            }
            else if (!infoList.isEmpty())
            {// do nothing.
            } 
            else
            {
                this.noticeView.setVisibility(0);
                
                // A pause since the last empty result allows one fresh first-page request;
                // clearing the flag keeps repeated refreshes from resending it.
                if (this.pendingRefresh) {
                    this.pendingRefresh = false;
                    this.requestFirstPage( this.category);
                }
                
                return;
            }
            
            if (this.noticeView.getVisibility() == 0)
            {
                this.noticeView.setVisibility(8);
            }
            
            this.hideLoadingMore();
            int size_now = this.messages.size();
            int msgNum = msgManager.indexForCode( this.category);
            
            // indexForCode gives the count the footer is measured against: with 20 loaded and 45
            // reported the footer is added, and with 45 or 200 loaded it is removed. Checking the
            // footer count keeps it from being added twice or removed when absent.
            if (size_now < msgNum && this.listView.getFooterViewsCount() == 0)
            {
                this.listView.addFooterView( this.footerView);
            } 
            else if ((size_now >= msgNum || size_now == 200) && this.listView.getFooterViewsCount() > 0)
            {
                this.listView.removeFooterView( this.footerView);
            }
            
            if (this.adapter == null)
            {
                this.adapter = new PushMessageAdapter( this.activity, this.messages);
                this.listView.setAdapter( this.adapter);
            }
            else
            {
                this.adapter.notifyDataSetChanged();
            }
            
            // The click listener is set again on every refresh that reaches this point.
            this.listView.setOnItemClickListener( new MsgItemClickListener(this));
        } 
        else
        {
            if (this.category != null && !this.category.equals(""))
            {
                this.requestFirstPage( this.category);
                return;
            }
        }
    }
    
    public static MsgFragment newInstance(String arg)
    {
        MsgFragment fragment = new MsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg", arg);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    void showLoadingMore()
    {
        this.loadingBar.setVisibility(0);
        this.loadMoreText.setText("\u6b63\u5728\u52a0\u8f7d\u66f4\u591a...");
    }
    
    private void hideLoadingMore()
    {
        this.loadingBar.setVisibility(View.GONE);
        this.loadMoreText.setText("查看更多");
    }
    
    // Requests the next page, starting after the id of the last loaded message.
    void requestMoreMessages(String category)
    {
        // Nothing is sent when the list is empty; the footer just returns to its idle state.
        if (category != null && !category.equals("") && this.messages != null)
        {
            if (this.messages.isEmpty())
            {
                this.hideLoadingMore();
                return;
            }
            
            String lastId = ((StringRecord)this.messages.get(this.messages.size() - 1)).name;
            this.msgManager.requestMessageList( category, lastId, "1", "20");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.activity = (PushMsgPage)this.getActivity();
        this.category = getArguments().getString("arg");
        this.msgManager = MarketSession.getInstance();
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
    {
        View view = inflater.inflate( R.layout.layout_push_msg_list, group, false);
        this.listView = (ListView)view.findViewById( R.id.lvPushMsg);
        this.noticeView = (TextView)view.findViewById( R.id.tvNoticeMsg);
        this.footerView = inflater.inflate( R.layout.listfooter_more, null, false);
        int height = (int) getResources().getDimension( R.dimen.list_item_height);
        // -1 is MATCH_PARENT width, and the height follows list_item_height so the footer has the
        // size of a list row.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams( -1, height);
        this.footerView.setLayoutParams( params);
        
        this.loadingBar = (ProgressBar)footerView.findViewById( R.id.pull_to_refresh_progress);
        this.loadMoreText = (TextView)footerView.findViewById( R.id.load_more);
        this.loadingBar.setVisibility(View.GONE);
        this.loadMoreText.setText("查看更多");
        this.loadMoreText.setTextSize(16F);
        this.footerView.setOnClickListener( new MsgFragmentClickListener(this));
        return view;
    }
    
    public final void handleEvent( int eventId)
    {
        switch(eventId)
        {
        default:
            break;
        case 1159: 
            // Skipped while no adapter exists yet.
            refreshAdapter();
            break;
        case 872:
            refreshList();
            break;
        }
    }

    private void refreshAdapter()
    {
        if (this.adapter != null)
        {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    private void requestFirstPage(String category)
    {
        if (category != null && !category.equals(""))
        {
            this.msgManager.requestMessageList( category, "0", "1", "20");
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Rereads the session list each time the page becomes visible, which also requests data
        // when none has arrived.
        refreshList();
        refreshAdapter();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        this.pendingRefresh = true;
    }
}
