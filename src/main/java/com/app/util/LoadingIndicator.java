/*
 * Shows a loading spinner by inflating a ProgressBar and adding it, centred at 60 by 60 pixels, to
 * the decor view of the context given to setContext. That context must be an Activity, because
 * show casts it. hide hides the bar and drops the reference, so the next show inflates and adds a
 * new one. show does nothing while TradeConstants.hasQuoteData is true. Both methods lock the
 * class, and failures are printed rather than thrown.
 */
package com.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.session.TradeConstants;
import com.lorsaren.gzgj.R;

/**
 * 等待对话框
 */
public final class LoadingIndicator {

  private static ProgressDialog progressDialog;
  private static boolean isShowing;
  private static boolean shown;
  private static Context context;
  static ProgressBar progressBar;


  public static synchronized void show() {
    if(TradeConstants.hasQuoteData) {
      return;
    }
    try {
      if (progressBar == null) {
        progressBar = (ProgressBar)LayoutInflater.from(context).inflate(R.layout.loadding_progressbar, null);
        TypedValue.applyDimension(1, 53.0F,
                context.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(60, 60);  
        params.gravity = Gravity.CENTER;
        
        progressBar.setLayoutParams(params);
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(progressBar);
      } else {
        if (!isShowing)
          progressBar.setVisibility(0);
      }
    }catch(Exception e) {
    	e.printStackTrace();
    }
    // Set even when inflating or adding the bar failed, so a later hide still runs and resets the
    // flag.
    isShowing = true;
  }

  public static void setContext(Context context) {
    LoadingIndicator.context = context;
  }

  public static synchronized void hide() {
    try {
      if (isShowing) {
        if(progressBar != null) {
          progressBar.setVisibility(View.GONE);
          // Dropping the reference makes the next show inflate a fresh bar; the hidden one stays
          // in the decor view.
          progressBar = null;
        }
      }
    }catch(Exception e) {
    	e.printStackTrace();
    }
    isShowing = false;
  }

}
