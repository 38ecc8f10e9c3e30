/*
 * Holds one ISD code row: an id, a country name, a dial code and an int favourite flag. getIsFav
 * and setIsFav read and write the same flag as getFavourite and setFavourite.
 */
package com.quanetor.balancecheck.ISDCode;

public class IsdEntry {

    /**
     * An id of -1 makes both adapters show the row as an ad slot.
     */
    private int id;

    private String country;
    private String code;
    /**
     * The adapters test this flag against 0 and MyIsdFragment tests it against 1. The shown code
     * only ever sets 0 or 1.
     */
    private int favourite;

    public String getCountry() {
        return country;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public int getIsFav() {
        return getFavourite();
    }

    public void setIsFav(int isFav) {
        setFavourite(isFav);
    }
}
