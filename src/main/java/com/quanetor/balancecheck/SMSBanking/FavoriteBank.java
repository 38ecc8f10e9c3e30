package com.quanetor.balancecheck.SMSBanking;

/**
 * A bank row. FavoriteBanksFragment.updateFavorites treats a favourite of 1 as an addition, and
 * FavoriteBankAdapter treats an id of -1 as an ad slot.
 */
public class FavoriteBank {
    private int id;
    private int favourite;
    private String name;
    private String imageName;
    private String details;

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public int getFavourite() {
        return favourite;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    // The names the database helper uses for the same fields: image is the imageName, and isFav
    // the favourite flag.
    public int getIsFav() {
        return favourite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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
