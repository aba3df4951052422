/*
 * Login button: it copies the typed account and password into JMain and rejects an empty account
 * with a message. Otherwise it takes a wake lock, hides the keyboard, starts LoginTask with
 * "logins" and saves launch mode 1.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.lorsaren.gzgj.R;

final class LoginClickListener implements View.OnClickListener {

    final JMain main;

    LoginClickListener(JMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        main.savedAccount = main.loginNameInput.getText().toString();
        main.savedPassword = main.loginPwdInput.getText().toString();

        // Only an exactly empty account stops here; an account of spaces passes, and the password
        // may be empty.
        if( main.savedAccount.equals("")) {
            MessageSender.sendText(main.getString(R.string.dialog_msg_namecannotbenone));
            return;
        }
        
        main.acquireScreenWakeLock();

        JMain.hideSoftKeyboard(main);
        new LoginTask(main, (byte) 0).execute(new String[]{"logins"});

        main.session.launchState.launchMode = 1;
        main.session.launchState.save();
    }
}
