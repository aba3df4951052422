/*
 * Receives the IP lookup response and stores a station string in the static
 * TradeSession.opStation, built from a fixed tag, the reported IP and the token supplied at
 * construction.
 */
package com.elsalix.trade;

import com.brilaria.session.TradeSession;
import com.elsalix.news.NewsList;
import com.elsalix.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginIpResponseCallback implements ResponseCallback {
    final LoginInfoRequestTask task;
    /**
     * Holds the value LoginInfoRequestTask obtained from AppUtils.getMacAddress2.
     */
    final String token;

    LoginIpResponseCallback(LoginInfoRequestTask task, String token) {
        this.task = task;
        this.token = token;
    }

    @Override
    public void onNewsLoaded(NewsList newsList, String url, String str) {

    }

    @Override
    public void onResult(String code, String data) {
        try {
            // PARSE
            JSONObject json = new JSONObject(data);
            JSONObject inner = json.optJSONObject("data");
            // Without a data object, opStation keeps its previous value.
            if (inner == null) {
                return;
            }
            // optString returns an empty string when ip is missing, which leaves the middle field
            // empty.
            String ipStr = inner.optString("ip");

            // GENERATE OP STATION STRING
            TradeSession.opStation = "AND;" + ipStr + ";" + token;
        } catch (JSONException je) {
            // Malformed JSON is only logged, and opStation keeps its previous value.
            je.printStackTrace();
        }
    }
}
