package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.session.KlineSettings;
import com.app.util.AppConfig;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

import java.util.Timer;

/**
 * Periods of the three K-line moving averages (1 to 100), kept in KlineSettings ("KLINE129")
 * kline1 to kline3. Each bar has step buttons that repeat while held. There is no save button:
 * the values are stored when the screen closes.
 */
public class JQuoteKLineAverage extends ActivityInterface {

    /** Step directions given to SeekBarStepListener and RepeatClickListener. */
    final int stepUp = 1;
    final int stepDown = -1;

    TextView firstAverageText;
    TextView secondAverageText;
    TextView thirdAverageText;
    SeekBar firstAverageBar;
    SeekBar secondAverageBar;
    SeekBar thirdAverageBar;
    /** Set while a step button is held; RepeatStepTask cancels it and sets it back to null. */
    Timer repeatTimer = null;
    /** Applies repeated steps on the UI thread; what 1, 2 and 3 select the bar. */
    Handler progressHandler = new KLineAverageHandler(this);

    // 显示一条均线的周期
    private static void showPeriod(SeekBar bar, TextView text, int period) {
        bar.setProgress(period);
        text.setText(String.valueOf(period));
    }

    // 恢复默认周期：清零后由 KlineSettings.applyDefaults 取默认值
    final void resetAverage() {
        KlineSettings settings = AppConfig.getStorage().pushState;
        settings.kline1 = 0;
        settings.kline2 = 0;
        settings.kline3 = 0;
        settings.klineRemove1 = 0;
        settings.klineRemove2 = 0;
        settings.klineRemove3 = 0;
        settings.applyDefaults();
        showPeriod(firstAverageBar, firstAverageText, settings.kline1);
        showPeriod(secondAverageBar, secondAverageText, settings.kline2);
        showPeriod(thirdAverageBar, thirdAverageText, settings.kline3);
    }

    // 绑定一条均线的拖动条和加减按钮
    private void bindBar(SeekBar bar, TextView text, int downId, int upId, int what) {
        bar.setOnSeekBarChangeListener(new SeekBarValueListener(this, text));
        Button down = (Button) findViewById(downId);
        down.setOnClickListener(new SeekBarStepListener(this, bar, text, stepDown));
        down.setOnLongClickListener(new RepeatClickListener(this, bar, stepDown, what));
        Button up = (Button) findViewById(upId);
        up.setOnClickListener(new SeekBarStepListener(this, bar, text, stepUp));
        up.setOnLongClickListener(new RepeatClickListener(this, bar, stepUp, what));
    }

    @Override
    public final void initTitleBar(ActivityInterface titleView) {
        setContentView(R.layout.layout_klineaverage);
        super.initTitleBar(titleView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("均线设置");
        firstAverageText = (TextView) findViewById(R.id.tvaverage1);
        secondAverageText = (TextView) findViewById(R.id.tvaverage2);
        thirdAverageText = (TextView) findViewById(R.id.tvaverage3);
        firstAverageBar = (SeekBar) findViewById(R.id.sbaverage1);
        secondAverageBar = (SeekBar) findViewById(R.id.sbaverage2);
        thirdAverageBar = (SeekBar) findViewById(R.id.sbaverage3);

        KlineSettings settings = AppConfig.getStorage().pushState;
        showPeriod(firstAverageBar, firstAverageText, settings.kline1);
        showPeriod(secondAverageBar, secondAverageText, settings.kline2);
        showPeriod(thirdAverageBar, thirdAverageText, settings.kline3);

        bindBar(firstAverageBar, firstAverageText, R.id.btnaverage1down, R.id.btnaverage1up, 1);
        bindBar(secondAverageBar, secondAverageText, R.id.btnaverage2down, R.id.btnaverage2up, 2);
        bindBar(thirdAverageBar, thirdAverageText, R.id.btnaverage3down, R.id.btnaverage3up, 3);

        ((Button) findViewById(R.id.btnaveragereset)).setOnClickListener(new KLineAverageResetListener(this));
        ((Button) findViewById(R.id.btnaverageback)).setOnClickListener(new KLineAverageCloseListener(this));
    }

    /**
     * Stores the three periods as shown (a bar at 0 shows 1) and saves them, which also updates
     * AppState.sendBuckets for the K-line.
     */
    @Override
    public void finish() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer = null;
        }
        KlineSettings settings = AppConfig.getStorage().pushState;
        settings.kline1 = Math.max(1, firstAverageBar.getProgress());
        settings.kline2 = Math.max(1, secondAverageBar.getProgress());
        settings.kline3 = Math.max(1, thirdAverageBar.getProgress());
        settings.save();
        super.finish();
    }
}
