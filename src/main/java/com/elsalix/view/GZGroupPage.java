/*
 * Hosts child activities as an ActivityGroup and gives them shared services: a message channel, a
 * loading spinner, an alert sound, a short wake lock and message dialogs. Children post integer
 * codes through sendMessage, which puts the code in a Message's arg1 and hands it to
 * GroupPageHandler. onCreate prepares the spinner and a rotation animation but attaches neither to
 * a layout. showLoading and hideLoading only toggle the spinner's visibility, so they need
 * onCreate to have run first. Pausing sends the session a quote request with a null packet head.
 */
package com.elsalix.view;

import android.app.ActivityGroup;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.session.MarketSession;
import com.garsanex.model.PacketHead;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.LoadingIndicator;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.bacai.market.JQuoteMessageDialog;
import com.lorsaren.gzgj.R;

import java.io.IOException;

public class GZGroupPage
  extends ActivityGroup
{
  public Handler handler = new GroupPageHandler(this);
  private ProgressBar loadingBar;
  public Animation loadingAnimation;
  
  /**
   * Returns true when the keyguard, read from the keyguard system service, is not restricting
   * input.
   */
  public static final boolean isScreenUnlocked(Context androidContext)
  {
    return !((KeyguardManager)androidContext.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
  }
  
  public void onEvent(int paramInt) {}
  
  /**
   * Sends code 87 through MessageSender, then starts the page with the extras title, context and
   * iType. The parameter named context is stored under 'title', and message is stored under
   * 'context'.
   */
  public void startPageWithExtras(Class page, String context, String message, int type)
  {
    MessageSender.sendCode(87);
    Intent intent = new Intent();
    Bundle datas = new Bundle();
    datas.putString("title", context);
    datas.putString("context", message);
    datas.putInt("iType", type);
    intent.putExtras(datas);
    intent.setClass(this, page);
    startActivity(intent);
  }
  public Vibrator vibrator;
  /**
   * Plays the default notification sound (ringtone type 2). Exceptions from setting the source or
   * preparing are caught and dropped before start is called, and completion is handed to
   * PlayerReleaseListener.
   */
  public final void playAlertSound(Context paramContext)
  {
    MediaPlayer localMediaPlayer = new MediaPlayer();
    localMediaPlayer.reset();
    try
    {
      localMediaPlayer.setDataSource(paramContext, 
        RingtoneManager.getDefaultUri(2));
      localMediaPlayer.prepare();
    }
    catch (IllegalArgumentException localIllegalArgumentException) {}catch (SecurityException localSecurityException) {}catch (IllegalStateException localIllegalStateException) {}catch (IOException localIOException) {}
    localMediaPlayer.start();
    localMediaPlayer.setOnCompletionListener(new PlayerReleaseListener(this));
  }
  
  /**
   * Only codes 2 and 424 do anything. Code 2 hides the LoadingIndicator and opens
   * JQuoteMessageDialog directly with iType 2. Code 424 goes through startPageWithExtras, so it
   * also sends code 87 and passes an empty title and context.
   */
  public final void showNotice(int paramInt)
  {
    if (paramInt == 2)
    {
      AppLog.debugLog.logDebug("===============\u958b\u59cb\u9810\u8b66\u63d0\u793a====================");
      LoadingIndicator.hide();
      Intent localIntent = new Intent();
      Bundle localBundle = new Bundle();
      localBundle.putInt("iType", paramInt);
      localIntent.putExtras(localBundle);
      localIntent.setClass(this, JQuoteMessageDialog.class);
      startActivity(localIntent);
      return;
    }
    if (paramInt == 424)
    {
      AppLog.debugLog.logDebug("===============\u958b\u59cb\u6d88\u606f\u63d0\u793a====================");
      startPageWithExtras(JQuoteMessageDialog.class, "", "", paramInt);
    }
  }
  
  public final void sendMessage(int paramInt)
  {
    Message localMessage = new Message();
    localMessage.arg1 = paramInt;
    this.handler.sendMessage(localMessage);
  }
  
  /**
   * Converts dp to px with the display density (unit 1 is dip). The cast truncates, so 15 dp at
   * density 1.5 gives 22.5, returned as 22.
   */
  public int dpToPx(int paramInt)
  {
    return (int)TypedValue.applyDimension(1, paramInt, 
      getResources().getDisplayMetrics());
  }
  
  public final void showLoading()
  {
    this.loadingBar.setVisibility(0);
  }
  
  public final void hideLoading()
  {
    this.loadingBar.setVisibility(8);
  }
  
  /**
   * The lock is acquired with a 5000 ms timeout, so it releases itself after five seconds with no
   * explicit release.
   */
  public final void acquireWakeLock()
  {
    PowerManager.WakeLock localWakeLock = ((PowerManager)getSystemService("power")).newWakeLock(268435466, "bright");
    localWakeLock.acquire(5000L);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    CrashApplication.getInstance().addActivity(this);
    setRequestedOrientation(1);
    requestWindowFeature(1);
    
    LayoutInflater localLayoutInflater = LayoutInflater.from(this);
    // Inflated with no parent. Its layout params are set by hand below: a 60 x 60 FrameLayout
    // child centred with gravity 17, hidden until showLoading runs.
    this.loadingBar = ((ProgressBar)localLayoutInflater.inflate(R.layout.loadding_progressbar, null));
    
    this.loadingBar.bringToFront();
    FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(60, 60);
    lParams.gravity = 17;
    this.loadingBar.setLayoutParams(lParams);
    this.loadingBar.setVisibility(8);
    // One full turn per second around the view's own centre (relative pivots 0.5, 0.5). The
    // animation is stored for callers and is not started here.
    RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
    rotateAnimation.setDuration(1000L);
    rotateAnimation.setFillAfter(true);
    this.loadingAnimation = rotateAnimation;
  }
  
  protected void onPause()
  {
    super.onPause();
    MarketSession.getInstance().sendQuoteRequest((PacketHead)null);
  }
  
  protected void onResume()
  {
    super.onResume();
    AppUtils.setLanguage(this, TextMetrics.sizeA);
  }
  
  public final void applySlideInAnimation()
  {
    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }
}
