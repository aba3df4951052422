package com.elsalix.trade;

import android.view.View;

import com.app.util.ClickGuard;
import com.elsalix.framework.HomeFramework;
import com.lorsaren.gzgj.R;

final class VerifyPageClickListener implements View.OnClickListener {
	final TradeVerifyPage page;

	VerifyPageClickListener(TradeVerifyPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.back_btn_layout:
			// loggedIn is cleared before finishing, which also ends MainPagePollTask on its
			// next run.
			HomeFramework.instance.sessionState.loggedIn = false;
			this.page.finish();
			break;
		case R.id.btn_continue_login: {
			// ClickGuard drops repeated taps on the same button id.
			if (ClickGuard.isDuplicate(R.id.btn_continue_login))
				return;
			// account, verification code, phone, e-mail, send way type
			String[] params = new String[5];
			params[0] = this.page.tradeData.smsSerialNo;
			params[1] = this.page.acquireScreenWakeLock();
			String sendWay = this.page.sendWayView.getText().toString();
			// When isEmailAddress accepts the send way, it goes in the e-mail slot with type E.
			// Otherwise it goes in the phone slot with type S.
			if (TradeVerifyPage.isEmailAddress(sendWay)) {
				params[2] = "";
				params[3] = sendWay;
				params[4] = "E";
			} else {
				params[2] = sendWay;
				params[3] = "";
				params[4] = "S";
			}
			this.page.tradeData.submitSmsVerify(params);
			return;
		}
		case R.id.btn_request_code: {
			if (ClickGuard.isDuplicate(R.id.btn_request_code))
				return;
			TradeVerifyPage.markVerifyReady(this.page);
			// pendingState goes up by one on every accepted tap.
			this.page.pendingState += 1;
			TradeVerifyPage.startDefaultCountDown(this.page);
			String accountType = this.page.sendWayView.getText().toString();
			// The same isEmailAddress test picks E or S for the request.
			this.page.tradeData.requestSmsCode(accountType,
					TradeVerifyPage.isEmailAddress(accountType) ? "E" : "S");
			TradeVerifyPage.saveRegisterTime(this.page);
			return;
		}
		case R.id.tv_verify_send_way:
			// The picker opens only with more than one option and while verifyReady is false.
			if ((this.page.sendWayOptions.size() > 1)
					&& (!this.page.verifyReady)) {
				TradeVerifyPage.showSendWayPopup(this.page,
						this.page.sendWayOptions);
				return;
			}
			break;
		default:
			return;
		}
	}
}
