/*
 * Registration message screen. onCreate picks a portrait or landscape layout, binds the views and
 * a send listener, and loads the target phone number, message type and company from resources or
 * the starting intent. The two SMS receivers stay null unless something registers them, and
 * onDestroy unregisters whichever are set.
 */
package com.lorsaren.bacai.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

public class JQuoteSendMessage extends Activity {
    private Button sendButton;
    private TextView placeText;
    private TextView companyText;
    private TextView contentText;
    String phoneNumber;
    String companyId;
    String messageType;
    String companyName;
    String companyTel;
    JQuoteSendMessage$SMSReceiver sendReceiver;
    JQuoteSendMessage$SMSReceiver deliveryReceiver;

    private void initViews() {
        this.placeText = (TextView) findViewById(R.id.place);
        this.companyText = (TextView) findViewById(R.id.company);
        this.contentText = (TextView) findViewById(R.id.content);
        this.sendButton = (Button) findViewById(R.id.send);
        this.sendButton.setOnClickListener(new SendSmsClickListener(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views are bound only in these two branches, so the setText calls at the end of
        // onCreate rely on the orientation being 1 or 2.
        switch (getResources().getConfiguration().orientation) {
            case 1: // portrait
                setContentView(R.layout.regeist_message);
                initViews();
                break;
            case 2: // landscape
                setContentView(R.layout.land_regeist_message);
                initViews();
                break;
        }
        this.phoneNumber = getString(R.string.phonenumber);
        this.messageType = getString(R.string.type);
        // When specialcustom is 1, the company comes from the intent, which must carry id and name
        // extras; tel may be absent and stays null. Otherwise id and name come from fixed
        // resources and companyTel is left null.
        if (getString(R.string.specialcustom).equals("1")) {
            Intent intent = getIntent();
            this.companyId = intent.getStringExtra("id").toString();
            this.companyName = intent.getStringExtra("name").toString();
            this.companyTel = intent.getStringExtra("tel");
        } else {
            this.companyId = getString(R.string.specialId);
            this.companyName = getString(R.string.specialcompany);
        }
        this.contentText.setText(getString(R.string.regist_tip));
        this.companyText.setText(this.companyName);
    }

    @Override
    protected void onDestroy() {
        if (sendReceiver != null) {
            unregisterReceiver(sendReceiver);
        }
        if (deliveryReceiver != null) {
            unregisterReceiver(deliveryReceiver);
        }
        super.onDestroy();
    }
}
