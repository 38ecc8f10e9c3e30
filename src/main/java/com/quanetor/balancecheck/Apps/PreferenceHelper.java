/*
 * Wraps one private SharedPreferences file with boolean and string getters and setters, and each
 * setter commits its write at once. The public key fields name the entries that callers store.
 */
package com.quanetor.balancecheck.Apps;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused for every put.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public static String PRIVACY_KEY = "Privacy";
    public String appVersionKey = "app_version";
    public String urlKey = "url";
    public String titleKey = "title";
    public String currentDateKey = "rec_current_date";
    public String showDataKey = "rec_show_data";

    public PreferenceHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("AllVideoStatus", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns whether it succeeded, and
        // that result is dropped here.
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
