/*
 * Holds one bank row's data as filled by the database helper: name, image name, the balance,
 * statement and care numbers, id and favourite flag. Extra accessors reach the same fields under
 * other names.
 */
package com.quanetor.balancecheck.BankBalance;

public class BankItem {
    private String name;
    private String statementNumber;
    private String imageName;
    private String balanceNumber;
    /**
     * A value of 0 means "not a favourite" to both adapters; the favourites fragment treats only 1
     * as a favourite.
     */
    private int favourite;
    /**
     * An id of -1 makes both adapters show the row as an ad slot instead of a bank card.
     */
    private int id;
    private String careNumber;

    public String getBalanceNumber() {
        return balanceNumber;
    }

    public String getCareNumber() {
        return careNumber;
    }

    public int getId() {
        return id;
    }

    public String getImageName() { return imageName; }

    public int getFavourite() { return favourite; }
    public String getStatementNumber() { return statementNumber; }

    public String getName() { return name; }

    public void setId(int ID) {
        id = ID;
    }

    public void setImageName(String image) {
        imageName = image;
    }

    public void setFavourite(int mFavourite) {
        favourite = mFavourite;
    }

    public void setName(String mName) {
        name = mName;
    }

    // The names the database helper and the detail screen use for the same fields: the bank name
    // is the name, the details column the image/icon name, and isFav the favourite flag.
    public String getBankName() { return name; }

    public String getIconName() { return imageName; }

    public int getIsFav() { return favourite; }

    public void setBalanceNumber(String balanceNumber) {
        this.balanceNumber = balanceNumber;
    }

    public void setStatementNumber(String statementNumber) {
        this.statementNumber = statementNumber;
    }

    public void setCareNumber(String careNumber) {
        this.careNumber = careNumber;
    }

    /**
     * Writes the same field as setImageName, so whichever is called last wins.
     */
    public void setDetails(String details) {
        imageName = details;
    }

    public void setIsFav(int isFav) {
        favourite = isFav;
    }
}
