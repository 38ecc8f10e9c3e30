/*
 * Static helpers build server addresses from stored settings, and sendToken posts the device's
 * details through the shared Volley queue. buildUrl appends a path to the stored base address, or
 * to BASE_URL when none is stored. address swaps the scheme and host of a full address for
 * HOST_URL and keeps its path and query. Both need PrefUtil.init to have run first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.evtevia.Notification.Push.DeviceInfo;
import com.github.evtevia.Notification.Push.DeviceKeys;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the app's server, and the device-token registration. The server's base address is
 * the setting PrefKeys.SERVER_URL; the other hosts the screens name keep their address unless the
 * setting PrefKeys.HOST_URL gives another one.
 */
public class UrlBuilder {

    private static final String BASE_URL = "http://api.balancecheck.example";

    private Callback callback;

    public interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static String buildUrl(String path) {
        // No slash is added, so the path must begin with '/', as "/register_device" does, and the
        // stored base must not end with one.
        return PrefUtil.getString(PrefKeys.SERVER_URL, BASE_URL) + path;
    }

    public static String getUrl(String path) {
        return buildUrl(path);
    }

    /** The given address, or the same path on PrefKeys.HOST_URL when that is set. */
    public static String address(String url) {
        String host = PrefUtil.getString(PrefKeys.HOST_URL, "");
        // An empty or missing setting means no override, and the address is returned as given.
        if (host.isEmpty()) {
            return url;
        }
        int start = url.indexOf('/', url.indexOf("//") + 2);
        // An address with nothing after its host gives HOST_URL alone.
        return host + (start < 0 ? "" : url.substring(start));
    }

    /**
     * Registers the push token with the device's details. The server answers with the device's API
     * key, kept under DeviceKeys.apiKey in "GCM" and sent by later calls as their Apikey header.
     */
    public static void sendToken(Context context, final String token) {
        final Context appContext = context.getApplicationContext();
        // Method 1 is Volley's POST, so the map from getParams below is sent as the form-encoded
        // body.
        StringRequest request = new StringRequest(1, buildUrl("/register_device"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The answer must be a JSON object holding the key under DeviceKeys.apiKey.
                    // Any other body lands in the catch, and nothing is stored.
                    String apiKey = new JSONObject(response).getString(DeviceKeys.apiKey);
                    // Mode 0 is MODE_PRIVATE. The "GCM" file is separate from PrefUtil's settings
                    // file.
                    SharedPreferences.Editor editor = appContext.getSharedPreferences("GCM", 0).edit();
                    editor.putString(DeviceKeys.apiKey, apiKey);
                    editor.apply();
                } catch (JSONException e) {
                    // no key in the answer: the next start registers again
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the device details are read at
                // send time, not when sendToken runs.
                Map<String, String> params = new HashMap<>();
                params.put(DeviceKeys.deviceToken, token);
                params.put(DeviceKeys.deviceName, DeviceInfo.getDeviceName());
                params.put(DeviceKeys.deviceModel, DeviceInfo.getModel());
                params.put(DeviceKeys.deviceOs, DeviceInfo.getVersionCodeName());
                params.put(DeviceKeys.deviceApi, DeviceInfo.getSdkVersion());
                params.put(DeviceKeys.deviceMemory, DeviceInfo.getTotalMemory(appContext));
                params.put(DeviceKeys.pinCode, DeviceInfo.getPostalCode(appContext));
                params.put(DeviceKeys.timezone, DeviceInfo.getTimeZoneId());
                params.put(DeviceKeys.androidId, DeviceInfo.getAndroidId(appContext));
                params.put(DeviceKeys.deviceType, "android");
                params.put(DeviceKeys.appCode, DeviceKeys.appCodeValue);
                return params;
            }
        };
        // The application context keeps both the queue and the listener from holding an Activity.
        VolleySingleton.getRequestQueue(appContext).add(request);
    }

    public static void registerDeviceToken(Context context, String token) {
        sendToken(context, token);
    }
}
