/*
 * Shows pushed market messages as swipeable pages in a dialog-style activity, under an info tab
 * and a warning/history tab. onCreate reads stored push rows from PushMessageDbHelper and appends
 * them to the shared MarketSession queues as {title, body} string pairs: info_type 2 rows go to
 * pushQueue and info_type 1 rows go to pushQueueExtra. It then calls clearMessages, copies the
 * queue chosen by the intent's iType into msgItems, and lets showMessages build one page per item
 * in msgGroup. While the dialog is open, showAlertForCode repeats the append-and-clear step for
 * code 2 or 424 and either switches tab through performClick or rebuilds the pages in place. The
 * Back key empties both shared queues before finishing.
 */
package com.lorsaren.bacai.market;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.session.model.PushMessageInfo;
import com.f.database.PushMessageDbHelper;
import com.app.util.AppLog;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.FriendlyScrollView;
import com.lorsaren.bacai.ScrollViewGroup;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.List;

public class JQuoteMessageDialog extends ActivityInterface
{
    /**
     * Number of pages built by the last showMessages call; it is compared with pageIndex to decide
     * whether the next button stays visible after a rebuild.
     */
    public int msgCount = 0;
    String title = "";
    /**
     * The MarketSession singleton, assigned in onCreate; its pushQueue and pushQueueExtra hold the
     * messages and are cleared only on Back.
     */
    private MarketSession Window = null;
    List pushMsgs;
    List historyMsgs;
    ScrollViewGroup msgGroup;
    GestureDetector gestureDetector;
    FriendlyScrollView contentScroll;
    RadioButton infoTab;
    RadioButton warnTab;
    Button prevButton;
    Button nextButton;
    private Button moreButton;
    private Button closeButton;
    /**
     * The {title, body} String[] pairs on screen, one per page in msgGroup; callers clear it
     * before refilling, because the loaders only append.
     */
    ArrayList msgItems =  new ArrayList();
    private View.OnTouchListener textTouchListener = new DialogTouchListener(this);
    /**
     * Stays -1 when the intent carries no extras, which onCreate treats like 424 and loads the
     * info tab.
     */
    int msgType = -1;
    /**
     * Page restored by showAlertForCode after it rebuilds the pages.
     */
    int pageIndex = 0;

    /**
     * Converts 20 dp to pixels for the page text's side padding; unit 1 is
     * TypedValue.COMPLEX_UNIT_DIP, so on a density of 2.0 the cast returns 40.
     */
    private int getPaddingPx()
    {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int padding = (int) TypedValue.applyDimension(1,
            20, metrics);
        return padding;
    }

    /**
     * Appends the whole info queue (pushQueue) to msgItems; pairs with loadHistoryMsgs, which does
     * the same for the history queue.
     */
    public final void acquireScreenWakeLock()
    {
        msgItems.addAll(Window.pushQueue);
    }

    @Override
    public final void handleCommand(int code) {
        super.handleCommand(code);
    }

    //region 辅助方法

    /**
     * 启动消息通知Activity
     *
     * @param title   标题
     * @param context 内容
     * @param iType   表示消息类型(信息中心或历史提示)
     */
    @Override
    public final void startMessageActivity(Class cls, String title, String context,
                                           int iType) {

        // Packs title, context and iType under the same keys that onCreate here reads back, so cls
        // may be this class or any activity reading those extras.
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putString("title", title);
        bd.putString("context", context);
        bd.putInt("iType", iType);
        intent.putExtras(bd);
        intent.setClass(this, cls);
        startActivity(intent);

    }

    /**
     * Adds pages to msgGroup without removing existing ones, so callers must call removeAllViews
     * first or the pages would be duplicated.
     */
    public final void showMessages(String content) {
        msgCount = msgItems.size();
        AppLog.debugLog.logDebug("showNotification", "iMsgSize+" + msgCount);
        // The first page is shown after a build, so there is never a previous page.
        prevButton.setVisibility(View.INVISIBLE);
        if (msgCount > 1) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
        // With no messages, one placeholder page is still built, showing content as its title and
        // an empty body.
        if (msgCount == 0) {
            LayoutInflater inflater = getLayoutInflater();
            View subView = inflater.inflate(R.layout.layout_msgdialog_content, null, false);
            TextView tvDialogTitle = (TextView) subView.findViewById(R.id.tvMsgDialogTitle);
            TextView tvDialogContent = (TextView) subView.findViewById(R.id.tvMsgDialogContent);
            contentScroll = (FriendlyScrollView) subView.findViewById(R.id.friendlyScrollView);
            contentScroll.setOnTouchListener(textTouchListener);
            contentScroll.setGestureDetector(gestureDetector);
            tvDialogTitle.setText(content);
            tvDialogContent.setText("");
            msgGroup.addView(subView);
        } else {
            // One inflated page per message; contentScroll ends up pointing at the last page's
            // scroll view.
            for (int i = 0; i < msgCount; i++) {
                LayoutInflater inflater = getLayoutInflater();
                View subView = inflater.inflate(
                    R.layout.layout_msgdialog_content, null, false);
                TextView tvDialogTitle = (TextView) subView
                    .findViewById(R.id.tvMsgDialogTitle);
                TextView tvDialogContent = (TextView) subView
                    .findViewById(R.id.tvMsgDialogContent);
                contentScroll = (FriendlyScrollView) subView
                    .findViewById(R.id.friendlyScrollView);

                // Only message pages get the 20 dp side padding; the placeholder page keeps the
                // layout's own padding.
                tvDialogContent.setPadding(getPaddingPx(), 1,
                    getPaddingPx(), 1);
                // Every page shares one touch listener and the PageFlingListener gesture detector,
                // so a fling on any page reaches the same handlers.
                contentScroll.setOnTouchListener(textTouchListener);
                contentScroll.setGestureDetector(gestureDetector);
                // Index 0 is the title and index 1 the body, matching the arrays built in onCreate
                // and showAlertForCode.
                String contentTitle = ((String[]) (msgItems.get(i)))[0];
                String msgStr = ((String[]) (msgItems.get(i)))[1];
                tvDialogTitle.setText(contentTitle);
                // Titles are hidden on the warning tab; INVISIBLE keeps the title's space in the
                // layout, unlike GONE.
                if (warnTab.isChecked()) {
                    tvDialogTitle.setVisibility(View.INVISIBLE);
                }
                tvDialogContent.setText(msgStr);
                msgGroup.addView(subView);
            }
        }
    }

    /**
     * Appends the history queue (pushQueueExtra) to msgItems.
     */
    public final void loadHistoryMsgs() {
        msgItems.addAll(Window.pushQueueExtra);
    }

    //endregion

    //region Etm消息处理

    @Override
    public final void showAlertForCode(int code) {
        // Code 2 handles history rows (info_type 1, shown on the warning tab) and code 424 handles
        // info rows (info_type 2); any other code does nothing.
        if (code == 2) {
            List temp = PushMessageDbHelper.getInstance(this)
                .queryMessages("info_type", 1);
            if (temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {

                    // Here the body is createTime joined directly to infoContent with no
                    // separator, unlike the info pages built in onCreate.
                    Window.pushQueueExtra.add(new String[]{((PushMessageInfo) temp
                        .get(i)).infoTitle,

                        ((PushMessageInfo) temp.get(i)).createTime + ((PushMessageInfo) temp.get(i)).infoContent
                    });
                }
                // Runs only when rows were found, after they have been copied into the shared
                // queue.
                PushMessageDbHelper.getInstance(this).clearMessages();
            }

            // If the other tab is showing, the tab's own click listener takes over; otherwise the
            // current pages are rebuilt in place.
            if (!warnTab.isChecked()) {
                warnTab.performClick();
            } else {
                // The order matters: views and msgItems are emptied before refilling, because both
                // loaders and showMessages only append.
                msgGroup.removeAllViews();
                msgItems.clear();
                this.loadHistoryMsgs();
                this.showMessages("");
                // showMessages shows page 0 and hides next unless there are at least two pages, so
                // next is turned back on when pages remain after pageIndex; for example, 3
                // messages with pageIndex 1 gives 2 > 1 and next is shown.
                msgGroup.setCurrentPage(pageIndex);
                if (msgCount - 1 > pageIndex) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (code == 424) {
            // Same steps as code 2, but for info rows, pushQueue and the info tab.
            List temp = PushMessageDbHelper.getInstance(this)
                .queryMessages("info_type", 2);
            if (temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {

                    Window.pushQueue.add(new String[]{((PushMessageInfo) temp
                        .get(i)).infoTitle,

                        ((PushMessageInfo) temp.get(i)).createTime + ((PushMessageInfo) temp.get(i)).infoContent
                    });
                }
                PushMessageDbHelper.getInstance(this).clearMessages();
            }
            if (!infoTab.isChecked()) {
                infoTab.performClick();
            } else {
                msgGroup.removeAllViews();
                msgItems.clear();
                this.acquireScreenWakeLock();
                this.showMessages("");
                msgGroup.setCurrentPage(pageIndex);
                if (msgCount - 1 > pageIndex) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //endregion

    //region 公用回调函数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestNoTitle is called before super.onCreate and setContentView, since window features
        // must be requested before content is set.
        this.requestNoTitle();
        super.onCreate(savedInstanceState);
        Window = MarketSession.getInstance();
        setContentView(R.layout.layout_message_dialog);
        infoTab = (RadioButton) findViewById(R.id.rbMsgTabInfo);
        warnTab = (RadioButton) findViewById(R.id.rbMsgTabWarn);
        moreButton = (Button) findViewById(R.id.btnMsgDialogMore);
        closeButton = (Button) findViewById(R.id.btnMsgDialogClose);
        prevButton = (Button) findViewById(R.id.btnMsgPre);
        nextButton = (Button) findViewById(R.id.btnMsgNext);
        msgGroup = (ScrollViewGroup) findViewById(R.id.svgMsg);

        // Both kinds of stored rows are read before msgType is known; only the list that matches
        // msgType is copied, but clearMessages below runs in every case.
        pushMsgs = PushMessageDbHelper.getInstance(this).queryMessages(
            "info_type", 2);
        historyMsgs = PushMessageDbHelper.getInstance(this).queryMessages(
            "info_type", 1);
        // One fling detector shared by every page that showMessages builds.
        gestureDetector = new GestureDetector(new PageFlingListener(this));

        // Without extras, msgType stays -1 and title stays empty.
        Bundle localBundle = getIntent().getExtras();
        if (localBundle != null) {
            msgType = localBundle.getInt("iType");
            title = localBundle.getString("title");

        }

        //根据iType载入不同数据
        switch (msgType) {
            // -1 and 424 both open the info tab; a msgType other than -1, 424 or 2 leaves msgItems
            // empty, so only the placeholder page appears.
            case -1:
            case 424:
                AppLog.debugLog.logDebug("showNotification", "pushMsgPackets.size()" + pushMsgs.size());
                if (pushMsgs.size() > 0) {
                    for (int i = 0; i < pushMsgs.size(); i++) {
                        // Info bodies put createTime and infoContent on separate lines.
                        Window.pushQueue.add(new String[]{((PushMessageInfo) pushMsgs
                            .get(i)).infoTitle,

                            ((PushMessageInfo) pushMsgs.get(i)).createTime + "\n"
                                + ((PushMessageInfo) pushMsgs.get(i)).infoContent
                        });
                    }
                }
                AppLog.debugLog.logDebug("showNotification", "I_QUOTE_INFOCENTER");
                this.acquireScreenWakeLock();

                infoTab.setChecked(true);
                infoTab.setTextColor(this.getResources().getColor(R.color.hq_text_blue));
                warnTab.setTextColor(Color.WHITE);
                // The selected tab gets the first colour value and the other tab the second; case
                // 2 swaps the two.
                infoTab.setBackgroundColor(-15723752);
                warnTab.setBackgroundColor(-14867928);
                break;
            case 2:
                if (historyMsgs.size() > 0) {
                    for (int i = 0; i < historyMsgs.size(); i++) {

                        // History bodies carry infoContent only, without createTime.
                        Window.pushQueueExtra.add(new String[]{((PushMessageInfo) historyMsgs
                            .get(i)).infoTitle,

                            ((PushMessageInfo) historyMsgs.get(i)).infoContent
                        });
                    }
                }
                AppLog.debugLog.logDebug("showNotification", "EMTHistory");
                warnTab.setChecked(true);
                warnTab.setTextColor(this.getResources().getColor(R.color.hq_text_blue));
                infoTab.setTextColor(Color.WHITE);
                warnTab.setBackgroundColor(-15723752);
                infoTab.setBackgroundColor(-14867928);
                this.loadHistoryMsgs();
                break;
        }

        // Called after the copy above, whatever msgType is.
        PushMessageDbHelper.getInstance(this).clearMessages();
        this.showMessages("");
        // Broadcasts on the package-scoped CLEAR_COUNT action, always with iType 424, even when
        // the history tab was opened.
        Intent cIntent = new Intent(getPackageName() + ".action.CLEAR_COUNT");
        cIntent.putExtra("iType", 424);
        sendBroadcast(cIntent);
        // Listeners are attached only after the first pages are built.
        new LoadDataTask(this, (byte) 0).execute();
        warnTab.setOnClickListener(new MessageDialogNoWarnListener(this));
        infoTab.setOnClickListener(new MessageDialogNoInfoListener(this));
        moreButton.setOnClickListener(new MessageDialogSubmitListener(this));
        closeButton.setOnClickListener(new MessageDialogCloseListener(this));
        prevButton.setOnClickListener(new MessageDialogPageBackListener(this));
        nextButton.setOnClickListener(new NextPageClickListener(this));
        msgGroup.setScrollListener(new DialogPageSelectListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Emptying both shared queues means a later dialog starts only from new database rows, not
        // from messages already shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.Window.pushQueue.clear();
            this.Window.pushQueueExtra.clear();
            finish();
        }
        // Returns false for every key, including Back, without passing keys to super.
        return false;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }
    //endregion
}
