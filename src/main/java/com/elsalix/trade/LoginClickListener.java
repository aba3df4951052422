/*
 * Handles the login button. It reads the account and password, chooses the trade server host and
 * port, and builds a six-element login array. It then either shows a validation message or starts
 * the login through the shared session state. Once the login starts, the status text changes and
 * the back button takes the login button's place.
 */
package com.elsalix.trade;

import android.text.TextUtils;
import android.view.View;

import com.elsalix.framework.HomeFramework;
import com.app.util.ClickGuard;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

final class LoginClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    LoginClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // PREVENT DUPS
        if (ClickGuard.isDuplicate(R.id.btnLogin)) {
            // A repeated click on btnLogin is dropped before any input is read.
            return;
        }

        // GET VALUES
        String accountNum = page.loginNameEdit.getText().toString();
        String accountPassword = page.loginPwdEdit.getText().toString();

        // SET IP INFO
        String IP = "";
        String port = "";
        // The spinner lists tradeServerNames; the same index picks the "host:port" entry of
        // tradeServerAddresses.
        int num = page.serverSpinner.getSelectedItemPosition();
        // With no address list, num still goes into login[3], but serverIp and serverPort keep
        // whatever values the page already held.
        if (page.marketSession.tradeServerAddresses != null && page.marketSession.tradeServerAddresses.length > 0) {
            // Splitting at ':' puts the host in part 0 and the port in part 1.
            IP = page.marketSession.tradeServerAddresses[num].split(":")[0];
            port = page.marketSession.tradeServerAddresses[num].split(":")[1];
            page.serverIp = IP;
            page.serverPort = port;
        }

        // When trade_ip and trade_port are both non-empty, these resources override the spinner's
        // choice; if either is empty, the spinner address stays.
        IP = page.getString(R.string.trade_ip);
        port = page.getString(R.string.trade_port);
        if (!TextUtils.isEmpty(IP) && !TextUtils.isEmpty(port)) {
            page.serverIp = IP;
            page.serverPort = port;
        }

        // SET UP LOGIN ARGS
        int passFlag = page.autoSaveCheck.isChecked() ? 0 : 1;
        // By index the array holds account, password, save flag, spinner position, host and port.
        String[] login = new String[6];
        login[0] = accountNum;
        login[1] = accountPassword;
        login[2] = String.valueOf(passFlag);
        login[3] = String.valueOf(num);
        login[4] = page.serverIp;
        login[5] = page.serverPort;

        String loginNoticeNull = page.getString(R.string.trade_noticenull);
        String loginNoticeAccount = page.getString(R.string.trade_wronginput);

        // Empty account or password shows the null notice. Otherwise a space anywhere in either
        // shows the wrong-input notice with code 34840, and no login is started in either case.
        if (login[0].equals("") || login[1].equals("")) {
            MessageSender.sendText(loginNoticeNull);
        } else if (accountNum.contains(" ") || accountPassword.contains(" ")) {
            MessageSender.sendTextWithCode(loginNoticeAccount, 34840);
        } else {
            // firstLogin is raised before onLogin; the cancel listener, the reset listener and the
            // password-changed broadcast clear firstLogin on page.tradeSession.
            HomeFramework.instance.sessionState.firstLogin = true;
            // onLogin connects to the chosen server and sends the login (function 201).
            HomeFramework.instance.sessionState.onLogin(login);

            final String message = page.getString(R.string.trade_yanzheng);
            page.statusText.setText(message);
            page.backButton.setVisibility(View.VISIBLE);
            page.loginButton.setVisibility(View.GONE);
        }
    }
}
