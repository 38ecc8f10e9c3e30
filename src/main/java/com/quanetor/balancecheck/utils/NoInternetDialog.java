/*
 * Provides static helpers to test connectivity and to show a modal dialog with Cancel and Retry
 * buttons, where Retry calls back through the stored RetryHandler.
 */
package com.quanetor.balancecheck.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quanetor.balancecheck.R;

public class NoInternetDialog extends AppCompatActivity {
    /**
     * Static and overwritten by each showNoInternetDialog call, so Retry on any open dialog
     * reaches the most recent handler.
     */
    public static RetryHandler retryHandler;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; with no active network the
        // result is false.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
    public static void showNoInternetDialog(Context context,RetryHandler handler,String message) {
        retryHandler = handler;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("No Internet Connection");
        // Not cancelable, so Back or a tap outside cannot close it; only the two buttons do.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                retryHandler.retry(true);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton returns the buttons only after show(), so the colours are set here; Retry sits
        // in the negative slot and Cancel in the positive one.
        Button retryButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        retryButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        cancelButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
    }


}
