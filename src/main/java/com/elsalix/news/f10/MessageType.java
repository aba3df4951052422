/*
 * Message kinds for F10 pages, each with the int that NewsDispatcher puts in Message.what: NEWS
 * 1000, NOTICE 1001, ABNORMAL_CHANGE 1002 and NONE 999. NewsPage.handleMessage acts only on the
 * first three.
 */
package com.elsalix.news.f10;

/**
 * 不同F10信息类型的消息常量值。
 */
public enum MessageType
{
   //~ Enum constants ............................................................

   NEWS(1000),NOTICE(1001),ABNORMAL_CHANGE(1002),NONE(999);
   
   //~ Instance/static variables .................................................

   private int value = 1000;

   //~ Methods ...................................................................

   /**
    * 获取本枚举类型内部的常量值。
    *
    * @return int  本枚举类型内部的常量值。
    */
   public final int getValue()
   {
      return value;
   }

   private MessageType(int v)
   {
      value = v;
   }
}
