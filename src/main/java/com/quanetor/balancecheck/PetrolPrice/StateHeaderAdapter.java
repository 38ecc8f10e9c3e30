/*
 * Binds StateHeaderItem rows inside ItemAdapter: each row view of layout fuelpriceheader gets a
 * StateViewHolder, and binding writes the header's state name into its text view.
 */
package com.quanetor.balancecheck.PetrolPrice;

import android.view.View;
import android.widget.TextView;

import com.quanetor.balancecheck.R;

import unnamed.ItemAdapter;
import unnamed.ItemBinder;

public class StateHeaderAdapter extends ItemBinder<StateHeaderItem, StateHeaderAdapter.StateViewHolder> {

    static class StateViewHolder extends ItemBinder.ViewHolder {
         TextView stateText;

        public StateViewHolder(View itemView) {
            super(itemView);
            stateText = itemView.findViewById(R.id.txt_state);
        }

    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, StateViewHolder viewHolder, int position, StateHeaderItem item) {
        viewHolder.stateText.setText(item.getStateName());
    }

    @Override
    public StateViewHolder createViewHolder(View view) {
        return new StateViewHolder(view);
    }

    /**
     * Returns the same layout as StateHeaderItem.getLayoutId, so header items and this binder use
     * one row view.
     */
    @Override
    public int getLayoutId(ItemAdapter adapter) {
        return R.layout.fuelpriceheader;
    }
}
