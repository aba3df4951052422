package com.elsalix.view;

import android.os.AsyncTask;

/**
 * Moves the header layout down to a top margin of zero in steps.
 * 
 */
final class RefreshResetTask
  extends AsyncTask
{
  // the refreshable view layout
  final RefreshableView refreshView;

  /**
   * Creates a new refresh reset task.
   * 
   * @param view the refreshable view to reset
   */
  RefreshResetTask(final RefreshableView view)
  {
	super();
	refreshView = view;
  }

  @Override
  protected final Object doInBackground(Object[] args)
  {
	// make sure header params have been defined
	if (refreshView.headerParams == null)
	{
	  return null;
	}

	int margin = refreshView.headerParams.topMargin;
	// The margin drops by 20 while it stays above zero, so 50 gives 30 and 10. The final publish
	// of 0 puts the header in place.
	while ((margin -= 20) > 0)
	{
	  publishProgress(new Integer[] { margin });
	  RefreshableView.sleepBriefly();
	}

	// State 2 is set before the last progress update, so updateHeaderText sees it when margin 0 is
	// applied.
	refreshView.refreshState = 2;

	publishProgress(new Integer[] { 0 });
	return null;
  }

  /**
   * Handles async updates during the reset task.
   */
  @Override
  protected final void onProgressUpdate(Object[] objs)
  {
	final Integer margin = ((Integer[]) objs)[0];

	if (refreshView.headerParams != null)
	{
	  refreshView.updateHeaderText();
	  refreshView.headerParams.topMargin = margin;
	  refreshView.headerView.setLayoutParams(
		  refreshView.headerParams);
	}
  }
}
