/*
 * Base data for news entries: a text, a count, a typeId that defaults to "1" and an int flag, each
 * with a getter and a setter. getPlainText returns the text with its HTML markup removed by
 * Html.fromHtml, while getText returns the text as stored.
 */
package com.elsalix.news;

import android.text.Html;

public class NewsBase
{
	private int flag = 0;
	protected int count = 0;
  //~ Instance/static variables .................................................
  protected String typeId = "1"; 
  protected String text = "";

  //~ Methods ...................................................................
  
  public final int getFlag() {
	  return flag;
  }
  public final void setFlag(int flag) {
	  this.flag = flag;
  }
  
  public final void setTypeId(String typeId) {
		this.typeId = typeId;
	}

  public final int getCount()
  {
     return count;
  }

  public final String getTypeId()
  {
     return typeId;
  }

  public final void setCount(int count)
  {
     this.count = count;
  }

  /**
   * 去除HTML标记后的文本。
   */
  public final String getPlainText()
  {
     // Parses the stored markup again on every call; no result is cached.
     return Html.fromHtml(text).toString();
  }

  public final String getText()
  {
     return text;
  }

  public final void setText(String text)
  {
     this.text = text;
  }

  //~ Constructors ..............................................................

  /**
   * Creates a new NewsBase object.
   */
  protected NewsBase(String text , int count)
  {
     super();
     this.text  = text;
     this.count = count;
  }
}
