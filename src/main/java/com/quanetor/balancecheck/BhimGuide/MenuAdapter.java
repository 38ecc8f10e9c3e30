/*
 * Shows a menu in a RecyclerView where each row pairs a string from the given list with a drawable
 * from a fixed icon array. The constructor stores the list, onCreateViewHolder inflates a row and
 * finds its title and image views, and onBindViewHolder fills both from the same position.
 */
package com.quanetor.balancecheck.BhimGuide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Static, so all instances share the list from the latest constructor call.
     */
    public static List<String> items;

    /**
     * Eight icons matched to rows by index: row 0 gets send_money and row 7 gets guide.
     */
    private Integer[] menuIcons = {
            R.drawable.send_money,
            R.drawable.recieve,
            R.drawable.accountbalance1,
            R.drawable.ministatement,
            R.drawable.gpin,
            R.drawable.manage,
            R.drawable.transaction,
            R.drawable.guide

    };

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        private ImageView icon;


        public MenuViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            CardView cardView = view.findViewById(R.id.cardview_menu);
            icon = view.findViewById(R.id.img_menu);


        }
    }

    public MenuAdapter(Context context, List<String> items, Activity activity) {
        this.items = items;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bg_menu_screen_item, parent, false);

        new MenuAdapter.MenuViewHolder(itemView);


        return new MenuAdapter.MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MenuAdapter.MenuViewHolder holder, final int position) {
        holder.title.setText(items.get(position).toString());

        // The position indexes menuIcons directly, so the list may hold at most eight entries; a
        // ninth row at position 8 would run past the end of the array.
        holder.icon.setImageResource(menuIcons[position]);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
