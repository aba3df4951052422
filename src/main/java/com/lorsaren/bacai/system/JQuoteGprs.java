/*
 * Shows GPRS traffic statistics from AppConfig's shared dataUsageState: bytes and packets sent and
 * received, disconnections, history start time and online time. Most appear as a current count
 * beside that count plus its stored history. onCreate binds the eight text views, fills them once
 * through updateDisplay and wires the buttons. handleCommand redraws on code 38 and shows the
 * kick-out dialog on code 80. clearStatistics zeroes the shared counters, restarts the session
 * clock and sends code 38, the code this screen answers by refreshing.
 */
package com.lorsaren.bacai.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsanex.model.GlobalState;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.app.util.DosDateTime;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

public class JQuoteGprs extends ActivityInterface {
    private TextView sentDataText = null;
    private TextView receivedDataText = null;
    private TextView sentPackageText = null;
    private TextView receivedPackageText = null;
    private TextView historyStartText = null;
    private TextView currentOnlineText = null;
    private TextView historyOnlineText = null;
    private TextView dropLineText = null;
    /**
     * Assigned in onCreate to the screen being created, giving static callers a reference to it.
     */
    public static JQuoteGprs instance;

    /**
     * Zeroes both the current and the history half of each counter that updateDisplay shows, so
     * both numbers in every pair read 0 afterwards. Setting lastSaveTime to now restarts the
     * current online figure at zero minutes. The state is reset before code 38 goes out, so a
     * redraw sees the new values.
     */
    public static void clearStatistics() {
        AppConfig.getStorage().dataUsageState.sendGprsCount = 0;
        AppConfig.getStorage().dataUsageState.sendGprsHistory = 0;
        AppConfig.getStorage().dataUsageState.receiveGprsCount = 0;
        AppConfig.getStorage().dataUsageState.receiveGprsHistory = 0;
        AppConfig.getStorage().dataUsageState.sendDataCount = 0;
        AppConfig.getStorage().dataUsageState.sendDataCountHistory = 0;
        AppConfig.getStorage().dataUsageState.receiveDataCount = 0;
        AppConfig.getStorage().dataUsageState.receiveDataCountHistory = 0;
        AppConfig.getStorage().dataUsageState.disconnectionCount = 0;
        AppConfig.getStorage().dataUsageState.disconnectionCountHistory = 0;
        AppConfig.getStorage().dataUsageState.historyStartTime = GlobalState.lastValue;
        AppConfig.getStorage().dataUsageState.historyOnlineTime = 0L;
        AppConfig.getStorage().dataUsageState.lastSaveTime = System.currentTimeMillis();
        AppConfig.getStorage().dataUsageState.accumulate(0, 0, 0, 0, 0, true);
        MessageSender.sendCode(38);
    }

    /**
     * Recomputes all eight texts on each call, so onCreate must have found the views first. Byte
     * counters are shifted right by 10 bits, which divides by 1024 and drops the remainder: 3000
     * bytes shows as 2kb.
     */
    private void updateDisplay() {
        int sentKb = AppConfig.getStorage().dataUsageState.sendGprsCount >> 10;
        // Addition binds tighter than the shift, so the sum is taken first: 1500 current plus 1600
        // history bytes gives 3100 >> 10 = 3kb, where shifting each part separately would give
        // 2kb.
        int totalSentKb = AppConfig.getStorage().dataUsageState.sendGprsHistory + AppConfig.getStorage().dataUsageState.sendGprsCount >> 10;
        this.sentDataText.setText(sentKb + "kb / " + totalSentKb + "kb");
        int receivedKb = AppConfig.getStorage().dataUsageState.receiveGprsCount >> 10;
        int totalReceivedKb = AppConfig.getStorage().dataUsageState.receiveGprsCount + AppConfig.getStorage().dataUsageState.receiveGprsHistory >> 10;
        this.receivedDataText.setText(receivedKb + "kb / " + totalReceivedKb + "kb");
        int sentPackets = AppConfig.getStorage().dataUsageState.sendDataCount;
        int totalSentPackets = AppConfig.getStorage().dataUsageState.sendDataCount + AppConfig.getStorage().dataUsageState.sendDataCountHistory;
        this.sentPackageText.setText(sentPackets + " / " + totalSentPackets);
        int receivedPackets = AppConfig.getStorage().dataUsageState.receiveDataCount;
        int totalReceivedPackets = AppConfig.getStorage().dataUsageState.receiveDataCount + AppConfig.getStorage().dataUsageState.receiveDataCountHistory;
        this.receivedPackageText.setText(receivedPackets + " / " + totalReceivedPackets);
        TextView textView = this.historyStartText;
        DosDateTime DosDateTime = new DosDateTime();
        // A stored start time of 0 is replaced by GlobalState.lastValue before DosDateTime decodes
        // it. The result is printed as year-month-day, with month and day padded to two digits,
        // followed by the time.
        DosDateTime.fromDosDateTime(AppConfig.getStorage().dataUsageState.historyStartTime == 0L ? GlobalState.lastValue : AppConfig.getStorage().dataUsageState.historyStartTime);
        textView.setText(new StringBuffer().append(DosDateTime.year).append("-").append(AppUtils.padLeft(DosDateTime.month, 2)).append("-").append(AppUtils.padLeft(DosDateTime.day, 2)).append(" ").append(DosDateTime.formatTime()).toString());
        TextView textView1 = this.currentOnlineText;
        // The current online time is the span since lastSaveTime. It is split into days of
        // 86400000 ms, then hours and minutes of the remainder, and seconds are dropped. For
        // example, 90061000 ms leaves 3661000 after one day, which is 1 hour plus 61000 ms, or 1
        // minute.
        long onlineTime = System.currentTimeMillis() - AppConfig.getStorage().dataUsageState.lastSaveTime;
        AppConfig.getStorage();
        textView1.setText(new StringBuffer().append(onlineTime / 86400000).append("天").append((onlineTime % 86400000) / 3600000).append(getString(R.string.gprs_hours)).append((onlineTime % 86400000) % 3600000 / 60000).append("分").toString());
        TextView textView2 = this.historyOnlineText;
        // The historic online time adds the stored total to the same session span, read again from
        // the clock.
        long currentTimeMillis = System.currentTimeMillis() - AppConfig.getStorage().dataUsageState.lastSaveTime;
        AppConfig.getStorage();
        long j = AppConfig.getStorage().dataUsageState.historyOnlineTime + currentTimeMillis;
        // overflow or a negative stored total falls back to the current session
        if (j < currentTimeMillis) {
            // Only a negative stored total is reset to 0 in storage. When a positive total
            // overflows, storage keeps it and only the displayed value falls back to the session
            // span.
            if (AppConfig.getStorage().dataUsageState.historyOnlineTime < 0) {
                AppConfig.getStorage().dataUsageState.historyOnlineTime = 0;
            }
            j = currentTimeMillis;
        }
        textView2.setText(new StringBuffer().append(j / 86400000).append("天").append((j % 86400000) / 3600000).append(getString(R.string.gprs_hours)).append((j % 86400000) % 3600000 / 60000).append("分").toString());
        int dropCount = AppConfig.getStorage().dataUsageState.disconnectionCount;
        int totalDropCount = AppConfig.getStorage().dataUsageState.disconnectionCount + AppConfig.getStorage().dataUsageState.disconnectionCountHistory;
        this.dropLineText.setText(dropCount + " / " + totalDropCount);
    }

    @Override
    public final void handleCommand(int commandId) {
        switch (commandId) {
            case 38:
                // traffic statistics changed
                updateDisplay();
                this.sentDataText.invalidate();
                this.receivedDataText.invalidate();
                this.sentPackageText.invalidate();
                this.receivedPackageText.invalidate();
                this.historyStartText.invalidate();
                this.currentOnlineText.invalidate();
                this.historyOnlineText.invalidate();
                this.dropLineText.invalidate();
                break;
            case 80:
                DialogHelper.showKickOutDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initTitleBar(ActivityInterface activityInterface) {
        super.initTitleBar(activityInterface);
        setContentView(R.layout.layout_quotegprs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.selectedIndex = 4;
        getString(R.string.gprs_title);
        instance = this;
        // All eight lookups must come before updateDisplay, which writes to each of them.
        this.sentDataText = (TextView) findViewById(R.id.senddata);
        this.receivedDataText = (TextView) findViewById(R.id.receivedata);
        this.sentPackageText = (TextView) findViewById(R.id.sendpackage);
        this.receivedPackageText = (TextView) findViewById(R.id.receivepackage);
        this.historyStartText = (TextView) findViewById(R.id.historystart);
        this.currentOnlineText = (TextView) findViewById(R.id.currentonline);
        this.historyOnlineText = (TextView) findViewById(R.id.historyonline);
        this.dropLineText = (TextView) findViewById(R.id.totledropline);
        updateDisplay();
        ((Button) findViewById(R.id.btngprsclear)).setOnClickListener(new GprsOpenClickListener2(this));
        // The title bar's btnCommodityName is reused as a visible 返回 (back) button.
        Button button = (Button) findViewById(R.id.btnCommodityName);
        button.setText("返回");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new GprsBackClickListener(this));
        ((Button) findViewById(R.id.btn_clear)).setOnClickListener(new GprsCloseClickListener(this));
    }
}
