/*
 * Adapter for a NewsDetailView's news rows. It keeps its own copy of a NewsList's items, filled in
 * the constructor from the view's current list and replaced by updateItems. An item whose topic
 * type equals the first entry of news_typeIds gets the live layout, and every other item gets the
 * title layout. getItemViewType reports the same split, so a recycled row always carries the
 * holder for its own layout.
 */
package com.elsalix.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

import java.util.LinkedList;
import java.util.List;

public final class NewsListAdapter extends BaseAdapter
{
   //~ Instance/static variables .................................................

   private NewsDetailView detailView = null;
   private List           items      = new LinkedList();

   private String liveTypeId = "";

   //~ Methods ...................................................................

   public final void updateItems(NewsList nList)
   {
      if (items == null)
      {
         items = new LinkedList();
      }

      // Copies a snapshot; later changes to nList are not seen until updateItems runs again.
      items.clear();
      items.addAll(nList.getItems());
   }

   @Override
   public final int getCount()
   {
      return items.size();
   }

   @Override
   public final Object getItem(int i)
   {
      return items.get(i);
   }

   @Override
   public final long getItemId(int i)
   {
      return i;
   }

   @Override
   public final int getViewTypeCount()
   {
      // The two types match the two layouts chosen in getView: 0 for live items and 1 for the
      // rest.
      return 2;
   }

   @Override
   public final int getItemViewType(int i)
   {
      return ((NewsItem) items.get(i)).getTopicType().equals(liveTypeId) ? 0 : 1;
   }

   @Override
   public final View getView(
      final int index ,
      View      view ,
      ViewGroup viewGroup )
   {
	  NewsItem item = (NewsItem) items.get(index);

	  NewsViewHolder viewHolder;  
      // A new row is inflated and its holder is stored as the tag; a recycled row reuses that
      // holder.
      if (view == null) 
      {  
    	 if(item.getTopicType().equals(liveTypeId)){
    	     view = LayoutInflater.from(detailView
  				   .getContext()).inflate(R.layout.item_news_live_list, null);
    		 viewHolder =new NewsViewHolder(this);
    	     viewHolder.time = (TextView) view.findViewById(R.id.tv_title_time);
    	     viewHolder.title = (TextView) view.findViewById(R.id.tv_item_title);
  			 viewHolder.code = (TextView) view.findViewById(R.id.tv_title_code);
    	   }else{
		  view = LayoutInflater.from(detailView
						   .getContext()).inflate(R.layout.item_newstitle2, null);
		  viewHolder =new NewsViewHolder(this);
		  viewHolder.time = (TextView) view.findViewById(R.id.tvtitletime);
		  viewHolder.title = (TextView) view.findViewById(R.id.tvtitlecontent);
	      viewHolder.code = (TextView) view.findViewById(R.id.tvtitlecode);
         } 
		  view.setTag(viewHolder); 
     }else{
    	 viewHolder = (NewsViewHolder) view.getTag(); 
     }
      
      // The time text is set only when the trimmed date is non-empty.
      if (! "".equals(item.getDate().trim())) {
    	  String time = item.getDate();
				viewHolder.time.setText(time);
			}
	  viewHolder.title.setText(item.getPlainText());
	  // These are ARGB ints: -6710887 is 0xFF999999 grey and -1 is white. They are reset on every
	  // bind so that a recycled row does not keep the read colours.
	  viewHolder.time.setTextColor(-6710887);
      viewHolder.code.setTextColor(-6710887);
      viewHolder.title.setTextColor(-1);
      
      // A read item shows all three texts in 0xFF575757 (-11053225).
      if(item.isRead()){
      viewHolder.title
						.setTextColor(-11053225);
		viewHolder.time
						.setTextColor(-11053225);
		viewHolder.code
						.setTextColor(-11053225);
      }

      return view;
   }

   //~ Constructors ..............................................................

   /**
    * Creates a new NewsListAdapter object.
    */
   public NewsListAdapter(NewsDetailView view)
   {
      super();

      detailView = view;

      // The view's current list must already exist when the adapter is constructed.
      items.addAll(detailView.getCurrentList().getItems());
      
      // The live typeId is the first element of news_typeIds, the same array NewsDataPool reads
      // for its channel typeIds.
      liveTypeId = detailView.getContext().getResources().getStringArray(R.array.news_typeIds)[0];
   }

}
