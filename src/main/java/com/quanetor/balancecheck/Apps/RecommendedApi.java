/*
 * Requests recommendations by sending the app id and the caller's analytics id, in insertion
 * order, to a fixed endpoint through HttpHelper.
 */
package com.quanetor.balancecheck.Apps;

import com.github.evtevia.Notification.Push.DeviceKeys;

import java.util.LinkedHashMap;

public class RecommendedApi {

    public static String fetchRecommended(String analytics_id) {
        String url = unnamed.UrlBuilder.address("http://api.recommendations.example/v1/recommended");
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put(DeviceKeys.appIdParam, ""+DeviceKeys.appId);
        params.put(DeviceKeys.analyticsIdParam, analytics_id);
        try {
            return HttpHelper.request(url, params);
        } catch (Exception e) {

        }
        // Any exception from the request is swallowed, so null means the call failed.
        return null;
    }
}
