/*
 * Both methods pass the check on to FCMActivity.isNetworkAvailable.
 */
package com.quanetor.balancecheck.exit;

import android.content.Context;

import com.github.evtevia.Notification.Push.FCMActivity;

/** Network checks of the home, exit and IFSC screens. */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return FCMActivity.isNetworkAvailable(context);
    }

    /**
     * Gives the same answer as isNetworkAvailable under another name.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
