/*
 * A timer task that runs every 5 seconds after a 10-second delay. It posts form method "15" with
 * the current AppConfig.ssid and reads the first entry of the data array in the reply. When that
 * entry is "false", it sends message 80 to the home screen under the conditions noted below.
 */
package com.elsalix.network;

import com.app.util.AppLog;
import com.elsalix.framework.HomeFramework;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SessionCheckTask extends TimerTask {
	final SessionManager owner;

	SessionCheckTask(final SessionManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		final HashMap<String, String> loginReqData = new HashMap<String, String>();

		loginReqData.put("mth", "15");
		loginReqData.put("SSID", AppConfig.ssid);
		String reply = HttpRequests.postForm("https://mobile.broker.example/iweb/WebService/WebService.aspx?", loginReqData, null);

		// postForm returns "" rather than null on failure. An empty reply then fails JSON parsing
		// and lands in the catch.
		if (reply == null)
			return;


		try {
			JSONObject resultObject = new JSONObject(reply);

			if (reply.contains("Result")) {
				if (Boolean.parseBoolean(resultObject.getString("Result"))) {

					if (reply.contains("Message")) {
						String iniLoginStr = resultObject.getString("Message");
						// As in the login reply, only the text from the first "{" to the first "}"
						// is parsed. The data array must therefore hold no nested object.
						int index = iniLoginStr.indexOf("{");
						int index2 = iniLoginStr.indexOf("}");
						iniLoginStr = iniLoginStr.substring(index,
								index2 + 1);
						iniLoginStr = iniLoginStr.replace("&quot;", "\"");
						JSONObject jsonObject = new JSONObject(iniLoginStr);
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						String islogin = jsonArray.get(0).toString();

						if (islogin != null&&islogin
								.equals("false")){

							HomeFramework homeActivity = HomeFramework.instance;

							if(homeActivity!=null)
							{
								// Acts only for an account login (isDebugMode is the logged-in
								// flag loginWithAccount sets), when userId is "1" and
								// HomeFramework.instance exists.
								if(AppConfig.isDebugMode && "1".equals( AppConfig.userId )){
									AppLog.debugLog.logDebug("dddddafadsfafa");
									homeActivity.sendMessage(80);}
							}
						}

					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
