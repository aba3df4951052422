package com.elsalix.view;

import android.os.AsyncTask;

/**
 * Moves the header layout back up to its hidden margin in steps.
 * 
 */
final class RefreshCollapseTask
  extends AsyncTask
{
  // the refreshable view layout
  final RefreshableView refreshView;

  /**
   * Creates a new refresh collapse task.
   * 
   * @param view the refreshable view to collapse
   */
  RefreshCollapseTask(final RefreshableView view)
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
	  // Returning 0 rather than null keeps the Integer cast and unboxing in onPostExecute from
	  // failing.
	  return 0;
	}

	int margin = refreshView.headerParams.topMargin;
	// The margin drops by 20 before each comparison. From 100 with a hidden margin of -60 the
	// steps are 80, 60, …, -40, and onPostExecute applies -60.
	while ((margin -= 20) > refreshView.headerHiddenMargin)
	{
	  publishProgress(new Integer[] { margin });
	  RefreshableView.sleepBriefly();
	}

	return refreshView.headerHiddenMargin;
  }


  /**
   * Puts the header at its final margin once the collapse is completed.
   */
  @Override
  protected final void onPostExecute(final Object result)
  {
	final Integer margin = (Integer) result;

	if (refreshView.headerParams != null)
	{
	  refreshView.headerParams.topMargin = margin;
	  refreshView.headerView.setLayoutParams(
		  refreshView.headerParams);
	  // State 3 is set only when the header was actually moved.
	  refreshView.refreshState = 3;
	}
  }


  /**
   * Handles async updates during the collapse task.
   */
  @Override
  protected final void onProgressUpdate(Object[] objs)
  {
	final Integer margin = ((Integer[]) objs)[0];

	if (refreshView.headerParams != null)
	{
	  refreshView.headerParams.topMargin = margin;
	  refreshView.headerView.setLayoutParams(
		  refreshView.headerParams);
	}
  }
}
