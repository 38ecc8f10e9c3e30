/*
 * A plain RecyclerView adapter over CityItems with a single view type. onCreateViewHolder inflates
 * fuelprice_adapter_item into a PriceViewHolder. onBindViewHolder fills it with the item's name
 * and price, rather than the city name, and with a fixed pump icon.
 */
package com.quanetor.balancecheck.PetrolPrice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

import java.util.ArrayList;

public class FuelPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Held by reference, so changes to the caller's list appear after a notify call.
     */
    private ArrayList<CityItem> items;


    public FuelPriceAdapter(Context context, ArrayList<CityItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only PriceViewHolders.
        PriceViewHolder priceHolder = (PriceViewHolder) holder;

        CityItem item = items.get(position);
        priceHolder.nameText.setText(item.getName());
        priceHolder.priceText.setText(item.getPrice());
        priceHolder.pumpIcon.setImageResource(R.drawable.f_pump);

    }



        @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fuelprice_adapter_item, parent, false);
        return new PriceViewHolder(itemView);
    }



    public class PriceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView priceText;
        ImageView pumpIcon;

        /**
         * Looks up the three views once per row, so binding only sets values.
         */
        public PriceViewHolder(View itemView) {
            super(itemView);

            nameText=itemView.findViewById(R.id.text_name);
            priceText=itemView.findViewById(R.id.text_price);
            pumpIcon=itemView.findViewById(R.id.imageView);

        }
    }
}
