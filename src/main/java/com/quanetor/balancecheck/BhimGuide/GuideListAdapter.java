/*
 * Shows a list of strings in a RecyclerView, one inflated card row per entry with the string as
 * its title. The constructor stores the list, onCreateViewHolder inflates a row and looks up its
 * title view, and onBindViewHolder copies the entry at the bound position into that view.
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

public class GuideListAdapter extends RecyclerView.Adapter<GuideListAdapter.GuideViewHolder> {

    /**
     * Static, so every instance of this adapter reads the list handed to the most recently
     * constructed one.
     */
    public static List<String> items;

    public class GuideViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public GuideViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            CardView cardView = view.findViewById(R.id.cardview_menu);

        }
    }

    public GuideListAdapter(Context context, List<String> items, Activity activity) {
        this.items = items;
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bg_guidelist_recyclerview, parent, false);

        new GuideListAdapter.GuideViewHolder(itemView);


        return new GuideListAdapter.GuideViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GuideListAdapter.GuideViewHolder holder, final int position) {
        holder.title.setText(items.get(position).toString());


    }

    @Override
    public int getItemCount() {
        // The row count follows the stored list, so an empty list shows no rows.
        return items.size();
    }
}
