package com.quanetor.balancecheck.IFSCCode;

/**
 * Holds one branch row. favourite is 1 when marked, and other values count as not favourite. An
 * ifscCode of "-1" marks an ad row in IfscBranchAdapter.
 */
public class IfscBranch {
    private String ifscCode;
    private String branchName;
    private String address;
    private int favourite;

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
        // Returns the branch name, which is null until setBranchName is called.
        return getBranchName();
    }

    /**
     * This setter and those below ignore their argument; only the four fields are stored.
     */
    public void setPosition(int i) {

    }

    public void setRegion(String string) {

    }

    public void setType(int mybalance) {

    }

    public void setCity(String string) {

    }

    public void setStatus(int i) {

    }
}
