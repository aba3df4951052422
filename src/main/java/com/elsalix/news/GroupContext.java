/*
 * Pairs a NewsDetailView with a Context, both set by the constructor; the context field is not
 * final and can be reassigned.
 */
package com.elsalix.news;

import android.content.Context;

final class GroupContext
{
   //~ Instance/static variables .................................................

   final NewsDetailView group;

   Context context = null;

   //~ Constructors ..............................................................

   /**
    * Creates a new GroupContext object.
    */
   GroupContext(
      NewsDetailView g ,
      Context        context )
   {
      super();
      group        = g;
      this.context = context;
   }
}
