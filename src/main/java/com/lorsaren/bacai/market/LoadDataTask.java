/*
 * Background task that sleeps half a second off the UI thread. Back on the UI thread, it moves the
 * dialog's pager to the last page of the list that matches msgType: pushMsgs for -1 or 424,
 * historyMsgs for 2.
 */
package com.lorsaren.bacai.market;

import android.os.AsyncTask;

final class LoadDataTask
  extends AsyncTask
{
  final JQuoteMessageDialog dialog;
  
  private LoadDataTask(JQuoteMessageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  /**
   * The byte parameter is never read; it only selects this package-visible constructor over the
   * private one.
   */
  LoadDataTask(JQuoteMessageDialog dialog, byte marker)
  {
    this(dialog);
  }
  
  private static String[] sleepBeforeLoad()
  {
    try
    {
      // An interrupt only prints a trace; null is still returned and onPostExecute still runs.
      Thread.sleep(500L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  protected final Object doInBackground(Object[] params)
  {
    return sleepBeforeLoad();
  }
  
  protected final void onPostExecute(Object result)
  {
    if ((this.dialog.msgType == -1) || (this.dialog.msgType == 424))
    {
      // An empty list leaves the current page unchanged.
      if (this.dialog.pushMsgs.size() > 0) {
        this.dialog.msgGroup.setCurrentPage(this.dialog.pushMsgs.size() - 1);
      }
    }
    else if ((this.dialog.msgType == 2) && (this.dialog.historyMsgs.size() > 0)) {
      this.dialog.msgGroup.setCurrentPage(this.dialog.historyMsgs.size() - 1);
    }
  }
}
