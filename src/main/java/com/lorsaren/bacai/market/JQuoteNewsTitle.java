/*
 * Shows the news title list and, in place of it, a single article's text, inside one activity
 * driven by handleCommand codes. onCreate registers itself in the static instance field, reads the
 * intent extras and then loads news: from the first GroupInfo in newsListManager.listStack if the
 * stack is not empty, otherwise by requesting the root page. setNewsData stores the received
 * GroupInfo and related Vector before calling sendRefreshMessage. Code 22 rebuilds rowData from
 * groupInfo, capped at 200 rows; code 23 first restores checkedFlags from savedFlags and then
 * falls through to 22; code 38 swaps the list for the article text. The back button and the Back
 * key set the static navState and call newsListManager.goBack.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.session.NewsListManager;
import com.garsanex.model.GroupInfo;
import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.app.util.AppLog;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class JQuoteNewsTitle extends ActivityInterface {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static JQuoteNewsTitle instance = null;
    /**
     * Static navigation mode shared by every instance: 4 after a back, 3 when relatedNews held
     * exactly two entries, and 2 makes code 22 scroll towards the end of the list.
     */
    public static int navState = -1;
    //region 公用成员

    /**
     * 0 Items 選中列表
     */
    public ArrayList checkedFlags = new ArrayList();
    Vector relatedNews;
    GroupInfo groupInfo = null;
    public ListView newsListView = null;
    private HashMap rowMap;
    /**
     * Rows for rowAdapter, each a map with "time" and "content" keys, rebuilt by code 22.
     */
    public ArrayList rowData;
    /**
     * Stays -1 unless the intent supplies iType and the stored currentView is not 0; when not -1,
     * placeholder-time rows are numbered from 2.
     */
    private int iType = -1;
    private String titleArg = "";
    private String contextArg = "";
    String titleText;
    private boolean pendingRefresh = false;
    /**
     * Set by setCheckedFlags and copied into checkedFlags by code 23; while it is null, code 23
     * returns without redrawing.
     */
    private boolean[] savedFlags = null;
    public NewsTitleAdapter rowAdapter = null;
    public int selectedRow;
    public ScrollView textScroll;
    private View footerView;
    //endregion

    //region 消息处理

    /**
     * 辅助方法，将服务器时间加上8小时
     *
     * @param date 服务器时间
     * @return String 需要额外加上8小时的时间
     */
    private static String formatTime(String date) {
        //date 原服务器时间

        String format = "yyyy-MM-dd HH:mm:ss";
        // Parse and format use the same pattern and default zone, so only the clock time moves;
        // 23:30:00 becomes 07:30:00, with Calendar rolling over to the next day.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(format);

        Date tempDate = null;
        try {
            tempDate = sDateFormat.parse(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A parse failure, including a null date (parse throws, and the catch takes any
        // Exception), yields an empty string instead of a time.
        if (tempDate == null) {
            return "";
        }

        Calendar cd = Calendar.getInstance();
        cd.setTime(tempDate);
        cd.add(Calendar.HOUR_OF_DAY, 8);// 24小时制
        Date d = cd.getTime();

        AppLog.debugLog.logDebug("front:" + d);
        return sDateFormat.format(d);

    }

    // 返回按钮和刷新按钮的点击处理
    static void handleTitleButtonClick(JQuoteNewsTitle title, View view) {
        // Static handler shared by the back and refresh title buttons through
        // TitleOptionClickListener; any other view id is ignored.
        switch (view.getId()) {
            case R.id.btnnewstitleback:
                title.newsText.setText("");
                navState = 4;
                // Only a related list of exactly two entries resets the title text and sets
                // navState to 3 instead of 4.
                if (title.relatedNews != null && title.relatedNews.size() == 2) {
                    title.titleText = title.getString(R.string.title_news);
                    navState = 3;
                }
                MarketSession.getInstance().newsListManager.goBack();
                return;
            // Refresh only sends a notice text; no data is requested here.
            case R.id.btnnewstitlereflash:
                MessageSender.sendText("已刷新");
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleCommand(int code) {
        // 21, 80 and 81 only open the matching connection dialogs; the list and text views are
        // left unchanged.
        switch (code) {
            case 21:
                DialogHelper.showConnectError(this);
                break;
            case 80:
                DialogHelper.showKickOutDialog(this);
                break;

            case 81:
                DialogHelper.showReconnectDialog(this);
                break;

            // Requires savedFlags and checkedFlags (200 entries) to be at least
            // groupInfo.items.length long.
            case 23:
                if (savedFlags == null)
                    return;
                for (int i = 0; i < groupInfo.items.length; i++) {
                    checkedFlags.set(i, (savedFlags[i]));
                }
            // Code 23 has no break, so it falls through into this rebuild.
            case 22:

                textScroll.setVisibility(View.GONE);
                newsListView.setVisibility(View.VISIBLE);

                // Caps the rows at 200, matching the 200 checkedFlags entries; 250 items give 200
                // rows.
                int iMaxLength = 200;
                int length = groupInfo.items.length;
                length = length > iMaxLength ? iMaxLength : length;

                rowData.clear();

                // Reads items[0], so the group must hold at least one item; when the first note
                // equals this placeholder time, no row shows a time, only a number and the label.
                if (groupInfo.items[0].note.equals("1970-01-01 00:00:00")) {
                    for (int i = 0; i < length; i++) {
                        rowMap = new HashMap();
                        rowMap.put("time", " ");
                        rowMap.put("content", (i + 1) + "　"
                            + groupInfo.items[i].label);

                        // Overwrites the entry above, so numbering starts at 2 instead of 1 when
                        // iType is set.
                        if (iType != -1) {
                            rowMap.put("content", (i + 2) + "　"
                                + groupInfo.items[i].label);
                        }
                        rowData.add(rowMap);
                    }
                } else {
                    // Otherwise the time column holds the row number and the note shifted by
                    // formatTime, for example "1、" followed by the shifted time.
                    for (int i = 0; i < length; i++) {
                        rowMap = new HashMap();
                        rowMap.put("time", (i + 1) + "、"
                            + formatTime(groupInfo.items[i].note));
                        rowMap.put("content", groupInfo.items[i].label);
                        rowData.add(rowMap);
                    }
                }

                // The footer is removed first so that it is never added twice across rebuilds.
                newsListView.removeFooterView(footerView);


                // The footer appears only for a full multiple of 20 rows below the cap: 40 rows
                // get it, while 45 or 200 rows do not.
                if (length < iMaxLength && length >= 20 && length % 20 == 0) {
                    newsListView.addFooterView(footerView);
                    newsListView.setAdapter(rowAdapter);
                }

                rowAdapter.notifyDataSetChanged();

                // In mode 2 the selection lands 21 back from the count, which includes the footer;
                // 40 rows plus the footer give 41, so row 20, the first of the last 20 rows, is
                // selected.
                if (navState == 2) {
                    // 滚动到最后一行
                    newsListView.setSelection(newsListView.getCount() - 21);
                } else {
                    newsListView.setSelection(selectedRow);
                }
                newsListView
                    .setOnItemClickListener(new NewsItemClickListener(this));
                footerView.setOnClickListener(new RefreshClickListener(this));
                // Code 87 is sent after the list is redrawn; code 38 sends it as well.
                MessageSender.sendCode(87);
                StringBuffer title = new StringBuffer()
                    .append("新聞資訊")
                    .append(" ");

                // Uses the uncapped item count, so 250 items give "[1-250]" even though only 200
                // rows are listed.
                int totalCount = groupInfo.items.length;

                title.append("[").append("1-").append(totalCount).append("]");
                break;

            // Hides the list and shows the scrollable article text, filled from messageText.
            case 38:
                newsListView.setVisibility(View.GONE);
                textScroll.setVisibility(View.VISIBLE);
                // newsText is looked up again before use rather than relying on the reference set
                // in onCreate.
                newsText = (TextView)findViewById(R.id.t_newstext);
                newsText.setText(messageText);
                newsText.invalidate();
                MessageSender.sendCode(87);
                break;
        }
    }

    //endregion

    //region  辅助方法

    TextView newsText = null;
    long lastTime = 0;
    // InfoIndex of the last tapped news item.
    int selectedNewsId;

    /**
     * Both fields are set before sendRefreshMessage, so anything that call triggers sees the new
     * group and related list.
     */
    public final void setNewsData(GroupInfo groups, Vector news) {
        relatedNews = news;
        groupInfo = groups;
        sendRefreshMessage();
    }

    /**
     * Sets layout_newstitle, whose views onCreate and handleCommand look up by id.
     */
    @Override
    protected final void initTitleBar(ActivityInterface paramBaseActivity) {
        super.initTitleBar(paramBaseActivity);
        setContentView(R.layout.layout_newstitle);
    }

    /**
     * Keeps the array reference itself, without a copy; only code 23 reads it.
     */
    public final void setCheckedFlags(boolean[] flags) {
        savedFlags = flags;
    }

    private Button commodityButton;
    private Button customTitleButton;
    //endregion

    //region  公用回调

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default title, which the back handler restores when relatedNews has two entries.
        titleText = getString(R.string.title_news);
        // Published before any loading starts.
        instance = this;
        AppConfig.selectedIndex = 2;

        rowData = new ArrayList();
        rowAdapter = new NewsTitleAdapter(this, this);

        newsText = (TextView)findViewById(R.id.t_newstext);
        textScroll = (ScrollView)findViewById(R.id.ScrollView001);

        commodityButton = (Button) this.findViewById(R.id.btnCommodityName);
        customTitleButton = (Button) this.findViewById(R.id.btnCustomTitleName);
        newsListView = (ListView) findViewById(R.id.listnewstitle);

        getString(R.string.title_news);

        footerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.layout_newsfoot, null, false);

        Bundle localBundle = getIntent().getExtras();
        if (localBundle != null) {
            iType = localBundle.getInt("iType");
            titleArg = localBundle.getString("title");
            contextArg = localBundle.getString("context");
        }

        // A non-default iType counts only when currentView is not 0; otherwise it is reset to -1
        // and numbering starts at 1. An empty title falls back to the my-stock label.
        if (iType != -1) {
            if (AppConfig.getStorage().settingsState.currentView == 0) {
                iType = -1;
            } else {
                commodityButton.setVisibility(View.VISIBLE);
                if (titleArg.trim().equals("")) {
                    titleArg = getString(R.string.title_btn_mystock);
                }
                commodityButton.setText(titleArg);
            }
        } else {
            commodityButton.setVisibility(View.GONE);
        }

        // 初始化选中标记
        for (int i = 0; i < 200; i++) {
            // Fills 200 unchecked entries so that index-based set calls in code 23 have slots up
            // to the row cap.
            checkedFlags.add(i, (Boolean)false);
        }

        // A non-empty stack reloads from the first stacked group using its item count; an empty
        // stack goes to the server for the first page.
        if (MarketSession.instance.newsListManager.listStack.size() > 0) {
            MarketSession.instance.newsListManager.loadCachedList(2,
                ((GroupInfo) MarketSession.instance.newsListManager.listStack.elementAt(0)).items.length);
        } else {
            // The first open asks for the root list (InfoIndex 0).
            MarketSession.instance.requestNewsPage(true, 0, 0, MarketSession.instance.newsListManager.pageSize);
        }

        // The adapter is attached before any data arrives; code 22 fills rowData later.
        newsListView.setAdapter(rowAdapter);
        rowAdapter.notifyDataSetChanged();

        TitleOptionClickListener tempListener = new TitleOptionClickListener(
            this);

        Button btngoback = (Button)findViewById(R.id.btnnewstitleback);
        btngoback.setOnClickListener(tempListener);

        Button btnReflash = (Button)findViewById(R.id.btnnewstitlereflash);
        btnReflash.setOnClickListener(tempListener);

        // Code 86 is sent once set-up ends, just before waiting threads are woken.
        MessageSender.sendCode(86);

        NewsListManager.wakeWaiters();

        commodityButton.setOnClickListener(new TitleCloseClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Behaves like the back button, except that navState is always 4 here; Back is consumed,
        // while other keys go to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            newsText.setText("");
            navState = 4;
            MarketSession.getInstance().newsListManager.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //endregion
}
