package com.quanetor.balancecheck.NetBanking;

/**
 * Holds one bank row. The id is the key used to match items across lists. FavBankFragment treats a
 * favourite of 1 as favourite and any other value as not.
 */
public class BankItem {
    private int id,favourite;
    private String details,name,imageName;

    public int getId() {
        return id;
    }

    public int getFavourite() {
        return favourite;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setName(String name) {
        this.name = name;
    }

    // The names the database helper and the adapters use for the same fields: the value is the
    // details ("label==url*..."), and isFav is the favourite flag.
    public String getValue() {
        return details;
    }

    public int getIsFav() {
        return favourite;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setImage(String image) {
        this.imageName = image;
    }

    public void setIsFav(int isFav) {
        this.favourite = isFav;
    }
}
