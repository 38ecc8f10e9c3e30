package com.quanetor.balancecheck.NetBanking;

/**
 * Holds one bank row. The id is the key used to match items across lists. FavBankFragment treats a
 * state of 1 as favourite and any other value as not.
 */
public class BankItem {
    private int id,state;
    private String code,name,description;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // The names the database helper and the adapters use for the same fields: details (the value,
    // "label==url*...") is the code, the image name is the description, and isFav/favourite is
    // the state.
    public String getValue() {
        return code;
    }

    public String getImageName() {
        return description;
    }

    public int getFavourite() {
        return state;
    }

    public int getIsFav() {
        return state;
    }

    public void setDetails(String details) {
        this.code = details;
    }

    public void setImage(String image) {
        this.description = image;
    }

    public void setFavourite(int favourite) {
        this.state = favourite;
    }

    public void setIsFav(int isFav) {
        this.state = isFav;
    }
}
