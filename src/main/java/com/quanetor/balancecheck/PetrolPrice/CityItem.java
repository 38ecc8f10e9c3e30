/*
 * One selectable city row for the fuel-price screens, shown with layout fuelprice_item.
 * FuelPriceActivity fills the state name, city name and id from the asset JSON and filters on the
 * city name, while FuelPriceAdapter shows the name and price.
 */
package com.quanetor.balancecheck.PetrolPrice;

import com.quanetor.balancecheck.R;

import unnamed.BaseItem;
import unnamed.ItemAdapter;

public class CityItem extends BaseItem {


    private String stateName;
    private String cityName;
    private String cityId;
    private String name;
    private String price;

    public String getCityName() {
        return cityName;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getCityId() {
        return cityId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Returns the same layout as CityItemAdapter.getLayoutId, so the item and its binder agree on
     * the row view.
     */
    @Override
    public int getLayoutId(ItemAdapter adapter) {
        return R.layout.fuelprice_item;
    }
}
