/*
 * Abstract base activity that the app's screens extend. Each instance makes itself the target of
 * the static MessageSender, and registers two broadcast receivers for as long as it lives. It also
 * builds the title bar and options menu, and turns numeric command codes into dialogs, message
 * screens, sound and vibration. onCreate fills menuItems, which the options-menu methods index
 * into, and onResume takes the MessageSender target back so the most recently resumed screen
 * receives messages. exitApp adds the session's data-usage counters to their history totals before
 * it kills the process.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;

import com.app.session.TradeConstants;
import com.app.session.UserSettings;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.app.util.LoadingIndicator;
import com.app.util.AppLog;
import com.lorsaren.bacai.Service.PmService;
import com.lorsaren.bacai.market.JQuoteMessageDialog;
import com.lorsaren.bacai.market.JQuoteNewsTitle;
import com.lorsaren.bacai.system.JQuoteChildSetUp;
import com.lorsaren.bacai.system.JQuoteGoUp;
import com.lorsaren.bacai.system.JQuoteSystemState;
import com.lorsaren.bacai.system.NewGuideActivity;
import com.elsalix.setting.AboutActivity;
import com.lorsaren.bacai.market.JViewQuote;
import com.elsalix.view.PlayerReleaseListener;
import com.lorsaren.bacai.market.QuoteTouchHandler;
import com.lorsaren.gzgj.R;

import java.io.IOException;

public abstract class ActivityInterface extends Activity
{
  public static int pendingFlagCode;

  private ActivityInterface$KillReceiver2 killReceiver;
  public JViewQuote quoteView;
  public Animation rotateAnimation;
  private Vibrator vibrator;
  /**
   * Details of the latest keep-alive broadcast, written by ActivityInterface$KillReceiver2; each
   * is null when its extra was missing.
   */
  String infoId;
  String infoTypeName;
  String createTime;
  String titles;
  String content;
  private String[] menuItems;
  /**
   * Text for the toast, note and app-name dialogs in handleCommand, and the title of the code-424
   * message screen.
   */
  public String messageText = "";

  public String extraText = "";
  public static int lastAlertCode = 0;
  /**
   * Read once in onCreate, so requestNoTitle has to be called before this class's onCreate runs to
   * get a window with no title bar.
   */
  protected boolean noTitle = false;
  ProgressBar progressBar = null;
  private boolean isWakeLockHeld = false;
  /**
   * Set true by ActivityInterface$KillReceiver2 when the keep-alive broadcast arrives; nothing in
   * this class resets it.
   */
  boolean isAlive = false;

  public static boolean isAlertShowing = false;
  private int[] alertCodes = { 416, 418, 424, 421, 425, 423, 426, 428 };
  private Handler messageHandler = new ActivityHandler(this);
  /**
   * Created with the instance, while killReceiver is created in onCreate; both are unregistered in
   * onDestroy.
   */
  private ActivityInterface$ComingReceiver comingReceiver = new ActivityInterface$ComingReceiver(this);

  /**
   * Each new instance points the static MessageSender at itself and its handler; onResume repeats
   * this so the screen that resumes takes over again.
   */
  public ActivityInterface() {
    MessageSender.activity = this;
    DialogHelper.setAppContext(this);
    MessageSender.setHandler(this.messageHandler);
  }

  /**
   * Adding 0.5 before the cast rounds to the nearest pixel for non-negative values: 10 dp at
   * density 2.75 gives 27.5 + 0.5 = 28.
   */
  public static int dpToPx(Context paramContext, float paramFloat)
  {
    return (int)(paramFloat * paramContext.getResources().getDisplayMetrics().density + 0.5F);
  }

  private void acquireScreenWakeLock()
  {
    // Turns the screen on for five seconds.
    ((PowerManager)getSystemService("power")).newWakeLock(268435466, "bright").acquire(5000L);
  }

  /**
   * Sends the error number and text as the extras error_no and error_info to any receiver of
   * action.trade_server_error.
   */
  static void sendTradeServerError(ActivityInterface activity, int errorNo, String errorInfo)
  {
    Intent localIntent = new Intent("action.trade_server_error");
    localIntent.putExtra("error_no", errorNo);
    localIntent.putExtra("error_info", errorInfo);
    activity.sendBroadcast(localIntent);
  }

  /**
   * True when the keyguard is not restricting input; handleCommand uses it to decide whether to
   * wake the screen first.
   */
  private static boolean isScreenUnlocked(Context paramContext)
  {
    return !((KeyguardManager)paramContext.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
  }

  /**
   * Plays the default notification sound (RingtoneManager type 2) once; PlayerReleaseListener is
   * attached as the completion listener.
   */
  private void playAlertSound(Context paramContext)
  {
    MediaPlayer localMediaPlayer = new MediaPlayer();
    localMediaPlayer.reset();
    try
    {
      localMediaPlayer.setDataSource(paramContext, RingtoneManager.getDefaultUri(2));
      localMediaPlayer.prepare();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
    }
    catch (SecurityException localSecurityException)
    {
    }
    catch (IllegalStateException localIllegalStateException)
    {
    }
    catch (IOException localIOException)
    {
    }
    localMediaPlayer.start();
    localMediaPlayer.setOnCompletionListener(new PlayerReleaseListener(this));
  }

  /**
   * Clamps the value to 0 or 1 before storing it in settingsState.hasLeftApp and saving: 1 stays
   * 1, while 2 and -3 both become 0. The loop body runs once and returns.
   */
  public static void setDisplayMode(int paramInt)
  {
    if (paramInt > 1)
      paramInt = 0;
    while (true)
    {
      if (paramInt < 0)
        paramInt = 0;
      UserSettings localUserSettings = AppConfig.getStorage().settingsState;
      localUserSettings.hasLeftApp = paramInt;
      localUserSettings.save();
      return;
    }
  }

  /**
   * Dispatches a command code, and codes not listed do nothing. BaseActivity calls this first and
   * then adds its own handling.
   */
  public void handleCommand(int paramInt)
  {
    switch (paramInt)
    {
    default:
      return;
    case 80:
      DialogHelper.showKickOutDialog(this);
      return;
    case 0:
      DialogHelper.showToastTop(this, this.messageText);
      return;
    case 21:
      // When the activity is hosted inside a parent activity, the error dialog is shown on the
      // parent instead.
      if (getParent() != null)
      {
        DialogHelper.showConnectError(getParent());
        return;
      }
      DialogHelper.showConnectError(this);
      return;
    case 4:
      new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.dialog_note).setMessage(this.messageText).setNegativeButton(R.string.dialog_yes, null).show();

      return;
    case 37:
      new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.app_name).setMessage(this.messageText).setNegativeButton(R.string.dialog_yes,null).show();
      return;
    case 81:
      if (getParent() != null)
      {
    	  DialogHelper.showReconnectDialog(getParent());
        return;
      }
      DialogHelper.showReconnectDialog(this);
      return;
    case 88:
      // Switches the quote data to view mode 34816. It then creates the QuoteTouchHandler on first
      // use, or asks the existing one to refresh for the new mode.
      this.quoteView.quoteData.viewMode = 34816;
      if (this.quoteView.listController == null)
      {
        this.quoteView.listController = new QuoteTouchHandler(this.quoteView.quoteData, this.quoteView);
        return;
      }
      this.quoteView.listController.refreshMode();
      return;
    // Alert path: the alert screen opens first. If the keyguard is up, the screen is woken and the
    // calling thread waits 500 ms. Then the sound plays and the phone vibrates for 500 ms.
    case 871:
      AppLog.debugLog.logDebug("预警对话框", "预警对话框");
      showAlertForCode(2);
      Context localContext = getApplicationContext();
      if (!isScreenUnlocked(localContext))
      {
        acquireScreenWakeLock();
        try
        {
          Thread.sleep(500L);
        }
        catch (InterruptedException localInterruptedException2)
        {
          localInterruptedException2.printStackTrace();
        }
      }
      playAlertSound(localContext);
      this.vibrator = ((Vibrator)getSystemService("vibrator"));
      this.vibrator.vibrate(500L);
      return;
    // Message path: the same wake, sound and vibration as 871, but the message screen (code 424)
    // opens last rather than first.
    case 870:
      AppLog.debugLog.logDebug("消息对话框", "消息对话框");
      Context localContext0 = getApplicationContext();
      if (!isScreenUnlocked(localContext0))
      {
        acquireScreenWakeLock();
        try
        {
          Thread.sleep(500L);
        }
        catch (InterruptedException localInterruptedException1)
        {
          localInterruptedException1.printStackTrace();
        }
      }
      playAlertSound(localContext0);
      this.vibrator = ((Vibrator)getSystemService("vibrator"));
      this.vibrator.vibrate(500L);
      showAlertForCode(424);
      return;
    }
  }

  public void onPushEvent(int paramInt, Object paramObject)
  {
  }

  /**
   * The pages of menuItems, in its order. "修改密码" (index 5) has no page in the app and is left
   * out of the menu; "退出系统" (index 7) exits.
   */
  private static final Class[] menuPages = { JQuoteGoUp.class, JQuoteSystemState.class, JQuoteNewsTitle.class,
      AboutActivity.class, JQuoteChildSetUp.class, null, NewGuideActivity.class };

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Item id and order equal the index, so onOptionsItemSelected can map an id back into both
    // arrays. An index is skipped only when menuPages holds null there, while an index past the
    // end of menuPages is always added. menuItems must already be filled by onCreate.
    for (int i = 0; i < menuItems.length; i++)
      if (i >= menuPages.length || menuPages[i] != null)
        menu.add(0, i, i, menuItems[i]);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // An id below menuPages.length opens that page, titled with the item text and with iType -1;
    // any higher id exits. Example: id 2 opens JQuoteNewsTitle titled menuItems[2].
    if (item.getItemId() < menuPages.length)
      startMessageActivity(menuPages[item.getItemId()], menuItems[item.getItemId()], "", -1);
    else
      exitApp();
    return true;
  }

  /**
   * Hook that onCreate calls right after requesting the window feature; it is empty here and
   * overridden to wire title-bar views.
   */
  protected void initTitleBar(ActivityInterface paramActivityInterface)
  {
  }

  /**
   * Hides the loading indicator, then starts paramClass with the extras title, context and iType
   * taken from the other three arguments.
   */
  public void startMessageActivity(Class paramClass, String paramString1, String paramString2, int paramInt)
  {
    LoadingIndicator.hide();
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putString("title", paramString1);
    localBundle.putString("context", paramString2);
    localBundle.putInt("iType", paramInt);
    localIntent.putExtras(localBundle);
    localIntent.setClass(this, paramClass);
    
    startActivity(localIntent);
  }

  /**
   * Only codes 2 and 424 do anything. Code 2 opens JQuoteMessageDialog with just iType, and 424
   * opens it through startMessageActivity titled with messageText.
   */
  public void showAlertForCode(int paramInt)
  {

    if (paramInt == 2)
    {
      AppLog.debugLog.logDebug("===============\u958b\u59cb\u9810\u8b66\u63d0\u793a====================");
      LoadingIndicator.hide();
      Intent localIntent1 = new Intent();
      Bundle localBundle1 = new Bundle();
      localBundle1.putInt("iType", paramInt);
      localIntent1.putExtras(localBundle1);
      localIntent1.setClass(this, JQuoteMessageDialog.class);
      startActivity(localIntent1);
      return;
    }
    if (paramInt == 424)
    {
      AppLog.debugLog.logDebug("===============\u958b\u59cb\u6d88\u606f\u63d0\u793a====================");
      startMessageActivity(JQuoteMessageDialog.class, this.messageText, "", paramInt);
    }
  }

  protected final void requestNoTitle()
  {
    this.noTitle = true;
  }

  /**
   * Posts a new Message with arg1 22 to this activity's handler; its what field stays 0.
   */
  public final void sendRefreshMessage()
  {
    Message localMessage = new Message();
    localMessage.arg1 = 22;
    this.messageHandler.sendMessage(localMessage);
  }

  /**
   * Adds each session counter to its history total before ending, e.g. sendGprsHistory 100 plus
   * sendGprsCount 20 gives 120. It also adds the milliseconds since lastSaveTime to
   * historyOnlineTime. All of this is skipped when dataUsageState is null.
   */
  public void exitApp()
  {
    if (AppConfig.getStorage().dataUsageState != null)
    {
      AppConfig.getStorage().dataUsageState.sendGprsHistory =(AppConfig.getStorage().dataUsageState.sendGprsHistory + AppConfig.getStorage().dataUsageState.sendGprsCount);
      AppConfig.getStorage().dataUsageState.receiveGprsHistory =(AppConfig.getStorage().dataUsageState.receiveGprsCount + AppConfig.getStorage().dataUsageState.receiveGprsHistory);
      AppConfig.getStorage().dataUsageState.sendDataCountHistory =(AppConfig.getStorage().dataUsageState.sendDataCount + AppConfig.getStorage().dataUsageState.sendDataCountHistory);
      AppConfig.getStorage().dataUsageState.receiveDataCountHistory =(AppConfig.getStorage().dataUsageState.receiveDataCount + AppConfig.getStorage().dataUsageState.receiveDataCountHistory);
      AppConfig.getStorage().dataUsageState.disconnectionCountHistory =(AppConfig.getStorage().dataUsageState.disconnectionCount + AppConfig.getStorage().dataUsageState.disconnectionCountHistory);
      long l = System.currentTimeMillis() - AppConfig.getStorage().dataUsageState.lastSaveTime;
      AppConfig.getStorage().dataUsageState.historyOnlineTime += l;
      AppConfig.getStorage().dataUsageState.accumulate(0, 0, 0, 0, 0, true);
    }
    // onDestroy is called directly so both receivers are unregistered before the activity finishes
    // and the process is killed.
    onDestroy();
  
    finish();
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }

  public final void stopPushService()
  {
    stopService(new Intent(this, PmService.class));
  }

  public final void slideInTransition()
  {
    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    int sdkVersionCode = Build.VERSION.SDK_INT;
    // The language is applied before super.onCreate, so the first inflated views use it.
    AppUtils.setLanguage(this, TextMetrics.sizeA);
    super.onCreate(paramBundle);
    // Registration follows super.onCreate and is undone in onDestroy, so the receivers live
    // exactly as long as the activity.
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction(getPackageName() + ".action.PUSHMESSAGE.SHOW");
    localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    registerReceiver(this.comingReceiver, localIntentFilter);
    
    this.killReceiver = new ActivityInterface$KillReceiver2(this);
    IntentFilter localIntentFilter2 = new IntentFilter();
    localIntentFilter2.addAction("com.lorsaren.zsbc.activon_alive_send");
    registerReceiver(this.killReceiver, localIntentFilter2);
    // Window features must be requested before any content view is set, so this runs inside
    // onCreate. Hosted in a parent, the window gets no title (feature 1) and the search button is
    // shown (visibility 0) with SearchOpenListener. Standalone, it gets either no title or the
    // custom title layout_customtitle (feature 7), and the search and menu buttons are hidden
    // (visibility 8).
    if (getParent() != null)
    {
      requestWindowFeature(1);
      initTitleBar(this);
      View localView = findViewById(R.id.btnTitleSearch);
      if (localView != null)
      {
        localView.setOnClickListener(new SearchOpenListener(this));
        localView.setVisibility(0);
      }
    }else
    {
      if (this.noTitle)
      {
        requestWindowFeature(1);
        initTitleBar(this);
      }else
      {
        requestWindowFeature(7);
        initTitleBar(this);
        getWindow().setFeatureInt(7, R.layout.layout_customtitle);
      }
      if (findViewById(R.id.btnTitleSearch) != null)
        findViewById(R.id.btnTitleSearch).setVisibility(8);
      if (findViewById(R.id.btnTitleMenu) != null)
        findViewById(R.id.btnTitleMenu).setVisibility(8);
    }
    
    // Eight entries whose indexes line up with menuPages; index 7, past the end of menuPages, is
    // the exit entry.
    menuItems = new String[] { getString(R.string.menu_updata), getString(R.string.menu_systeminfo), getString(R.string.menu_infocenter), getString(R.string.dialog_title_product), getString(R.string.menu_systemsetting), getString(R.string.menu_systempw), getString(R.string.menu_guide), getString(R.string.menu_systemexiting) };
    // One full turn about the view's centre (relative type 1, pivot 0.5) over 1000 ms; fillAfter
    // keeps the last frame when the turn ends.
    RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
    localRotateAnimation.setDuration(1000L);
    localRotateAnimation.setFillAfter(true);
    this.rotateAnimation = localRotateAnimation;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.comingReceiver);
    unregisterReceiver(this.killReceiver);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    // When returning from the stopped state, broadcasts the package's RESUNE_FRONT action and
    // clears TradeConstants.hasLogin.
    sendBroadcast(new Intent(getPackageName() + ".action.RESUNE_FRONT"));
    AppLog.debugLog.logDebug("onRestart", "onRestart");
    TradeConstants.hasLogin = false;
  }

  @Override
  protected void onResume()
  {
    AppUtils.setLanguage(this, TextMetrics.sizeA);
    super.onResume();
    MessageSender.setHandler(this.messageHandler);
    MessageSender.activity = this;
    // Requests portrait (orientation 1) only when a different orientation is requested.
    if (getRequestedOrientation() != 1)
      setRequestedOrientation(1);
    // Stores the application package name in AppConfig the first time the stored value is found
    // empty.
    if (AppConfig.packageName.equals(""))
    {
      AppConfig.packageName = getApplicationInfo().packageName;
      AppLog.debugLog.logDebug("==sPacketName?==>" + AppConfig.packageName);
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Hides the loading indicator only when the push service instance exists and reports that it
    // is not running.
    if ((PmService.instance != null) && (!PmService.instance.isRunning()))
      LoadingIndicator.hide();
  }
}
