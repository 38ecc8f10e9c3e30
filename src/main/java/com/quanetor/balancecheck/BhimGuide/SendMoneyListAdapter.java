/*
 * Lists strings in a RecyclerView, one inflated row per entry titled with that string; both
 * SendMoneyActivity and UpiPinActivity use it. onCreateViewHolder inflates a row and finds its
 * title view, and onBindViewHolder writes the entry at the bound position into it.
 */
package com.quanetor.balancecheck.BhimGuide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

import java.util.List;

public class SendMoneyListAdapter extends RecyclerView.Adapter<SendMoneyListAdapter.SendMoneyViewHolder> {

    /**
     * Static, so when either activity builds an adapter, every instance then reads that activity's
     * list.
     */
    public static List<String> items;

    public class SendMoneyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SendMoneyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            CardView cardView = view.findViewById(R.id.cardview_menu);

        }
    }

    public SendMoneyListAdapter(Context context, List<String> items, Activity activity) {
        this.items = items;
    }

    @Override
    public SendMoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bg_sendmoney_list_item, parent, false);

        new SendMoneyViewHolder(itemView);


        return new SendMoneyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SendMoneyViewHolder holder, final int position) {
        holder.title.setText(items.get(position).toString());


    }

    @Override
    public int getItemCount() {
        // The row count comes from the shared static list, so an empty list shows no rows.
        return items.size();
    }
}
