/*
 * Passes a NewsDetailView's NewsListener2 events to that view's listProvider. An item click loads
 * the item's detail, and a refresh reloads the view's current list.
 */
package com.elsalix.news;

final class GroupListener implements NewsListener2
{
   //~ Instance/static variables .................................................

   final NewsDetailView group;

   //~ Constructors ..............................................................

   /**
    * Creates a new GroupListener object.
    */
   GroupListener(NewsDetailView g)
   {
      super();
      group = g;
   }

   //~ Methods ...................................................................

   @Override
   public final void onItemClick(final NewsItem item)
   {
      group
         .listProvider.loadDetail(item);
   }

   @Override
   @SuppressWarnings("unused") 
public final void onRefresh()
   {
      group.listProvider.refreshChannel(group.getCurrentList());
   }
}
