package com.quanetor.balancecheck.Apps;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link of the entry at the stored position in the store app, or without it in any app
 * that handles it (a browser), then closes the dialog.
 */
class StoreLinkClickListener implements View.OnClickListener {
    final AppItemClickListener listener;
    final Dialog dialog;
    StoreLinkClickListener(AppItemClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        try {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a context that is not an Activity requires this flag.
            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The link is trimmed before parsing, so a null link throws here.
            storeIntent.setData(Uri.parse(listener.adapter.apps.get(listener.position).getLink().trim()));
            storeIntent.setPackage("com.android.vending");
            listener.adapter.context.startActivity(storeIntent);
        } catch (ActivityNotFoundException ex) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(listener.adapter.apps.get(listener.position).getLink().trim()));
            listener.adapter.context.startActivity(browserIntent);
        }
        // This is reached only if an activity started, so the dialog stays open if anything
        // throws.
        dialog.dismiss();
    }
}
