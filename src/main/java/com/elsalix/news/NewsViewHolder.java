/*
 * Holds the time, title and code TextViews of one news row. NewsListAdapter.getView stores it as
 * the row's tag, so a recycled row is rebound without calling findViewById.
 */
package com.elsalix.news;

import android.widget.TextView;

final class NewsViewHolder
{
   //~ Instance/static variables .................................................

   public TextView time     = null;
   public TextView title    = null;
   public TextView code     = null;

   final NewsListAdapter adapter;

   //~ Constructors ..............................................................

   /**
    * Creates a new NewsViewHolder object.
    */
   NewsViewHolder(NewsListAdapter newsListAdapter)
   {
      super();
      adapter = newsListAdapter;
   }
}
