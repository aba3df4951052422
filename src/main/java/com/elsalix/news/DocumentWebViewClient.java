/*
 * Opens links to documents outside the app and fits images once each page has loaded.
 * shouldOverrideUrlLoading sends a URL ending in .pdf, .PDF, .doc or .DOC to an ACTION_VIEW
 * intent, started from the owning NewsDetailView's context, and reports the URL as handled. Every
 * other URL takes the default WebViewClient path. onPageFinished runs NewsDetailView.fitImages on
 * the owning view.
 */
package com.elsalix.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DocumentWebViewClient extends WebViewClient
	{
	  //~ Instance/static variables .................................................

	  final NewsDetailView group;

	  //~ Methods ...................................................................

	  @Override
	  public boolean shouldOverrideUrlLoading(
	     WebView view ,
	     String  url)
	  {
	     // Only these four exact suffixes match, so ".Pdf", or a URL with a query after the
	     // extension, loads in the WebView.
	     if(url.endsWith(".pdf")|| url.endsWith(".PDF")||url.endsWith(".doc")|| url.endsWith(".DOC")){
	     // 交给外部程序打开文档
		 Uri parse = Uri.parse(url);
		 Intent intent = new Intent("android.intent.action.VIEW",parse);
		 try {
		    group.context.startActivity(intent);
		 } catch (ActivityNotFoundException e) {
		    // No app on the device can open this document.
		 }
	     // Returns true even when no viewer app exists, so the WebView does not load the document
	     // itself.
	     return true;
	     }
	     return super.shouldOverrideUrlLoading(view, url);
	  }

	  @Override
	  public void onPageFinished(
	     WebView view ,
	     String  url)
	  {
	     super.onPageFinished(view , url);
	     NewsDetailView.fitImages(group);
	  }

	  //~ Constructors ..............................................................

	  /**
	   * Creates a new DocumentWebViewClient object.
	   */
	  DocumentWebViewClient(NewsDetailView g)
	  {
	     super();
	     group = g;
	  }
	}
