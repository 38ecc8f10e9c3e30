/*
 * Handles a tap on one list row by showing a cancelable dialog with no title. Its yes view passes
 * this listener and the dialog to StoreLinkClickListener, and its no view only dismisses the
 * dialog.
 */
package com.quanetor.balancecheck.Apps;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanetor.balancecheck.R;

class AppItemClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final int position;
    AppItemClickListener(AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.play_store);
        TextView no = dialog.findViewById(R.id.no);
        TextView yes = dialog.findViewById(R.id.yes);
        // The store listener keeps this listener rather than the entry, so it looks up the entry
        // in adapter.apps by position only when yes is tapped.
        yes.setOnClickListener(new StoreLinkClickListener(this,dialog));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
