package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

/**
 * F10 text of the current stock. The progress row shows until QuoteF10LoadTask has polled the
 * session's F10 text; then the text is shown, or the notice row says there is no data.
 */
public class JQuoteF10 extends ActivityInterface {

    MarketSession quoteData = null;
    LinearLayout progressLayout;
    LinearLayout contentLayout;
    LinearLayout noticeLayout;
    TextView f10Text;
    ImageView noticeIcon;
    TextView noticeText;

    @Override
    public final void initTitleBar(ActivityInterface titleView) {
        setContentView(R.layout.layout_quotef10);
        super.initTitleBar(titleView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("F10");
        quoteData = MarketSession.getInstance();
        progressLayout = (LinearLayout) findViewById(R.id.f10_progress_layout);
        contentLayout = (LinearLayout) findViewById(R.id.f10_content_layout);
        noticeLayout = (LinearLayout) findViewById(R.id.f10_notice_layout);
        f10Text = (TextView) findViewById(R.id.f10_text);
        noticeIcon = (ImageView) findViewById(R.id.f10_notice_icon);
        noticeText = (TextView) findViewById(R.id.f10_notice_text);
        ((Button) findViewById(R.id.btnf10back)).setOnClickListener(new QuoteF10CloseListener(this));

        new QuoteF10LoadTask(this, (byte) 0).execute();
    }
}
