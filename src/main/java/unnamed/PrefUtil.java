/*
 * init must run before any get or put, because both read the static prefs field set there. apply
 * saves in the background, but a read right after putString already sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, one SharedPreferences file read and written without a Context. MyApplication
 * makes it ready before any screen starts.
 */
public class PrefUtil {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Keeping the application context means the static field never holds an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
