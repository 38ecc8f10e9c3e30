/*
 * Fetches the device's Firebase token when the activity is created and again when the permission
 * request with code 8889 returns. Both paths run an AsyncTask that starts the instance ID request.
 * The success listener compares the new token with the one kept in the "GCM" SharedPreferences
 * under DeviceKeys.deviceToken before calling UrlBuilder.registerDeviceToken. The two listeners
 * are identical, so any change to the decision must be made in both.
 */
package com.github.evtevia.Notification.Push;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import unnamed.UrlBuilder;

public class FCMActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo returns null, the result is false and onCreate skips the token
     * fetch.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String  newNotificationAction = "NEW_NOTIFICATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNetworkAvailable(getApplicationContext())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // doInBackground only starts the Task and returns at once. The listener is
                    // attached without an executor, so under the Play services Tasks API it runs
                    // on the main thread once the request succeeds.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String device_token = instanceIdResult.getToken();
                            SharedPreferences sharedPreferences = getSharedPreferences("GCM", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // A null token registers and stores "1234". A stored "1234" is
                            // replaced by the real token, which is then registered, and an empty
                            // or missing stored value takes the new token the same way. A stored
                            // real token is left as it is and nothing is registered, even if the
                            // new token differs.
                            if (device_token == null) {
                                UrlBuilder.registerDeviceToken(FCMActivity.this, "1234");
                                editor.putString(DeviceKeys.deviceToken, "1234");
                                editor.commit();
                            } else if (sharedPreferences.getString(DeviceKeys.deviceToken, "").equals("1234") && device_token != null) {
                                // commit() writes synchronously, so the token is saved before
                                // registration is called.
                                editor.putString(DeviceKeys.deviceToken, device_token);
                                editor.commit();

                                UrlBuilder.registerDeviceToken(FCMActivity.this, device_token);
                            } else if (sharedPreferences.getString(DeviceKeys.deviceToken, "").equals("") && device_token != null) {
                                editor.putString(DeviceKeys.deviceToken, device_token);
                                editor.commit();

                                UrlBuilder.registerDeviceToken(FCMActivity.this, device_token);
                            }
                        }
                    });
                    return null;
                }
            }.execute();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 8889 triggers a fetch, and no network check is made first as in
            // onCreate; any other code does nothing here.
            case 8889:
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String device_token = instanceIdResult.getToken();
                                SharedPreferences sharedPreferences = getSharedPreferences("GCM", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Same three cases as in onCreate's listener.
                                if (device_token == null) {
                                    UrlBuilder.registerDeviceToken(FCMActivity.this, "1234");
                                    editor.putString(DeviceKeys.deviceToken, "1234");
                                    editor.commit();
                                } else if (sharedPreferences.getString(DeviceKeys.deviceToken, "").equals("1234") && device_token != null) {
                                    editor.putString(DeviceKeys.deviceToken, device_token);
                                    editor.commit();

                                    UrlBuilder.registerDeviceToken(FCMActivity.this, device_token);
                                } else if (sharedPreferences.getString(DeviceKeys.deviceToken, "").equals("") && device_token != null) {
                                    editor.putString(DeviceKeys.deviceToken, device_token);
                                    editor.commit();

                                    UrlBuilder.registerDeviceToken(FCMActivity.this, device_token);
                                }
                            }
                        });
                        return null;
                    }
                }.execute();
                break;
        }
    }
}
