/*
 * Switches the message center between two panels when the radio group's selection changes. The
 * first button shows the category bar and the page pager. The second shows a container holding an
 * embedded push-message activity. That activity is started on its first selection and its decor
 * view is kept in rightPageView, so later selections only re-run its onResume instead of starting
 * it again.
 */
package com.elsalix.messagecenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.lorsaren.gzgj.R;

final class MessageTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final PersonCenterMain main;
    
    MessageTabCheckListener(PersonCenterMain main) {
        this.main = main;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rzrqjy_btn:
                this.main.marginTradeButton.setBackgroundColor((int) 0xff101318);
                this.main.normalTradeButton.setBackgroundColor((int) 0xff1d2228);
                this.main.marginTradeButton.setTextColor((int) 0xff36639a);
                this.main.normalTradeButton.setTextColor(-1);
                // leftPageView only marks that the pager has been shown once, so the jump to page
                // 0 happens on the first selection only and later returns keep the page the user
                // left.
                if (this.main.leftPageView == null) {
                    this.main.leftPageView = this.main.viewPager;
                    this.main.viewPager.setCurrentItem(0);
                }
                this.main.container.setVisibility(8);
                this.main.categoryOutside.setVisibility(0);
                this.main.viewPager.setVisibility(0);
                break;
            case R.id.ptjy_btn:
                this.main.normalTradeButton.setBackgroundColor((int) 0xff101318);
                this.main.marginTradeButton.setBackgroundColor((int) 0xff1d2228);
                this.main.marginTradeButton.setTextColor(-1);
                this.main.normalTradeButton.setTextColor((int) 0xff36639a);
                if (this.main.rightPageView == null) {
                    Intent intent = new Intent(this.main, PushMsgPage.class);
                    // Opening the push panel resets the stored push count to zero; commit writes
                    // it synchronously before the embedded page is started.
                    if (this.main.msgPushCount > 0) {
                        SharedPreferences msgPushPreferences = this.main.getSharedPreferences("sharepreference", 0);
                        msgPushPreferences.edit().putInt("msgPushNum", 0).commit();
                    }
                    this.main.rightPageView = this.main.getLocalActivityManager().startActivity("warnMessage", intent).getDecorView();
                    this.main.container.addView(this.main.rightPageView);
                } else {
                    ((PushMsgPage) this.main.getLocalActivityManager().getActivity("warnMessage")).onResume();
                }
                this.main.container.setVisibility(0);
                this.main.categoryOutside.setVisibility(8);
                this.main.viewPager.setVisibility(8);
        }
    }
}
