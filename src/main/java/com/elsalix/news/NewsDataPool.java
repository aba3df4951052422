/*
 * Holds the news channels and runs their network loads. Requests go out through HttpRequests with
 * the pool as the ResponseCallback, and answers return to onNewsLoaded for lists or to onResult
 * for article content. dispatchNews keeps a non-empty list only when its flag matches currentCode,
 * and merges it into the channel with the same typeId2. The handler then runs ListUpdateTask,
 * EmptyNewsTask or ContentUpdateTask, so the callback sees each change on the handler's thread.
 * Channels must be created through loadChannels or addChannel before getChannel or requestPage is
 * used.
 */
package com.elsalix.news;

import com.app.util.AppLog;
import android.content.Context;
import android.os.Handler;

import com.elsalix.network.HttpRequests;
import com.elsalix.network.ResponseCallback;
import com.elsalix.news.f10.F10;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public final class NewsDataPool implements ResponseCallback
{
   //~ Instance/static variables .................................................

   private Context    context    = null;
   /**
    * Every UI notification is posted through this handler rather than called directly.
    */
   private Handler    handler    = null;
   private LinkedList channels   = new LinkedList();

   /**
    * Left null until setCallback is called; while it is null no task is posted, but merging still
    * happens.
    */
   NewsListener callback = null;

   /**
    * Compared with each parsed list's flag in dispatchNews.
    */
   private String     currentCode = "";
   
   private ValueEntry config = null;

   //~ Methods ...................................................................

   /**
    * 对服务器返回的信息进行处理。处理完毕后，调用通知消息更新的接口方法。
    *
    * @param list 从服务器返回的数据解析后，用于界面更新的新闻列表对象。
    */
   private void dispatchNews(NewsList list)
   {
      // A list with no items takes the else branch whatever its flag, so a failed parse still
      // reaches the callback as "no more info".
      if (list.getItemCount() > 0)
      {
         // 处理正确的消息数据；
         int kind = list.getFlag();
         // Each known code accepts one flag. With currentCode "Wrw_Current_news", only a list
         // flagged 1 passes; a list flagged 2 is dropped and no callback runs.
         boolean newsRes = (("Wrw_live_stocknews".equals(currentCode)) && (2 == kind))
                           || (("Wrw_Current_news".equals(currentCode)) && (1 == kind))
                           || (("Wrw_exch_news".equals(currentCode)) && (3 == kind))
                           || (("INFO".equals(currentCode)) && (0 == kind));

         if (newsRes)
         {
            int    ct       = channels.size();
            String k2       = list.getTypeId2();
            NewsList myList = null;

            // Linear search on typeId2; the first channel with an equal value is used.
            for (int i = 0; i < ct; i++)
            {
            	String typeId2 = ((NewsList) channels.get(i)).getTypeId2();
               
               if (typeId2.equals(k2))
               {
                  myList = ((NewsList) channels.get(i));
                  break;
               }
            }

            // When no channel matches, the parsed items are discarded without any notification.
            if (myList != null)
            {
               myList.mergeFrom(list);

               if (callback != null)
               {
                  // The task receives both the freshly parsed list and the stored channel it was
                  // merged into.
                  handler.post(new ListUpdateTask(this, list , myList));
               }
            }
         }
      }
      else
      {
         // 无更多信息；
         if (callback != null)
         {
            // This task also hides the progress bar that the request showed.
            handler.post(new EmptyNewsTask(this , list));
         }
         
         AppLog.devLog.logDev("NewsDataPool：no message.");
      }
   }

   /**
    * 获取当前语言环境的ID。
    *
    * @return int  当前语言环境的ID。
    */
   private int getLanguageId()
   {
      int flag = 0;
      Locale locale = context.getResources().getConfiguration().locale;
      // Language id is 0 for a locale equal to Locale.TAIWAN and 1 for any other locale. It is
      // sent as a string with each request.
      if (Locale.TAIWAN.equals(locale))
      {
         flag = 0;
      }
      else
      {
         flag = 1;
      }
      return flag;
   }

   /**
    * LinkedList.get throws IndexOutOfBoundsException when there is no channel at the index, for
    * example index 0 on an empty pool.
    */
   public final NewsList getChannel(int index)
   {
      return (NewsList) channels.get(index);
   }

   protected final void loadChannels()
   {
      // Channels are built at most once; clearChannels empties the list so that a later call
      // rebuilds it.
      if (! channels.isEmpty())
      {
         // 已经存在，无须重建。
         return;
      }

	  // The three resource arrays are read in parallel by index, so types and typeIds need at
	  // least as many entries as names.
	  String[] names = context.getResources()
	                          .getStringArray(R.array.news_names);
	  String[] types = context.getResources()
	                          .getStringArray(R.array.news_types);
	  String[] typeIds = context.getResources()
	                            .getStringArray(R.array.news_typeIds);
	  int      len   = names.length;
	  int languageId = getLanguageId();
	  
	  RequestType type;
	  NewsList nlist;
	  for (int i = 0; i < len; i++)
	  {
		 type = new RequestType(names[i] , types[i] , typeIds[i]);
		 nlist = new NewsList(names[i] , i , type);
		 // Each list carries the language id, "0" or "1", as its typeId.
		 nlist.setTypeId(String.valueOf(languageId));
		 channels.add(nlist);
      }
	  
   }

   public final void setCallback(final NewsListener callback)
   {
      this.callback = callback;
   }

   public final void refreshChannel(NewsList list)
   {
	  // Shown here and in the other request methods; EmptyNewsTask hides it when a response has no
	  // items.
	  F10.showProgress();
      int languageId = getLanguageId();
      list.setTypeId(String.valueOf(languageId));
      HttpRequests.loadNewsList(config, list, this);
   }

   @Override
   @SuppressWarnings("unused") 
public final void onNewsLoaded(NewsList list , String key, String content)
   {
	   // The received list is given pageNumber + 1 and totalCount + 10 before parsing; page 2 with
	   // a total of 20 passes 3 and 30.
	   int pageNumber = list.getPageNumber();
	   int totalCount = list.getTotalCount();
	   list.addPageNumber(pageNumber + 1);
	   list.addTotalCount(totalCount + 10);
	   
	   // list2 copies list's text, count, type, typeId2 and flag, takes the rest of list's state
	   // through mergeFrom, then drops the merged items. It therefore holds only the items parsed
	   // below.
	   NewsList list2 = new NewsList(list.getPlainText(), list.getCount(), new RequestType(list.getPlainText(), list.getType(), list.getTypeId2()));
	   list2.setFlag(list.getFlag());
	   
	   list2.mergeFrom(list);
	   list2.clearItems();

	   NewsJsonParser parser = new NewsJsonParser();
	   ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
	   // If parsing throws, the stack trace is printed and newsItems stays empty, so dispatchNews
	   // reports that there is no more information.
	   try   
	   {
		   newsItems = parser.parseNewsList(key, content);
	   }
	   catch (Exception e){
		   e.printStackTrace();
	   }
	   for (NewsItem item: newsItems){
		   // Tagging each item with the channel's typeId2 lets NewsListAdapter choose the live row
		   // layout for items of the first configured typeId.
		   item.setTopicType(list.getTypeId2());
		   list2.addItem(item);
	   }
	   
	   dispatchNews(list2);	  
   }

   public final void loadDetail(final NewsItem item)
   {
	  F10.showProgress();
      int languageId = getLanguageId();
      // The language id is stored on the item only; the request sends config.key, the fixed "11"
      // and the item's info id.
      item.setTypeId(String.valueOf(languageId));
      HttpRequests.loadData(config.key, "11", item.getInfoId(), this);
   }

   @Override
   @SuppressWarnings("unused") 
public final void onResult(String key, String data)
   {
      // Content responses bypass dispatchNews, so no currentCode check applies; the key becomes
      // the content's type.
      NewsJsonParser parser = new NewsJsonParser();
      String content = parser.parseContent(data);

      NewsContent newContent = new NewsContent();
      newContent.type = key;
      newContent.content = content;	  
	  handler.post(new ContentUpdateTask(this, newContent));
   }

   public final void setCurrentCode(final String code)
   {
      currentCode = code;
   }

   /**
    * Adds a channel only to an empty pool, so a second call does nothing. Only the names shown get
    * kind 1, 2 or 3 (the kinds dispatchNews accepts for them); any other name keeps the list's
    * default kind.
    */
   public final void addChannel(String name, String type, String typeId){
	   if (!channels.isEmpty())
      {
         // 已经存在，无须重建。
         return;
      }

      int languageId = getLanguageId();
      
      RequestType type2 = new RequestType(name, type, typeId);
      NewsList nlist = new NewsList(name, 0, type2);
      if (name.equals("Wrw_Current_news")){
    	  nlist.setFlag(1);
      }else if (name.equals("Wrw_live_stocknews")){
    	  nlist.setFlag(2);
      }else if (name.equals("Wrw_exch_news")){
    	  nlist.setFlag(3);
      }
      nlist.setTypeId(String.valueOf(languageId));
      
      channels.add(nlist);
   }   
   
   /**
    * A channel with flag 1 requests the detail for the code, and any other flag requests a list by
    * code; the method always returns true.
    */
   public final boolean requestPage(final String infoId, NewsList list)
   {
	   final String code = infoId;
	   F10.showProgress();
	   int languageId = getLanguageId();
       list.setTypeId(String.valueOf(languageId));
       boolean isNews = false;
       if (list.getFlag()==1){
    	   isNews = true;
       }
	   if(isNews){
		    HttpRequests.loadNewsDetail(config, list, code, this);
	   }else{
			HttpRequests.loadNewsListByCode(config, list, code, this);
	   }
      return true;
   }

   public final List getChannels()
   {
	   return channels;
   }
   
   public final void clearChannels(){
	   // Each list's items are cleared before the pool drops the lists; afterwards loadChannels or
	   // addChannel builds a fresh set.
	   int size = channels.size();
	   for(int i=0; i<size; i++){
		   NewsList nList = (NewsList)channels.get(i);
		   nList.clearItems();
	   }
	   channels.clear();
   }

   //~ Constructors ..............................................................

   /**
    * Creates a new NewsDataPool object.
    */
   public NewsDataPool(
      Context c,
      Handler h)
   {
      super();
      context    = c;
      handler    = h;
      // The request configuration comes from three string resources, so the context must be usable
      // when the pool is constructed.
      config = new ValueEntry();
      config.key = context.getString(R.string.news_http_url);
      config.value = context.getString(R.string.web_code);
      config.remark = context.getString(R.string.org_code);
   }
}
