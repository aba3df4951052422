package com.elsalix.news.f10;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of an F10 page. Every message it receives goes to the page's handleMessage.
 */
final class PageHandler extends Handler
{
   final F10 page;

   PageHandler(F10 owner)
   {
      super();
      page = owner;
   }

   @Override
   public final void handleMessage(Message msg)
   {
      page.handleMessage(msg);
   }
}
