/*
 * Runnable posted by NewsPageInGroup.postRefreshTask; when the handler runs it, it invalidates the
 * page's container so that it is redrawn on that thread.
 */
package com.elsalix.news.f10;

final class ProgressRefreshTask implements Runnable
{
   //~ Instance/static variables .................................................

   final NewsPageInGroup group;

   //~ Methods ...................................................................

   @Override
   public final void run()
   {
	  group.container.invalidate();
   }

   //~ Constructors ..............................................................

   /**
    * Creates a new ProgressRefreshTask object.
    */
   ProgressRefreshTask(NewsPageInGroup g)
   {
      super();
      group = g;
   }
}
