package com.quanetor.balancecheck.SMSBanking;

/**
 * A bank row. FavoriteBanksFragment.updateFavorites treats a favourite of 1 as an addition, and
 * FavoriteBankAdapter treats a bankId of -1 as an ad slot.
 */
public class FavoriteBank {
    private int bankId;
    private int favourite;
    private String title;
    private String imageName;
    private String code;

    public int getBankId() {
        return bankId;
    }

    public String getImageName() {
        return imageName;
    }

    public int getFavourite() {
        return favourite;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // The names the database helper uses for the same fields: id is the bankId, name the title,
    // details the code, image the imageName, and isFav the favourite flag.
    public int getId() {
        return bankId;
    }

    public int getIsFav() {
        return favourite;
    }

    public void setId(int id) {
        this.bankId = id;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setDetails(String details) {
        this.code = details;
    }

    public void setImage(String image) {
        this.imageName = image;
    }

    public void setIsFav(int isFav) {
        this.favourite = isFav;
    }
}
