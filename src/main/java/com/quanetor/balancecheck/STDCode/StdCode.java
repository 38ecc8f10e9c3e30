/*
 * Plain record for one STD code: id, area name, code and a favourite flag that callers treat as 0
 * for not favourite and 1 for favourite.
 */
package com.quanetor.balancecheck.STDCode;

public class StdCode {

    private String areaName;
    private int id, favourite;
    private String stdCode;

    public StdCode() {
    }

    public String getAreaName() {
        return areaName;
    }

    public int getId() {
        return id;
    }

    public int getFavourite() {
        return favourite;
    }

    public String getStdCode() {
        return stdCode;
    }

    public void setLabel(String label) {

    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setStdCode(String stdCode) {
        this.stdCode = stdCode;
    }

    /**
     * Alias of getFavourite; setIsFav and setCode below likewise write the same fields as
     * setFavourite and setStdCode.
     */
    public int getIsFav() {
        return getFavourite();
    }

    public void setIsFav(int isFav) {
        setFavourite(isFav);
    }

    public void setCode(String code) {
        setStdCode(code);
    }

    /**
     * Passes to setLabel, which stores nothing, so the state name is not kept on the record.
     */
    public void setStateName(String stateName) {
        setLabel(stateName);
    }
}
