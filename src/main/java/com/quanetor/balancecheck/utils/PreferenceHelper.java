/*
 * Wraps the private "BankBalance" preferences file with string get and put, and exposes the key
 * names callers use.
 */
package com.quanetor.balancecheck.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public String cityNameKey="cityname";
    public String stateNameKey="statename";
    public String cityIdKey="cityid";
    public String checkIdKey="check_id";


    public PreferenceHelper(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("BankBalance", Context.MODE_PRIVATE);
        // One editor is created here and reused for every put.
        editor = prefs.edit();

    }


    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

}
