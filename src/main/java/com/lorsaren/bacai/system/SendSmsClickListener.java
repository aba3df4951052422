/*
 * Sends companyId followed by messageType to JQuoteSendMessage's phoneNumber as SMS, split into
 * parts by SmsManager. It then sets result 3 and closes the screen. Before sending, it registers a
 * receiver on the activity for each of the send and delivery actions and passes matching
 * PendingIntents, so each part's sent and delivered reports reach them.
 */
package com.lorsaren.bacai.system;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import com.lorsaren.gzgj.R;

final class SendSmsClickListener implements View.OnClickListener {
    final JQuoteSendMessage	activity;
    SendSmsClickListener(JQuoteSendMessage jquotesendmessage) {
        super();
        activity = jquotesendmessage;
    }
    @Override
    public final void onClick(View view) {
        SmsManager smsmanager = SmsManager.getDefault();
        activity.sendReceiver=new JQuoteSendMessage$SMSReceiver(activity);
        activity.deliveryReceiver=new JQuoteSendMessage$SMSReceiver(activity);
        activity.registerReceiver(activity.sendReceiver, new IntentFilter("lab.demo.sms.send"));
        activity.registerReceiver(activity.deliveryReceiver, new IntentFilter("lab.demo.sms.delivery"));
        PendingIntent pendingintent = PendingIntent.getBroadcast(activity, 0, new Intent("lab.demo.sms.send"), 0);
        // Both PendingIntents use request code 0, but their actions differ, so the system keeps
        // them as separate broadcasts.
        PendingIntent pendingintent1 = PendingIntent.getBroadcast(activity, 0, new Intent("lab.demo.sms.delivery"), 0);
        for (String s : smsmanager.divideMessage(activity.companyId + activity.messageType)) {
            smsmanager.sendTextMessage(activity.phoneNumber, null, s, pendingintent, pendingintent1);
        }

        // 1 is the long toast duration.
        Toast.makeText(activity, R.string.regist_sending, 1).show();
        activity.setResult(3);
        activity.finish();
    }
}
