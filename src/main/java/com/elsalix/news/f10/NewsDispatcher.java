/*
 * Singleton that forwards typed content to the most recently created F10 page, whose onCreate sets
 * the handler. dispatch wraps the type and the content in a NewsMessage and sends it with what set
 * to the type's value.
 */
package com.elsalix.news.f10;

import android.os.Handler;
import android.os.Message;

public final class NewsDispatcher
{
   public static final NewsDispatcher instance = new NewsDispatcher();

   //~ Instance/static variables .................................................

   private Handler handler = null;

   public final void setHandler(Handler h)
   {
      handler = h;
   }

   /**
    * 根据消息类型选择合适的消息类型发送给当前F10界面。
    *
    * @param type    消息类型的控制常量。
    * @param content 消息要传送的内容对象。
    */
   public final void dispatch(
      MessageType type ,
      Object      content)
   {
      int message = type.getValue();

      NewsMessage nm = new NewsMessage();
      nm.type = type;
      nm.content = content;
      
      Message msg = Message.obtain();
      msg.what = message;
      msg.obj  = nm;

      // The message is dropped, not queued, until an F10 page has been created.
      if (handler != null)
      {
    	  handler.sendMessage(msg);
      }
      // 如果为null，该消息暂时不发送。
   }
}
