/*
 * A state-name header row in the city list, which FuelPriceActivity builds with the state name and
 * which isHeader marks as a header.
 */
package com.quanetor.balancecheck.PetrolPrice;

import com.quanetor.balancecheck.R;

import unnamed.BaseItem;
import unnamed.ItemAdapter;

public class StateHeaderItem extends BaseItem {

    private String stateName;

    public StateHeaderItem(String stateName){
        this.stateName=stateName;
    }
    public String getStateName() {
        return stateName;
    }

    /**
     * Leaves stateName null.
     */
    public StateHeaderItem() {

    }

    @Override
    public int getLayoutId(ItemAdapter adapter) {
        return R.layout.fuelpriceheader;
    }

    @Override
    public boolean isHeader() {
        return true;
    }
}
