/*
 * Holds one bank branch record: code, name, address, MICR code, contact, a favourite flag, and
 * numeric bank, state and district ids, each with a getter and a setter.
 */
package com.quanetor.balancecheck.IFSCCode;

public class IfscBranch {
    private String ifscCode;
    private String branchName;
    private String address;
    /**
     * Favourite flag: the list fragment treats 1 as favourite and any other value as not, and the
     * adapter writes 0 when a favourite is removed.
     */
    private int favourite;
    private int bankId;
    private int stateId;
    private int distId;
    private String micrCode;
    private String contact;

    public String getAddress() {
        return address;
    }
    public String getBranchName() {
        return branchName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    @Override
    public String toString() {
        // Lists and adapters that display the object as text show the branch name, which stays
        // null until setBranchName is called.
        return getBranchName();
    }

    /**
     * This setter and those below ignore their argument; none of them stores anything.
     */
    public void setPosition(int position) {

    }

    public void setRegion(String region) {

    }

    public void setType(int type) {

    }

    public void setCity(String city) {

    }

    public void setStatus(int status) {

    }

    /**
     * The id fields stay 0 until their setters run.
     */
    public int getBankId() {
        return bankId;
    }

    public int getStateId() {
        return stateId;
    }

    public int getDistId() {
        return distId;
    }

    public String getMicrCode() {
        return micrCode;
    }

    public String getContact() {
        return contact;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setDistId(int distId) {
        this.distId = distId;
    }

    public void setMicrCode(String micrCode) {
        this.micrCode = micrCode;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    // The database helper's name for the favourite flag.
    public int getIsFav() {
        return favourite;
    }

    /**
     * Writes the same field as setFavourite, so both pairs of accessors always agree.
     */
    public void setIsFav(int isFav) {
        this.favourite = isFav;
    }
}
