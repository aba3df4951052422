package com.elsalix.messagecenter;

/**
 * Closes the edit page once the session has confirmed that the warning was saved.
 */
final class SaveFinishedRunnable implements Runnable
{
  final EditStockWarningPage page;

  SaveFinishedRunnable(EditStockWarningPage owner)
  {
    this.page = owner;
  }

  @Override
  public final void run()
  {
    this.page.finish();
  }
}
