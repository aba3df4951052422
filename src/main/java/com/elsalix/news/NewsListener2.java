package com.elsalix.news;

/**
 * Requests from a news view to its owner: load the content of one item, or reload the list.
 */
public interface NewsListener2
{
   //~ Methods ...................................................................

   /**
    * 请求加载新闻项的内容。
    *
    * @param item
    *               要加载内容的新闻项。
    */
   void onItemClick(NewsItem item);

   /**
    * 请求刷新新闻列表。
    */
   void onRefresh();
}
