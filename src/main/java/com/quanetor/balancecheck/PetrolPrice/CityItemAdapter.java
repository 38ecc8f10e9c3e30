/*
 * Binds CityItem rows inside ItemAdapter. It creates a CityViewHolder from the fuelprice_item
 * view, writes the city name into it, and sends a tap on the price layout back to the
 * FuelPriceActivity given to the constructor, which stores the city and leaves.
 */
package com.quanetor.balancecheck.PetrolPrice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetor.balancecheck.R;

import unnamed.ItemAdapter;
import unnamed.ItemBinder;

public class CityItemAdapter extends ItemBinder<CityItem, CityItemAdapter.CityViewHolder> {

    FuelPriceActivity activity;
    public CityItemAdapter(FuelPriceActivity fuelPriceActivity) {

        activity=fuelPriceActivity;
    }

    static class CityViewHolder extends ItemBinder.ViewHolder {
        TextView nameText;
        LinearLayout fuelPriceLayout;
        /**
         * Looks up its views once per row view, so bindViewHolder only sets the text and the click
         * listener.
         */
        public CityViewHolder(View itemView) {
            super(itemView);
             nameText = itemView.findViewById(R.id.txt_state_name);
            TextView distcodeText = itemView.findViewById(R.id.txt_dist_code);
            fuelPriceLayout=itemView.findViewById(R.id.ll_fuel_price);

        }
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, CityViewHolder viewHolder, int position, CityItem item) {
        viewHolder.nameText.setText(item.getCityName());
        // A new listener is set on each bind, so a recycled row reports the item it now shows, not
        // an earlier one.
        viewHolder.fuelPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               activity.onCityClicked(item);
            }
        });
    }

    @Override
    public CityViewHolder createViewHolder(View view) {
        return new CityViewHolder(view);
    }

    @Override
    public int getLayoutId(ItemAdapter adapter) {
        return R.layout.fuelprice_item;
    }

}
