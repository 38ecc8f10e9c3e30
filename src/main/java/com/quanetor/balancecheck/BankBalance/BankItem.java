package com.quanetor.balancecheck.BankBalance;

/**
 * One bank row. An id of -1 marks an ad placeholder in the adapters. A favourite value of 1 means
 * favourite, and 0 means not.
 */
public class BankItem {
    private String name;
    private String link;
    private String imageName;
    private String subtitle;
    private int favourite;
    private int id;
    private String extra;

    public String getSubtitle() {
        return subtitle;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    /**
     * Holds the file name without ".png". The adapters append the extension when building the logo
     * URL.
     */
    public String getImageName() { return imageName; }

    public int getFavourite() { return favourite; }
    public String getLink() { return link; }

    public String getName() { return name; }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int ID) {
        id = ID;
    }

    public void setImageName(String image) {
        imageName = image;
    }

    public void setFavourite(int mFavourite) {
        favourite = mFavourite;
    }

    public void setLink(String mLink) {
        link = mLink;
    }

    public void setName(String mName) {
        name = mName;
    }

    // The names the database helper and the detail screen use for the same fields: the balance
    // entry is the subtitle, the mini-statement entry the link, the customer-care number the
    // extra, the details column the image/icon name, and isFav the favourite flag.
    public String getBankName() { return name; }

    public String getIconName() { return imageName; }

    public int getIsFav() { return favourite; }

    public void setBalanceNumber(String balanceNumber) {
        subtitle = balanceNumber;
    }

    public void setStatementNumber(String statementNumber) {
        link = statementNumber;
    }

    public void setCareNumber(String careNumber) {
        extra = careNumber;
    }

    public void setDetails(String details) {
        imageName = details;
    }

    public void setIsFav(int isFav) {
        favourite = isFav;
    }
}
