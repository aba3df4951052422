/*
 * Runs on the UI thread and loads the prepared HTML into the owner's WebView. The HTML is wrapped
 * in a div after a style block that colors div text and links white.
 */
package com.elsalix.news;

final class LoadContentRunnable implements Runnable {
	final StringBuilder builder;
	final ContentLoadTask task;

	LoadContentRunnable(ContentLoadTask contentLoadTask, StringBuilder builder) {
		super();
		this.task = contentLoadTask;
		this.builder = builder;
	}

	public final void run() {
        // The base URL, encoding and history URL are null, so the charset comes only from the MIME
        // type string.
        this.task.owner.contentWebView.loadDataWithBaseURL(((String) null),
                "<style>div {color:#FFFFFF;}a {color:#FFFFFF;}</style><div>"
                                                                           + this.builder.toString()
                                                                           + "</div>",
                "text/html; charset=UTF-8", ((String) null), ((String) null));
    }
}
